/*
 * Serializes API permission requests for one mini-app context and runs each through a chain of
 * permission managers, one request at a time. Each manager gets a LinkSequenceCallback. On grant,
 * the callback forwards the request to the next manager, so only the last manager's grant reaches
 * the caller, while a denial at any stage ends the chain at once. Either outcome clears the busy
 * flag and starts the next queued request. System permission results are relayed to managers
 * implementing IRequestPermissionsResult.
 */
package com.meituan.doraemon.permission;

import com.meituan.doraemon.api.permission.PermissionsRequest;

import com.meituan.doraemon.api.permission.IPermissionManager;

import com.meituan.doraemon.api.permission.IRequestPermissionsResult;

import com.meituan.doraemon.api.permission.IPermissionCallback;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.permission.internal.MCRemoteServiceAuthManager;
import com.meituan.doraemon.api.permission.internal.MCSystemPermissionManager;
import com.meituan.doraemon.permission.internal.MCUserAuthManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class APIPermissionsManager {
    public List<IPermissionManager> permissionManagers;
    public List<IRequestPermissionsResult> requestPermissionsResults;
    public Queue<PermissionsRequest> pendingQueue;
    public MCContext mcContext;
    /**
     * True while one request is inside the manager chain; it stops handleRequest from starting a
     * second.
     */
    private boolean isHanding;

    /**
     * Incremented when a request starts and decremented when its final callback fires, so it is 0
     * while idle and 1 while handling. Any other value is logged by handleRequest.
     */
    private int callbackInvokeCount;

    public APIPermissionsManager(@NonNull MCContext mcContext) {
        this.mcContext = mcContext;
        pendingQueue = new LinkedList<>();

        // For third-party mini-apps the chain is remote service auth, then system permission, then
        // user auth; otherwise it holds only the system permission manager.
        permissionManagers = new ArrayList<>(3);
        requestPermissionsResults = new ArrayList<>(2);

        if (this.mcContext.getMiniAppEvn().getThirdParty()) {
            permissionManagers.add(new MCRemoteServiceAuthManager(this.mcContext.getMiniAppEvn().getMiniAppId()));
        }
        permissionManagers.add(new MCSystemPermissionManager(MCEnviroment.getAppName(this.mcContext.getActivity())));
        if (this.mcContext.getMiniAppEvn().getThirdParty()) {
            permissionManagers.add(new MCUserAuthManager(this.mcContext.getMiniAppEvn().getMiniAppName(), this.mcContext.getPermissionCacheName()));
        }

        // Result listeners are kept in reverse order of the manager chain
        for (IPermissionManager permissionManager : permissionManagers) {
            if (permissionManager instanceof IRequestPermissionsResult) {
                requestPermissionsResults.add(0, (IRequestPermissionsResult) permissionManager);
            }
        }
    }

    @UiThread
    public void requestAPIPermissons(Activity activity, @NonNull String method, @NonNull String[] permissions, @NonNull IPermissionCallback callback) {
        // Enqueuing first means a call made while another request is in flight waits its turn
        // instead of entering the chain concurrently.
        pendingQueue.add(new PermissionsRequest(activity, method, permissions, callback));
        handleRequest();
    }

    public void onRequestSystemPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results for a null, finishing or destroyed activity are dropped without reaching any
        // listener.
        if (checkActivityInvalide(activity)) {
            return;
        } else {
            for (IRequestPermissionsResult requestPermissionsResult : requestPermissionsResults) {
                requestPermissionsResult.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        }

    }

    public void onDestory() {
        // Queued requests are discarded without any callback to their callers.
        pendingQueue.clear();
        for (IPermissionManager permissionManager : permissionManagers) {
            permissionManager.onDestory();
        }
    }

    private boolean checkCallbackInvokeInvalude() {
        return callbackInvokeCount < 0 || callbackInvokeCount > 1;
    }

    private void handleRequest() {
        if (checkCallbackInvokeInvalude()) {
            MCLog.codeLog("PermissionsManagerWrapper", "存在没有调用callback的流程，check吧！！！");
        }
        // A null polled entry is skipped by recursing to the next one, since LinkedList accepts
        // nulls.
        if (!isHanding && pendingQueue.size() > 0) {
            PermissionsRequest request = pendingQueue.poll();
            if (request != null) {
                isHanding = true;
                callbackInvokeCount++;
                performHandle(request);
            } else {
                handleRequest();
            }
        }
    }

    private void performHandle(@NonNull PermissionsRequest request) {
        IPermissionManager permissionManager = permissionManagers.get(0);
        IPermissionManager nextManager = getNextManager(permissionManager);
        permissionManager.requestAPIPermissons(request.activityReference.get(), request.method, request.permissions,
                new LinkSequenceCallback(nextManager, request));
    }

    @Nullable
    private IPermissionManager getNextManager(IPermissionManager manager) {
        // If the manager is not in the list, indexOf gives -1, so index 0 and the first manager
        // are returned. For the last manager, index equals size and null marks the end of the
        // chain.
        int index = permissionManagers.indexOf(manager) + 1;
        if (index < permissionManagers.size()) {
            return permissionManagers.get(index);
        }
        return null;
    }

    private boolean checkActivityInvalide(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * One instance per manager stage; next is the manager to run after a grant, or null at the
     * last stage. The invoked flag makes each instance act only on its first outcome, so a
     * repeated grant or denial is logged and ignored.
     */
    private class LinkSequenceCallback implements IPermissionCallback {
        private PermissionsRequest orignalRequest;
        private IPermissionManager next;
        private boolean invoked;

        public LinkSequenceCallback(IPermissionManager next, PermissionsRequest request) {
            this.next = next;
            this.orignalRequest = request;
        }

        @Override
        public void onGranted(String method) {
            if (invoked) {
                MCLog.codeLog("PermissionsManagerWrapper", orignalRequest.method + " Alreay invoked, next: " + (next != null ? next.getClass() : "last"));
                return;
            }
            invoked = true;

            if (next != null) {
                invokeNext();
            } else {
                // isHanding is cleared only after the caller's callback. A request the caller
                // makes from inside onGranted is therefore queued, then started by the
                // handleRequest call below.
                callbackInvokeCount--;
                orignalRequest.callback.onGranted(method);
                isHanding = false;
                handleRequest();
            }
        }

        @Override
        public void onDenied(int error, String message) {
            if (invoked) {
                MCLog.codeLog("PermissionsManagerWrapper", "Alreay invoked: " + (next != null ? next.getClass() : "last"));
                return;
            }
            invoked = true;

            // A denial at any stage skips every later manager and goes straight to the caller,
            // with the same queue hand-off as a final grant.
            callbackInvokeCount--;
            orignalRequest.callback.onDenied(error, message);
            isHanding = false;
            handleRequest();
        }

        private void invokeNext() {
            // Each stage gets a fresh callback whose next is looked up from the current manager.
            // For example, with [remote, system, user], a grant from remote calls system with next
            // set to user, and a grant from user, whose next is null, reaches the caller.
            next.requestAPIPermissons(orignalRequest.activityReference.get(), orignalRequest.method, orignalRequest.permissions,
                    new LinkSequenceCallback(getNextManager(next), orignalRequest));
        }
    }

}
