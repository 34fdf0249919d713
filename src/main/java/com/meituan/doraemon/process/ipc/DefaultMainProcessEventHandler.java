/*
 * Serves IPC requests for event routing and page routing. process branches on the record's action.
 * Register attaches a receiver for the message's mini app id to MCEventRouter, and that receiver
 * sends each event back through the remote callback. Unregister, send, subscribe and unsubscribe
 * pass straight to MCEventRouter, and page_router_send asks MCProcessManager which process should
 * host a URL. Only the page request returns an IPCResult directly; the other actions return null,
 * and events for registered receivers arrive later through the callback.
 */
package com.meituan.doraemon.process.ipc;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.process.MCProcessManager;
import com.meituan.doraemon.router.IMCEventReceiver;
import com.meituan.doraemon.router.MCEventRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.ipc.IRemoteCallback;

public class DefaultMainProcessEventHandler implements IIPCEventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IPCResult process(final IPCBaseService.WorkerInfo record, final IRemoteCallback iRemoteCallback) {
        Object[] params = {record, iRemoteCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "ec5e6128ed67f2cc1ccfa4cfc9b0f316",
                4611686018427387904L)) {
            return (IPCResult) PatchProxy.accessDispatch(params, this, redirect, false,
                    "ec5e6128ed67f2cc1ccfa4cfc9b0f316");
        }
        // A null record gives a null result, and every branch below also requires a non-null
        // message.
        if (record == null) {
            return null;
        }
        MCLog.i(record.toString());
        if (TextUtils.equals(record.getAction(), "app:process_event_router_register") && record.getMsg() != null) {
            // The anonymous receiver captures record and iRemoteCallback, so each event that later
            // reaches it goes back through record.getCallback() to the process that sent this
            // register request.
            MCEventRouter.getInstance().registerReceiver(record.getMsg().getMiniAppId(), new IMCEventReceiver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onReceive(String action, String extras) {
                    Object[] receiveParams = {action, extras};
                    ChangeQuickRedirect receiveRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(receiveParams, this, receiveRedirect, false,
                            "8378b0ee1ec456765311956137906279", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(receiveParams, this, receiveRedirect, false,
                                "8378b0ee1ec456765311956137906279");
                        return;
                    }
                    // Events go back as an IPCResult whose Bundle uses the same app:bundle_action
                    // and app:bundle_extras keys that the send branch reads.
                    IPCResult ipcResult = new IPCResult();
                    final Bundle bundle1 = new Bundle();
                    bundle1.putString("app:bundle_action", action);
                    bundle1.putString("app:bundle_extras", extras);
                    ipcResult.setData(bundle1);
                    // A null callback skips both delivery and removal, so that receiver stays
                    // registered.
                    if (iRemoteCallback != null && !iRemoteCallback.notifySuccess(record.getCallback(), ipcResult)) {
                        // 对回调已无效,直接移除
                        MCEventRouter.getInstance().unregisterReceiver(record.getMsg().getMiniAppId());
                    }
                }
            });
        } else if (TextUtils.equals(record.getAction(), "app:process_event_router_unregister") && record.getMsg() != null) {
            MCEventRouter.getInstance().unregisterReceiver(record.getMsg().getMiniAppId());
        } else if (TextUtils.equals(record.getAction(), "app:process_event_router_send") && record.getMsg() != null) {
            // Send passes the action and extras from the params bundle to MCEventRouter; if there
            // is no params bundle, the request is dropped without a reply.
            final Bundle bundle = record.getMsg().getParams();
            if (bundle != null) {
                MCEventRouter.getInstance().send(bundle.getString("app:bundle_action"),
                        bundle.getString("app:bundle_extras"));
            }
        } else if (TextUtils.equals(record.getAction(), "app:process_event_router_subscribe") && record.getMsg() != null) {
            final Bundle bundle = record.getMsg().getParams();
            if (bundle != null) {
                // Subscribe and unsubscribe pair the action named in the params bundle with the
                // caller's mini app id.
                MCEventRouter.getInstance().subscribe(bundle.getString("app:bundle_action"),
                        record.getMsg().getMiniAppId());
            }
        } else if (TextUtils.equals(record.getAction(), "app:process_event_router_unsubscribe") && record.getMsg() != null) {
            final Bundle bundle = record.getMsg().getParams();
            if (bundle != null) {
                MCEventRouter.getInstance().unsubscribe(bundle.getString("app:bundle_action"),
                        record.getMsg().getMiniAppId());
            }
        } else if (TextUtils.equals(record.getAction(), "app:process_page_router_send") && record.getMsg() != null) {
            final Bundle bundle = record.getMsg().getParams();
            if (bundle != null) {
                // For page routing, app:bundle_extras holds a URL rather than event extras; an
                // empty URL falls through to the null result.
                String tmpUrl = bundle.getString("app:bundle_extras");
                if (!TextUtils.isEmpty(tmpUrl)) {
                    String processName = MCProcessManager.getInstance().obtainTargetPageForMiniProcess(tmpUrl);
                    IPCResult IPCResult = new IPCResult();
                    Bundle bundleCallBack = new Bundle();
                    bundleCallBack.putString("processName", processName);
                    // The reply carries code 0 and the process name chosen by MCProcessManager
                    // under the key processName.
                    IPCResult.setCode(0);
                    IPCResult.setData(bundleCallBack);
                    return IPCResult;
                }
            }
        }
        // All event-router actions, unknown actions and failed checks end here with null.
        return null;
    }
}
