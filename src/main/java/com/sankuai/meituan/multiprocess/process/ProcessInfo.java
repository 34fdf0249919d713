package com.sankuai.meituan.multiprocess.process;

/**
 * One mini-app process slot: its name, the activity, receiver and service that run in it, and its
 * state.
 */
public class ProcessInfo {

    private String processName;
    private Class<?> processUI;
    private Class<?> processReceiver;
    private Class<?> processService;
    private volatile ProcessState state = ProcessState.PENDING;

    public ProcessInfo() {
    }

    public ProcessInfo(String processName, Class<?> processUI, Class<?> processReceiver, Class<?> processService) {
        this.processName = processName;
        this.processUI = processUI;
        this.processReceiver = processReceiver;
        this.processService = processService;
    }

    public String getProcessName() {
        return processName;
    }

    public Class<?> getProcessUI() {
        return processUI;
    }

    public void setProcessUI(Class<?> processUI) {
        this.processUI = processUI;
    }

    public Class<?> getProcessService() {
        return processService;
    }

    public ProcessState getState() {
        return state;
    }

    public void setState(ProcessState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "ProcessInfo{" + processName + ", " + state + "}";
    }
}
