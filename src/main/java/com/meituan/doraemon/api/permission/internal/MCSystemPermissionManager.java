/*
 * Decides whether an API call may proceed by checking runtime permissions through the privacy
 * component's permission guard and asking for those still denied. requestAPIPermissons filters the
 * list with findDeniedPermissions and hands only the denied ones to requestPermissionsGuard, which
 * chains requestPermission calls through a shared queue so the caller's callback hears only the
 * overall outcome. checkPermission runs the same check without prompting. A guard result of zero
 * or below counts as denied throughout.
 */
package com.meituan.doraemon.api.permission.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionResultCallback;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.permission.IPermissionManager;
import com.meituan.doraemon.api.permission.IRequestPermissionsResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MCSystemPermissionManager implements IPermissionManager, IRequestPermissionsResult {

    private String miniAppName;

    public MCSystemPermissionManager(String miniAppName) {
        this.miniAppName = miniAppName;
    }

    @Override
    public void onDestory() {
    }

    /**
     * Grants at once below Android M or when there is nothing to ask for; otherwise prompts only
     * for the denied subset, or fails with -100 when the Activity is null, finishing or destroyed.
     */
    @Override
    public void requestAPIPermissons(Activity activity, @NonNull String methodName, String[] permissions, String businessId,
                                     @NonNull IPermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted(methodName);
            return;
        }

        if (permissions == null || permissions.length == 0) {
            callback.onGranted(methodName);
            return;
        }

        List<String> denied = findDeniedPermissions(activity, businessId, permissions);

        if (denied.size() > 0) {
            if (checkActivityInvalide(activity)) {
                callback.onDenied(-100, ErrorCodeMsg.getMsg(-100));
            } else {
                requestPermissions(activity, methodName, denied.toArray(new String[denied.size()]), businessId, callback);
            }
        } else {
            callback.onGranted(methodName);
        }
    }

    private void requestPermissions(Activity activity, String methodName, String[] permissions, String businessId, IPermissionCallback callback) {
        requestPermissionsGuard(activity, methodName, permissions, businessId, callback);
    }

    /**
     * Keeps input order; e.g. [A, B] with guard results 1 and 0 yields [B]. A missing guard gives
     * -100 for each entry, so every permission comes back denied.
     */
    @NonNull
    private List<String> findDeniedPermissions(Activity activity, String businessId, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            int res = checkPermissionGuard(activity, permission, businessId);
            if (res <= 0) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Creates a fresh guard per check and returns -100 when the privacy component yields none;
     * callers read that as denied because it is not above zero. A null context falls back to the
     * application context.
     */
    private int checkPermissionGuard(Context activity, String name, String businessId) {
        IPermissionGuard permissionGuard = Privacy.createPermissionGuard();
        if (permissionGuard == null) {
            MCLog.codeLog(getClass().getSimpleName() + "#checkPermissionGuard", "隐私组件未初始化");
            return -100;
        }
        return permissionGuard.checkPermission(activity == null ? APIEnviroment.getInstance().getAppContext() : activity, name, businessId);
    }

    /**
     * Returns silently on an empty array, since requestPermissions only passes a non-empty denied
     * list. Without a guard, the caller's callback is denied with -100.
     */
    private void requestPermissionsGuard(final Activity activity, @NonNull final String methodName, final String[] permissions, final String businessId, final IPermissionCallback callback) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        final IPermissionGuard permissionGuard = Privacy.createPermissionGuard();
        if (permissionGuard == null) {
            MCLog.codeLog(getClass().getSimpleName() + "#requestPermissionsGuard", "隐私组件未初始化");
            if (callback != null) {
                callback.onDenied(-100, ErrorCodeMsg.getMsg(-100));
            }
            return;
        }

        // The anonymous callback below shares this queue: each grant polls the next permission, so
        // prompts run one after another instead of overlapping.
        final LinkedList<String> permissionQueue = new LinkedList<>(Arrays.asList(permissions));

        // 逐个申请队列中的权限，全部通过后才回调成功，任一被拒绝即回调失败
        requestPermission(permissionGuard, methodName, activity, permissionQueue.poll(), businessId, new IPermissionCallback() {
            @Override
            public void onGranted(String method) {
                // A null poll means the queue is drained and every permission was granted; e.g.
                // for [A, B], A's grant polls B and requests it, and B's grant polls null and
                // reports success.
                String permission = permissionQueue.poll();
                if (permission == null) {
                    permissionQueue.clear();
                    if (callback != null) {
                        callback.onGranted(method);
                    }
                    return;
                }
                requestPermission(permissionGuard, methodName, activity, permission, businessId, this);
            }

            @Override
            public void onDenied(int errorCode, String errorMsg) {
                // Stops at the first refusal; the remaining permissions are dropped without being
                // asked.
                permissionQueue.clear();
                if (callback != null) {
                    callback.onDenied(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Adapts the guard's result to IPermissionCallback: above zero is a grant reported with
     * methodName, and zero or below is a denial that passes the guard's code and string on as
     * error code and message.
     */
    private void requestPermission(IPermissionGuard permissionGuard, final String methodName, final Activity activity, String permission, final String businessId, final IPermissionCallback callback) {
        permissionGuard.requestPermission(activity, permission, businessId, new PermissionResultCallback() {
            @Override
            public void onResult(String s, int res) {
                if (callback == null) {
                    return;
                }
                if (res <= 0) {
                    callback.onDenied(res, s);
                } else {
                    callback.onGranted(methodName);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(@NonNull Activity activity, @NonNull int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    /**
     * Returns 2 when nothing is denied, including a null or empty list and any version below M;
     * otherwise returns the first non-positive guard result, e.g. -100 when the guard is missing.
     */
    @Override
    public int checkPermission(Context context, List<String> permissions, String businessId) {
        if (permissions == null || permissions.isEmpty()) {
            return 2;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                int ret = checkPermissionGuard(context, permission, businessId);
                if (ret <= 0) {
                    return ret;
                }
            }
            return 2;
        } else {
            return 2;
        }
    }


    /**
     * Reached only on M and above, where Activity.isDestroyed exists.
     */
    private boolean checkActivityInvalide(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
