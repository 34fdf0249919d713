/*
 * Requests Android runtime permissions through a guard from Privacy.createPermissionGuard, either
 * singly or as an ordered chain. requestPermissionsInOrder copies names and hints into queues and
 * requests the first pair itself. It then hands over a SequentialRequestCallback that polls the
 * next pair after each grant, so the caller gets one final result for the whole list. Guard
 * results arrive as an int code and become PermissionCallback calls, where a code above zero means
 * granted. Each method first asks PatchProxy whether the call is redirected; if so, accessDispatch
 * handles it and the body is skipped.
 */
package com.meituan.poi.video.privacy;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.f;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class PermissionRequester {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void requestPermissionsInOrder(final Activity activity, List<String> permissionNames,
                                                 List<String> hints, final PermissionCallback callback) {
        Object[] objArr = {activity, permissionNames, hints, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "154581f22e11712a9274f1731294f745", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "154581f22e11712a9274f1731294f745");
            return;
        }
        // A null activity, or a null or empty name list, reports once with a null name, false and
        // code -100, and nothing is requested; with a null callback it just returns.
        if (activity == null || permissionNames == null || permissionNames.size() == 0) {
            if (callback != null) {
                callback.notifyResult(null, false, ErrorCodes.unwrapCode(-100));
                return;
            }
            return;
        }
        // The queues are copies, so polling leaves the caller's lists untouched; hints must be
        // non-null because the LinkedList copy constructor rejects null, and a shorter hint list
        // leaves later permissions with a null hint.
        final LinkedList waitingPermissions = new LinkedList(permissionNames);
        final LinkedList waitingHints = new LinkedList(hints);
        // Only the first request uses the strong activity; later links in the chain reach it
        // through this weak reference, so a pending chain does not keep it reachable.
        final WeakReference activityRef = new WeakReference(activity);
        // Example: names [A, B, C] with hints [hA, hB] request A with hA here, then B with hB and
        // C with null after each grant; a grant of C finds the queue empty and reports C as
        // granted.
        requestPermission(activity, (String) waitingPermissions.poll(), (String) waitingHints.poll(),
                new SequentialRequestCallback(waitingPermissions, waitingHints, callback, activityRef));
    }

    /**
     * Requests the next queued permission after each grant and stops at the first denial.
     */
    static class SequentialRequestCallback implements PermissionCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        final PermissionCallback callback;
        final WeakReference activityRef;
        final LinkedList waitingHints;
        /**
         * Both queues are shared with the requestPermissionsInOrder call and consumed in step:
         * each grant polls one name and one hint, so they stay paired by position.
         */
        final LinkedList waitingPermissions;

        SequentialRequestCallback(LinkedList waitingPermissions, LinkedList waitingHints, PermissionCallback permissionCallback, WeakReference activityRef) {
            this.waitingPermissions = waitingPermissions;
            this.waitingHints = waitingHints;
            this.callback = permissionCallback;
            this.activityRef = activityRef;
        }

        @Override
        public void notifyResult(String permission, boolean granted, int errorCode) {
            Object[] objArr = {permission, Byte.valueOf(granted ? (byte) 1 : (byte) 0), Integer.valueOf(errorCode)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                    "c90185285f4406de53fd9b17c04d1be1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                        "c90185285f4406de53fd9b17c04d1be1");
                return;
            }
            // A denial ends the chain: both queues are emptied so nothing more is requested, and
            // the denying permission's name and code go to callback. Example: A granted, B denied
            // leaves C unrequested and reports (B, false, code).
            if (!granted) {
                this.waitingPermissions.clear();
                this.waitingHints.clear();
                PermissionCallback permissionCallback = this.callback;
                if (permissionCallback != null) {
                    permissionCallback.notifyResult(permission, false, errorCode);
                    return;
                }
                return;
            }
            String nextPermission = (String) this.waitingPermissions.poll();
            String nextHint = (String) this.waitingHints.poll();
            // An empty name queue means every permission was granted; the single success report
            // carries the last permission's name and its guard code.
            if (nextPermission == null) {
                PermissionCallback permissionCallback = this.callback;
                if (permissionCallback != null) {
                    permissionCallback.notifyResult(permission, true, errorCode);
                    return;
                }
                return;
            }
            Activity nextActivity = (Activity) this.activityRef.get();
            // The next request goes out only while the activity is still reachable and neither
            // destroyed nor finishing; this same callback is passed again so the chain continues.
            if (nextActivity != null && !nextActivity.isDestroyed() && !nextActivity.isFinishing()) {
                PermissionRequester.requestPermission(nextActivity, nextPermission, nextHint, this);
                return;
            }
            // If the activity is gone, the chain stops with -100 under the name of the permission
            // just granted; the queues keep their remaining entries.
            PermissionCallback permissionCallback = this.callback;
            if (permissionCallback != null) {
                permissionCallback.notifyResult(permission, false, ErrorCodes.unwrapCode(-100));
            }
        }
    }

    /**
     * Single-permission entry point; always takes the default listener path of
     * requestPermissionWithMode.
     */
    public static void requestPermission(Activity activity, String permissionName, String hint, PermissionCallback permissionCallback) {
        Object[] objArr = {activity, permissionName, hint, permissionCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "aad3f6ade7238c2d881903af3f80ab11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "aad3f6ade7238c2d881903af3f80ab11");
        } else {
            requestPermissionWithMode(activity, permissionName, hint, true, permissionCallback);
        }
    }

    public static void requestPermissionWithMode(Activity activity, final String permissionName, final String hint, boolean defaultMode, final PermissionCallback permissionCallback) {
        Object[] objArr = {activity, permissionName, hint, new Byte(defaultMode ? (byte) 1 : (byte) 0), permissionCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "db8a701ce3455934f0a80eb4a6f5a314", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "db8a701ce3455934f0a80eb4a6f5a314");
            return;
        }
        // A null guard, which findPermissionGuard returns for a null or empty name, reports false
        // with code -1 and nothing is requested.
        IPermissionGuard guard = findPermissionGuard(permissionName);
        if (guard == null) {
            if (permissionCallback != null) {
                permissionCallback.notifyResult(permissionName, false, -1);
            }
        } else if (defaultMode) {
            guard.requestPermission(activity, permissionName, hint, new GuardResultCallback(permissionCallback));
        } else {
            guard.requestPermission(activity, permissionName, hint, new com.meituan.android.privacy.interfaces.d_2() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(String resultPermission, int resultCode) {
                    Object[] objArr = {resultPermission, new Integer(resultCode)};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                            "5a86d257fd3478195a4ec1ae1a280ab5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                                "5a86d257fd3478195a4ec1ae1a280ab5");
                        return;
                    }
                    // permissionCallback is captured from the enclosing call; when it is null the
                    // result is dropped.
                    PermissionCallback resultCallback = permissionCallback;
                    if (resultCallback != null) {
                        resultCallback.notifyResult(resultPermission, resultCode > 0, ErrorCodes.unwrapCode(resultCode));
                    }
                }
            });
        }
    }

    /**
     * Listener for the default mode; holds the caller's callback and forwards each guard result to
     * it.
     */
    static class GuardResultCallback implements f {
        public static ChangeQuickRedirect changeQuickRedirect;
        final PermissionCallback callback;

        GuardResultCallback(PermissionCallback permissionCallback) {
            this.callback = permissionCallback;
        }

        @Override
        public void onResult(String resultPermission, int resultCode) {
            Object[] objArr = {resultPermission, new Integer(resultCode)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            PermissionCallback permissionCallback;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1291b54c2a10838ddc50f115a1279a6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1291b54c2a10838ddc50f115a1279a6");
                return;
            }
            permissionCallback = this.callback;
            if (permissionCallback != null) {
                // Example: resultCode 1 is reported as granted with code 1, and 0 or -2 as denied
                // with that same code, since unwrapCode leaves it as is.
                permissionCallback.notifyResult(resultPermission, resultCode > 0, ErrorCodes.unwrapCode(resultCode));
            }
        }
    }

    /**
     * Returns null for a null or empty name; otherwise it returns whatever
     * Privacy.createPermissionGuard gives, called again each time, so the name only decides the
     * empty case.
     */
    private static IPermissionGuard findPermissionGuard(String permissionName) {
        Object[] objArr = {permissionName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true,
                "761693d6a5428a3c26514da7c40ce456", 4611686018427387904L)) {
            return (IPermissionGuard) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "761693d6a5428a3c26514da7c40ce456");
        }
        if (TextUtils.isEmpty(permissionName)) {
            return null;
        }
        return Privacy.createPermissionGuard();
    }
}
