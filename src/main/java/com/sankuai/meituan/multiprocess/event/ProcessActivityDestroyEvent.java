/*
 * Request handler that, for the process_activity_destroy action, removes a tag from the shared
 * ProcessPool singleton, taking the message's class name as the tag. Every path returns null, and
 * the callback is never used.
 */
package com.sankuai.meituan.multiprocess.event;

import android.text.TextUtils;

import com.sankuai.meituan.multiprocess.IPCMsg;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.sankuai.meituan.multiprocess.ipc.RequestHandler;
import com.sankuai.meituan.multiprocess.ipc.ResultCallback;
import com.sankuai.meituan.multiprocess.process.ProcessPool;

public class ProcessActivityDestroyEvent implements RequestHandler {
    @Override
    public IPCResult process(IPCBaseService.WorkerInfo params, ResultCallback callback) {
        if (params == null || TextUtils.isEmpty(params.getAction())) {
            return null;
        }
        IPCMsg msg = params.getMsg();
        // With no message, unregisterPidTag is still called, with this empty tag.
        String tag = "";
        if (msg != null) {
            tag = msg.getClassName();
        }
        String action = params.getAction();
        switch (action) {
            case "app:process_activity_destroy":
                ProcessPool.getInstance().unregisterPidTag(tag);
                break;
            default:
                return null;
        }

        return null;
    }
}
