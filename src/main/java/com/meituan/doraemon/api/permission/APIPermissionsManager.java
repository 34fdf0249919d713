/*
 * Queues API permission requests for one activity context and runs them one at a time through an
 * ordered chain of permission managers. A request waits in pendingQueue until no other request is
 * in flight. It then goes to the first manager with a LinkSequenceCallback, and each grant hands
 * the same request to the next manager in permissionManagers. A grant from the last manager, or a
 * denial from any manager, answers the caller, clears the busy flag and starts the next queued
 * request. System permission results from the activity are passed to every manager that implements
 * IRequestPermissionsResult.
 */
package com.meituan.doraemon.api.permission;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.permission.internal.MCSystemPermissionManager;
import com.meituan.doraemon.api.utils.DeviceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class APIPermissionsManager {
    /**
     * The constant changeQuickRedirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Goes up when a request starts and down when its final callback fires. Since only one request
     * runs at a time it should stay at 0 or 1; handleRequest logs when it falls outside that
     * range.
     */
    private int callbackInvokeCount;//尚未执行回调的请求数

    /**
     * The Mc context.
     */
    public MCContext mcContext;
    /**
     * The Pending queue.
     */
    public Queue<PermissionsRequest> pendingQueue;
    /**
     * The Permission managers.
     */
    public List<IPermissionManager> permissionManagers;
    /**
     * The Request permissions results.
     */
    public List<IRequestPermissionsResult> requestPermissionsResults;

    /**
     * Set from the moment a request is polled until its final onGranted or onDenied; while it is
     * true, new requests only wait in pendingQueue.
     */
    private boolean isHanding;//是否正在处理某一个任务

    /**
     * Instantiates a new Api permissions manager.
     *
     * @param mcContext the mc context
     */
    public APIPermissionsManager(@NonNull MCContext mcContext) {
        // When a redirect is installed in changeQuickRedirect, PatchProxy dispatches the call
        // there and the body below is skipped; the same guard opens every method in this file.
        if (PatchProxy.isSupport(new Object[]{mcContext}, this, changeQuickRedirect, false, "9a617191979aac4baa82232505edc62f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mcContext}, this, changeQuickRedirect, false, "9a617191979aac4baa82232505edc62f");
            return;
        }
        this.mcContext = mcContext;
        pendingQueue = new LinkedList<>();
        permissionManagers = new ArrayList<>(3);
        requestPermissionsResults = new ArrayList<>(2);
        // The chain order is the list order; here it holds a single MCSystemPermissionManager
        // built with the app name.
        permissionManagers.add(new MCSystemPermissionManager(DeviceUtils.getAppName(mcContext.getContext())));
        for (IPermissionManager permissionManager : permissionManagers) {
            if (permissionManager instanceof IRequestPermissionsResult) {
                // Inserting at index 0 puts the result listeners in the reverse of their order in
                // permissionManagers.
                requestPermissionsResults.add(0, (IRequestPermissionsResult) permissionManager);
            }
        }
    }


    /**
     * Request api permissons.
     *
     * @param activity         the activity
     * @param method           the method
     * @param permissions      the permissions
     * @param requestNativeApi
     * @param callback         the callback
     */
    @UiThread
    public void requestAPIPermissons(Activity activity, @NonNull String method, @NonNull String[] permissions, @NonNull String requestNativeApi, @NonNull IPermissionCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, method, permissions, requestNativeApi, callback}, this, changeQuickRedirect, false, "91cc8977de3647c70877dea968660536", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, method, permissions, requestNativeApi, callback}, this, changeQuickRedirect, false, "91cc8977de3647c70877dea968660536");
            return;
        }
        // Enqueue first, then try to run: if another request is in progress, this one stays queued
        // and is picked up when the current one finishes.
        pendingQueue.add(new PermissionsRequest(activity, method, permissions, requestNativeApi,callback));
        handleRequest();
    }

    /**
     * On system request permissions result callback.
     *
     * @param activity     the activity
     * @param requestCode  the request code
     * @param permissions  the permissions
     * @param grantResults the grant results
     */
    public void onRequestSystemPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "3480ed74a8af99500e938c67c120b6f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "3480ed74a8af99500e938c67c120b6f1");
            return;
        }
        // Results are dropped when the activity is null, finishing or destroyed, so no manager
        // acts on a dead activity.
        if (!checkActivityInvalide(activity)) {
            for (IRequestPermissionsResult requestPermissionsResult : requestPermissionsResults) {
                requestPermissionsResult.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * On destory.
     */
    public void onDestory() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c5a39c98d53fdc047e8d37fac9fc0242", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c5a39c98d53fdc047e8d37fac9fc0242");
            return;
        }
        // Queued requests are discarded without their callbacks being called; each manager then
        // gets its own teardown.
        pendingQueue.clear();
        for (IPermissionManager permissionManager : permissionManagers) {
            permissionManager.onDestory();
        }
    }

    private boolean checkCallbackInvokeInvalid() {
        // True for a negative count or a count above 1, the values that the one-at-a-time flow
        // cannot produce when every request is answered exactly once.
        return callbackInvokeCount < 0 || callbackInvokeCount > 1;
    }

    private void handleRequest() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "823327698249d27c14490ae6d178f30c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "823327698249d27c14490ae6d178f30c");
            return;
        }
        // This check only logs; processing goes on either way.
        if (checkCallbackInvokeInvalid()) {
            MCLog.codeLog("MCCodeLogError", "存在请求权限没有调用 callback 的流程，check 吧！");
        }
        // Example: requests A and B arrive back to back. A is polled, isHanding becomes true and
        // the count becomes 1, so B waits. When A's final callback fires, the count returns to 0,
        // isHanding is cleared, and this method polls B.
        if (!isHanding && pendingQueue.size() > 0) {
            PermissionsRequest request = pendingQueue.poll();
            if (request != null) {
                isHanding = true;
                callbackInvokeCount++;
                performHandle(request);
            } else {
                // A null entry is skipped and the next queued request is tried.
                handleRequest();
            }
        }
    }

    /**
     * The manager 的顺序处理请求，进行责任链路的串联
     *
     * @param request
     */
    private void performHandle(@NonNull PermissionsRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "ac554733e3bb076a1f91ea057cbc4da6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "ac554733e3bb076a1f91ea057cbc4da6");
            return;
        }
        // Every chain starts at index 0, which relies on the constructor having added at least one
        // manager.
        IPermissionManager first = permissionManagers.get(0);
        IPermissionManager next = getNextManager(first);
        // The callback carries the manager that follows first, so a grant from first moves the
        // request one step along the list.
        first.requestAPIPermissons(request.activityReference.get(), request.method, request.permissions, request.businessId, new LinkSequenceCallback(next, request));
    }

    private IPermissionManager getNextManager(IPermissionManager current) {
        if (PatchProxy.isSupport(new Object[]{current}, this, changeQuickRedirect, false, "eb9622ec84bcd89ae8a536f1e377a942", 4611686018427387904L)) {
            return (IPermissionManager) PatchProxy.accessDispatch(new Object[]{current}, this, changeQuickRedirect, false, "eb9622ec84bcd89ae8a536f1e377a942");
        }
        // With a single manager, indexOf gives 0, so indexNext is 1, which equals the size, and
        // null is returned. A manager that is not in the list gives -1 + 1 = 0, which returns the
        // first manager.
        int indexNext = permissionManagers.indexOf(current) + 1;
        if (indexNext < permissionManagers.size()) {
            return permissionManagers.get(indexNext);
        }
        return null;
    }

    private boolean checkActivityInvalide(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "dda497a3e435bf8d7076c0d0c3e757d4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "dda497a3e435bf8d7076c0d0c3e757d4")).booleanValue();
        }
        // True means the activity cannot be used.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * The type Link sequence callback.
     */
    public class LinkSequenceCallback implements IPermissionCallback {
        /**
         * The constant changeQuickRedirect.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The manager to consult after a grant; null when this callback belongs to the last
         * manager in the chain.
         */
        private IPermissionManager next;
        private PermissionsRequest orignalRequest;
        /**
         * Guards against a manager answering more than once; repeated calls only log and change no
         * state.
         */
        private boolean invoked;

        /**
         * Instantiates a new Link sequence callback.
         *
         * @param next            the next
         * @param orignalRequest the orignal request
         */
        public LinkSequenceCallback(IPermissionManager next, PermissionsRequest orignalRequest) {
            if (PatchProxy.isSupport(new Object[]{APIPermissionsManager.this, next, orignalRequest}, this, changeQuickRedirect, false, "a0b23f33eceeedace9f5a84eb11d54c4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{APIPermissionsManager.this, next, orignalRequest}, this, changeQuickRedirect, false, "a0b23f33eceeedace9f5a84eb11d54c4");
                return;
            }
            this.next = next;
            this.orignalRequest = orignalRequest;
        }

        @Override
        public void onGranted(String allowedPermission) {
            if (PatchProxy.isSupport(new Object[]{allowedPermission}, this, changeQuickRedirect, false, "b8abbeae50822ceadb7d632c15e538a5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{allowedPermission}, this, changeQuickRedirect, false, "b8abbeae50822ceadb7d632c15e538a5");
                return;
            }
            if (invoked) {
                MCLog.codeLog("PermissionsManagerWrapper", orignalRequest.method + " Alreay invoked, next: " + (next != null ? next.getClass() : "last"));
                return;
            }
            invoked = true;
            // A grant with a next manager continues the chain; only a grant from the last manager
            // reaches the caller.
            if (next != null) {
                invokeNext();
            } else {
                callbackInvokeCount--;
                orignalRequest.callback.onGranted(allowedPermission);
                isHanding = false;
                handleRequest();
            }
        }

        @Override
        public void onDenied(int code, String msg) {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, "80d5bfbdaca76e5540d8d3d86daa66cf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, "80d5bfbdaca76e5540d8d3d86daa66cf");
                return;
            }
            if (invoked) {
                MCLog.codeLog("PermissionsManagerWrapper", "Alreay invoked: " + (next != null ? next.getClass() : "last"));
                return;
            }
            invoked = true;
            // A denial from any manager ends the chain at once; later managers are not consulted.
            callbackInvokeCount--;
            orignalRequest.callback.onDenied(code, msg);
            isHanding = false;
            handleRequest();
        }


        private void invokeNext() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3f23fb8afa39aa8a1812eb3376299223", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3f23fb8afa39aa8a1812eb3376299223");
                return;
            }
            // The new callback points at the manager after next, so each link advances exactly one
            // position until getNextManager returns null.
            next.requestAPIPermissons(orignalRequest.activityReference.get(), orignalRequest.method, orignalRequest.permissions, orignalRequest.businessId, new LinkSequenceCallback(getNextManager(next), orignalRequest));
        }
    }
}
