/*
 * Receives lifecycle state reports about child processes and fans each one out to every listener
 * registered with the ProcessManager singleton. The action string picks which listener method
 * runs, and processName, tag and className come from the attached message. Known actions return a
 * fresh IPCResult with nothing set, while a null or empty action, or an unknown one, returns null,
 * so the caller can tell whether the report was recognized. The callback argument is not used.
 */
package com.sankuai.meituan.multiprocess.event;

import android.text.TextUtils;

import com.sankuai.meituan.multiprocess.IPCMsg;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.sankuai.meituan.multiprocess.ipc.RequestHandler;
import com.sankuai.meituan.multiprocess.ipc.ResultCallback;
import com.sankuai.meituan.multiprocess.process.ProcessLifeCycleListener;
import com.sankuai.meituan.multiprocess.process.ProcessManager;

/**
 * 负责接受子进程状态
 */
public class ProcessStateEvent implements RequestHandler {
    @Override
    public IPCResult process(IPCBaseService.WorkerInfo params, ResultCallback callback) {
        if (params == null || TextUtils.isEmpty(params.getAction())) {
            return null;
        }
        // Built before the switch but handed back only when an action matches.
        IPCResult ipcResult = new IPCResult();
        // With a null message, these empty strings are what the listeners receive.
        String processName = "";
        String className = "";
        String tag = "";
        IPCMsg msg = params.getMsg();
        if (msg != null) {
            processName = msg.getProcessName();
            className = msg.getClassName();
            tag = msg.getTag();
        }
        String action = params.getAction();
        switch (action) {
            case "app:process_create":// 进程创建

                // Create, init, reuse and kill pass only the process name; bind, hide and show
                // also pass the tag and class name.
                for (ProcessLifeCycleListener listener : ProcessManager.getInstance().getListeners()) {
                    listener.onCreate(processName);
                }
                break;
            case "app:process_init":// 进程初始化结束

                for (ProcessLifeCycleListener listener : ProcessManager.getInstance().getListeners()) {
                    listener.onInit(processName);
                }

                break;

            case "app:process_bind":// 进程bindService

                // Listeners are called one after another on the calling thread, in the order
                // getListeners returns them.
                for (ProcessLifeCycleListener listener : ProcessManager.getInstance().getListeners()) {
                    listener.onBind(processName, tag, className);
                }
                break;
            case "app:process_hide":// 进程隐藏

                for (ProcessLifeCycleListener listener : ProcessManager.getInstance().getListeners()) {
                    listener.onHide(processName, tag, className);
                }
                break;

            case "app:process_show":// 进程显示

                for (ProcessLifeCycleListener listener : ProcessManager.getInstance().getListeners()) {
                    listener.onShow(processName, tag, className);
                }
                break;

            case "app:process_reuse":// 进程被复用

                for (ProcessLifeCycleListener listener : ProcessManager.getInstance().getListeners()) {
                    listener.onReuse(processName);
                }
                break;

            case "app:process_kill":// 进程被杀死

                for (ProcessLifeCycleListener listener : ProcessManager.getInstance().getListeners()) {
                    listener.onKill(processName);
                }
                break;

            // Unrecognized actions call no listener and return null instead of the result object.
            default:
                return null;
        }

        return ipcResult;
    }
}
