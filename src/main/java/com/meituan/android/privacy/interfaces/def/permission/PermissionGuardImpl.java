/*
 * Answers permission checks from the shared PermissionGuard's PermissionInfo as integer result
 * codes, and routes permission requests through one ActivityPermissionHandler per Activity. Each
 * request is built as a PermissionRequest2 and handed to that handler on the main thread. On API
 * 23 and up the handler's request is started through PermissionResultFrg, and results come back
 * through dispatchActivityResult by request code. Resume and destroy lifecycle calls release or
 * drop the handlers, which live in a weak-keyed map guarded by this object's monitor. Callbacks go
 * through notifyResult, which moves AsyncPermissionResultCallback deliveries onto the main thread.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.UiThread;

import com.meituan.android.privacy.interfaces.AsyncPermissionResultCallback;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionResultCallback;
import com.meituan.android.privacy.interfaces.PrivacyModeListener;
import com.meituan.android.privacy.interfaces.def.permission.ui.PermissionResultFrg;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.mhotel.aop.ShellPermissionHook;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 权限管理器实现类
 */
public class PermissionGuardImpl implements IPermissionGuard, PermissionGuardApi {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed instance.
     */
    private static volatile PermissionGuardImpl sInstance;
    /**
     * Weak keys keep destroyed activities collectable, and every read or write of this map holds
     * this object's monitor, either through synchronized methods or the block in
     * dispatchActivityResult.
     */
    @GuardedBy("this")
    private Map<Activity, ActivityPermissionHandler> activityHandlers;
    /**
     * Shared holder instance that supplies permission info, the main-thread handler and the system
     * requester used below.
     */
    private PermissionGuard permissionGuard;

    public PermissionGuardImpl() {
        activityHandlers = new WeakHashMap<>();
        permissionGuard = PermissionGuard.PermissionGuardHolder.instance;
    }

