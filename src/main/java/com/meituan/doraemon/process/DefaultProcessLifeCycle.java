package com.meituan.doraemon.process;

import com.meituan.doraemon.api.log.MCLog;

/**
 * 默认的进程生命周期监听：只记录日志
 */
public class DefaultProcessLifeCycle implements IProcessLifeCycle {

    @Override
    public void onBind(String processSuffix, String key) {
        MCLog.logan("MCProcess", "bind process:" + processSuffix + ";key=" + key);
    }

    @Override
    public void onKill(String processSuffix) {
        MCLog.logan("MCProcess", "kill process:" + processSuffix);
    }
}
