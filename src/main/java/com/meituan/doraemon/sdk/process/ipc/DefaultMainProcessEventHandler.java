/*
 * Serves event-router and process requests that other processes send to the main process over IPC.
 * process picks a branch by the worker's action string. The inner IPCMsg supplies a bundle name,
 * its own action and a data Bundle whose app:bundle_* keys carry the event action, the extras and
 * the target process name. Register links a main-process event receiver back to the caller's
 * remote callback. The page-router lookup and the synchronous preload send are the only branches
 * that return a result; every other path returns null.
 */
package com.meituan.doraemon.sdk.process.ipc;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.doraemon.router.IMCEventReceiver;
import com.meituan.doraemon.router.MCEventRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.IPCLog;
import com.sankuai.meituan.multiprocess.IPCMsg;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.sankuai.meituan.multiprocess.ipc.RequestHandler;
import com.sankuai.meituan.multiprocess.ipc.ResultCallback;
import com.sankuai.meituan.multiprocess.process.ProcessManager;

public class DefaultMainProcessEventHandler implements RequestHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each branch also needs a non-null IPCMsg; without one, or for an unknown action, the call
     * falls through and returns null without doing anything.
     */
    @Override
    public IPCResult process(final IPCBaseService.WorkerInfo ipcMsg, final ResultCallback iRemoteCallback) {
        if (PatchProxy.isSupport(new Object[]{ipcMsg, iRemoteCallback}, this, changeQuickRedirect, false, "22d6b5ec9e713052c7a4b04dbcbf4263", 4611686018427387904L)) {
            return (IPCResult)PatchProxy.accessDispatch(new Object[]{ipcMsg, iRemoteCallback}, this, changeQuickRedirect, false, "22d6b5ec9e713052c7a4b04dbcbf4263");
        } else if (ipcMsg == null) {
            return null;
        } else {
            IPCLog.log(ipcMsg.toString());
            // The message's bundle name and action together are passed as the receiver and
            // subscriber key, distinct from the event action held inside the data Bundle.
            IPCMsg msg = ipcMsg.getMsg();
            if (TextUtils.equals(ipcMsg.getAction(), "app:process_event_router_register") && msg != null) {
                String bundleName = msg.getBundleName();
                String acation = msg.getAction();
                // Each event the router hands to this receiver is packed into a Bundle under
                // app:bundle_action and app:bundle_extras and pushed to the caller through the
                // callback handle captured from the original request.
                MCEventRouter.getInstance().registerReceiver(bundleName, acation, new IMCEventReceiver() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onReceive(String action, String extras) {
                        if (PatchProxy.isSupport(new Object[]{action, extras}, this, changeQuickRedirect, false, "e91432a11694050633a69bf89acd301d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{action, extras}, this, changeQuickRedirect, false, "e91432a11694050633a69bf89acd301d");
                        } else {
                            IPCResult result = new IPCResult();
                            Bundle data = new Bundle();
                            data.putString("app:bundle_action", action);
                            data.putString("app:bundle_extras", extras);
                            result.setData(data);
                            if (iRemoteCallback != null) {
                                boolean notifyIfNecessary = iRemoteCallback.onResult(ipcMsg.getCallback(), result);
                                // When onResult returns false, the receiver removes its own
                                // registration, so no more events are pushed; with a null
                                // callback, events are dropped but the receiver stays registered.
                                if (!notifyIfNecessary) {
                                    MCEventRouter.getInstance().unregisterReceiver(bundleName, acation);
                                }
                            }
                        }
                    }
                });
            } else if (TextUtils.equals(ipcMsg.getAction(), "app:process_event_router_unregister") && msg != null) {
                String bundleName = msg.getBundleName();
                String acation = msg.getAction();
                // Removes the receiver registered earlier under the same bundle name and action.
                MCEventRouter.getInstance().unregisterReceiver(bundleName, acation);
            } else if (TextUtils.equals(ipcMsg.getAction(), "app:process_event_router_send") && msg != null) {
                Bundle data = msg.getData();
                if (data != null) {
                    String action = data.getString("app:bundle_action");
                    String extras = data.getString("app:bundle_extras");
                    // Sends the event action and extras through the router; a message with no data
                    // Bundle sends nothing.
                    MCEventRouter.getInstance().send(action, extras);
                }

            } else if (TextUtils.equals(ipcMsg.getAction(), "app:process_event_router_subscribe") && msg != null) {
                Bundle data = msg.getData();
                if (data != null) {
                    String action = data.getString("app:bundle_action");
                    // Subscribes the sender, identified by the message's bundle name and action,
                    // to the event action taken from the data Bundle.
                    MCEventRouter.getInstance().subscribe(action, msg.getBundleName(), msg.getAction());
                }
            } else if (TextUtils.equals(ipcMsg.getAction(), "app:process_event_router_unsubscribe") && msg != null) {
                Bundle data = msg.getData();
                if (data != null) {
                    String action = data.getString("app:bundle_action");
                    MCEventRouter.getInstance().unsubscribe(action, msg.getBundleName(), msg.getAction());
                }
            } else if (TextUtils.equals(ipcMsg.getAction(), "app:process_page_router_send") && msg != null) {
                Bundle data = msg.getData();
                if (data != null) {
                    String extras = data.getString("app:bundle_extras");
                    if (!TextUtils.isEmpty(extras)) {
                        // Resolves the process name for this bundle and the given extras, and
                        // returns it under processName with code 0; empty extras or missing data
                        // yield null.
                        String processName = ProcessManager.getInstance().getProcessName(msg.getBundleName(), extras);
                        IPCResult result = new IPCResult();
                        Bundle resultBundle = new Bundle();
                        resultBundle.putString("processName", processName);
                        result.setCode(0);
                        result.setData(resultBundle);
                        return result;
                    }
                }
            } else if (TextUtils.equals(ipcMsg.getAction(), "app:process_send_to_preload") && msg != null) {
                Bundle data = msg.getData();
                if (data != null) {
                    String actino = data.getString("app:bundle_action");
                    String processName = data.getString("app:bundle_process_name");
                    // Fire-and-forget: the whole data Bundle is forwarded toward the named
                    // process, and null is returned.
                    ProcessManager.getInstance().sendToPreload(actino, data, processName);
                }
            } else if (TextUtils.equals(ipcMsg.getAction(), "app:process_send_sync_to_preload") && msg != null) {
                // 同步调用
                Bundle data = msg.getData();
                if (data != null) {
                    String processName = data.getString("app:bundle_process_name");
                    // Synchronous send: the IPCResult from ProcessManager is returned to the
                    // caller as is.
                    IPCResult syncResult = ProcessManager.getInstance().sendSyncToPreload(data.getString("app:bundle_action"), data, processName);
                    return syncResult;
                }
            }
            return null;
        }
    }
}