    /**
     * The constructor is public, so this lazily created singleton is not the only possible
     * instance.
     */
    public static PermissionGuardImpl getInstance() {
        if (sInstance == null) {
            synchronized (PermissionGuardImpl.class) {
                if (sInstance == null) {
                    sInstance = new PermissionGuardImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void registerPermissionGrantListener(@NonNull String permission, @NonNull PermissionResultCallback callback) {
        permissionGuard.registerGrantListener(permission, callback);
    }

    @Override
    public void unregisterPermissionGrantListener(@NonNull String permission, @NonNull PermissionResultCallback callback) {
        permissionGuard.unRegisterGrantListener(permission, callback);
    }

    @Override
    public int checkPermission(@Nullable Context context, String permission, String tag) {
        // Delegates with isMock set to false.
        return checkPermission(context, permission, tag, false);
    }

    /**
     * Codes are chosen in order: an unknown permission gives -8, a permission with no group gives
     * 2, and the "__checkOnly" tag gives -13 if granted or -14 if not, without looking at
     * forbidden. Otherwise a granted permission gives 2, a forbidden one -7 and any other -4; for
     * example, an ungranted, forbidden permission with tag "scan" returns -7.
     */
    @Override
    public int checkPermission(@Nullable Context context, String permission, String tag, boolean isMock) {
        permissionGuard.getContext(context);
        if (context != null) {
            // Lifecycle callbacks are registered only when a context is given.
            PermissionLifecycleCallbacks.getInstance().register(context);
        }
        PermissionInfo permissionInfo = permissionGuard.getPermission(permission);
        if (permissionInfo == null) {
            // 未定义的组
            return -8;
        }
        if (permissionInfo.getPermissionGroup() == null) {
            // 无权限组，视为已授权
            return 2;
        }
        if ("__checkOnly".equals(tag)) {
            return permissionInfo.isGranted() ? -13 : -14;
        }
        if (permissionInfo.isGranted()) {
            return 2;
        }
        return permissionInfo.isForbidden() ? -7 : -4;
    }

    @Override
    public boolean isPrivacyMode(@NonNull Context context) {
        return false;
    }

    @Override
    public void setPrivacyMode(@NonNull Context context, boolean isPrivacy) {

    }

    @Override
    public boolean registerPrivacyModeListener(@NonNull Context context, @NonNull PrivacyModeListener listener) {
        return false;
    }

    @Override
    public void unregisterPrivacyModeListener(@NonNull Context context, @NonNull PrivacyModeListener listener) {

    }

    /**
     * The check runs on a Jarvis executor thread, so a plain PermissionResultCallback is invoked
     * on that worker thread, while an AsyncPermissionResultCallback is posted to the main thread
     * by notifyResult.
     */
    @Override
    public void checkPermissionAsync(@Nullable final Context context, final String permission, final String tag, @NonNull final PermissionResultCallback callback) {
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                notifyResult(tag, permission, callback, checkPermission(context, permission, tag), -1);
            }
        });
    }

    /**
     * An unknown permission is reported as -8 right away on the calling thread; any defined
     * permission is scheduled with api "sys" without checking whether it is already granted.
     */
    @Override
    public void requestPermission(@NonNull Activity activity, String permission, String tag, PermissionResultCallback callback) {
        permissionGuard.getContext(activity);
        PermissionInfo permissionInfo = permissionGuard.getPermission(permission);
        // 未定义的组
        if (permissionInfo == null) {
            notifyResult(tag, permission, callback, -8, -1);
            return;
        }

        scheduleRequest(activity, permission, tag, callback, "sys");
    }

    @Override
    public void notifyResult(String tag, final String permission, @NonNull final PermissionResultCallback callback, final int result, int oppoCheck) {
        // Only AsyncPermissionResultCallback is moved to the main thread, either directly when
        // already there or through a post; every other callback runs on the caller's thread.
        if (callback instanceof AsyncPermissionResultCallback) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                callback.onResult(permission, result);
            } else {
                permissionGuard.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(permission, result);
                    }
                });
            }
        } else {
            callback.onResult(permission, result);
        }
    }

    @Override
    public void dispatchActivityResult(@Nullable Activity activity, String permission, String tag, @NonNull PermissionResultCallback callback, int requestCode, int result) {
        ActivityPermissionHandler handler;
        // The lookup holds the lock, but handleResult runs after it is released, so handler code
        // never runs inside this object's monitor.
        synchronized (this) {
            handler = activityHandlers.get(activity);
        }
        // A null activity, or one with no handler yet or whose handler was dropped on destroy, has
        // its result ignored.
        if (handler == null) {
            return;
        }
        handler.handleResult(requestCode, result);
    }

    /**
     * 在主线程上把请求交给Activity对应的处理器
     */
    private void scheduleRequest(@NonNull final Activity activity, final String permission, final String tag, final PermissionResultCallback callback, final String api) {
        // The handler is looked up or created on the calling thread, which getOrCreateHandler's
        // synchronization allows; only handing over the request is done on the main thread.
        PermissionLifecycleCallbacks.getInstance().register(activity);
        final ActivityPermissionHandler handler = getOrCreateHandler(activity);
        final PermissionRequest2 request = new PermissionRequest2(api, tag, permission, callback);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) { // 只允许主线程操作
            enqueueRequest(handler, request);
        } else {
            // Off the main thread, the request is posted, so it reaches the handler later and in
            // posting order.
            permissionGuard.mMainHandler.post(new Runnable() { // 抛到主线程处理
                @Override
                public void run() {
                    dispatchRequest(PermissionGuardImpl.this, handler, request);
                }
            });
        }
    }

    @UiThread
    private void enqueueRequest(@NonNull ActivityPermissionHandler handler, @NonNull PermissionRequest2 request) {
        handler.request(request);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        // The system request is made only when the hook lets the call proceed. Otherwise the hook
        // has asked already and the method returns.
        com.sankuai.waimai.manipulator.runtime.a_2<Void> retBase = ShellPermissionHook.requestShellPermission(this, fragment, permissions, requestCode);
        if (!retBase.proceed)
            return;
        // Reached only when the hook returns proceed, so the system request is issued at most once
        // per call.
        permissionGuard.getSys().requestPermissions(fragment, permissions, requestCode);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissionsFromFragment(android.support.v4.app.Fragment fragment, String[] permissions, int requestCode) {
        // Same rule as the platform Fragment overload: the system request runs only when the hook
        // lets the call proceed.
        com.sankuai.waimai.manipulator.runtime.a_2<Void> retBase = ShellPermissionHook.requestShellPermission(this, fragment, permissions, requestCode);
        if (!retBase.proceed)
            return;
        permissionGuard.getSys().requestPermissions(fragment, permissions, requestCode);
    }

    @Override
    public void startPermissionResult(@NonNull final ActivityPermissionHandler handler, @NonNull Activity activity, @NonNull final PermissionRequest2 request) {
        // 通过PermissionResultFrg发起请求并接收回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionResultFrg.start(activity, request.permission, request.tag, request.callback, this);
        } else {
            // API 23以下，直接回调
            handler.handleResult(2, 0);
        }
    }

    /**
     * Synchronized so that two threads asking for the same activity at once get one shared handler
     * instead of two.
     */
    @NonNull
    private synchronized ActivityPermissionHandler getOrCreateHandler(@NonNull Activity activity) {
        ActivityPermissionHandler handler = activityHandlers.get(activity);
        if (handler == null) {
            handler = new ActivityPermissionHandler(this, activity);
            activityHandlers.put(activity, handler);
        }
        return handler;
    }

    /**
     * The handler stays in the map after release, so later requests for the same activity reuse
     * it.
     */
    @UiThread
    public synchronized void onActivityResume(@NonNull Activity activity) {
        ActivityPermissionHandler handler = activityHandlers.get(activity);
        if (handler != null) {
            handler.release();
        }
    }

    @UiThread
    public synchronized void onActivityDestroy(@NonNull Activity activity) {
        // Removing the handler at once means results that arrive after destroy find no handler,
        // instead of waiting for the weak key to be cleared.
        activityHandlers.remove(activity);//从Handler集合中remove
    }

    /**
     * Static bridge used by the posted Runnable in scheduleRequest to reach the private
     * enqueueRequest.
     */
    public static void dispatchRequest(PermissionGuardImpl guard, ActivityPermissionHandler handler, PermissionRequest2 request) {
        guard.enqueueRequest(handler, request);
    }

    @Override
    public void onFragmentPermissionsResult(Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Fragment results go only to the hook; this method does nothing further whether or not
        // the hook proceeds.
        com.sankuai.waimai.manipulator.runtime.a_2<Void> retBase = ShellPermissionHook.onShellPermissionResult(this, fragment, requestCode, permissions, grantResults);
        if (!retBase.proceed)
            return;
    }

    @Override
    public void onFragmentPermissionsResult(android.support.v4.app.Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Same as the platform Fragment overload: the hook receives the result and nothing else
        // follows.
        com.sankuai.waimai.manipulator.runtime.a_2<Void> retBase = ShellPermissionHook.onShellPermissionResult(this, fragment, requestCode, permissions, grantResults);
        if (!retBase.proceed)
            return;
    }
}
