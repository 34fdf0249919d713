package com.meituan.doraemon.router;

import com.meituan.doraemon.api.log.MCLog;

/**
 * 默认的事件预处理：记录事件及其排队时长
 */
public class DefaultEventHandle implements IEventHandle {

    @Override
    public void process(MCEventRouter.RouterEventRecord event) {
        if (event == null) {
            return;
        }
        MCLog.i("MCLog", "【事件路由】分发事件_" + event.action + "_排队" + (event.dispatchTime - event.startTime) + "ms");
    }
}
