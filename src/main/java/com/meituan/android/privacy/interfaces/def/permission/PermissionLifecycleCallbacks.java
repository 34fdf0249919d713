/*
 * Ties the shared PermissionGuard to the app's activity lifecycle. register seeds the guard with
 * the caller's context and, for an Activity, records it as task top, then subscribes this object
 * to the Application's callbacks. Once subscribed, creation refreshes the guard's getSys() state,
 * resume records the activity as task top and notifies PermissionGuardImpl, pause removes it, and
 * destroy forwards to PermissionGuardImpl. Each method with a body first asks PatchProxy whether a
 * patch applies and, if so, hands the call over and skips its own logic.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Read and written only inside the synchronized register. It becomes true only after a real
     * subscription, so if the application context is not an Application a later call can try
     * again.
     */
    private boolean registered = false;
    private static PermissionLifecycleCallbacks instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public PermissionLifecycleCallbacks() {
        // Robust hot-patch dispatch
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PermissionLifecycleCallbacks.changeQuickRedirect;
        // Apart from the patch hook the constructor does nothing, so registered starts false.
        if (PatchProxy.isSupport(args, this, redirect, false, "1457e220975b92797bd463556d667189",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1457e220975b92797bd463556d667189");
            return;
        }
    }

    public static PermissionLifecycleCallbacks getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PermissionLifecycleCallbacks.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "0f97d82580ff9e6a08ef3c23a9dafe5f",
                4611686018427387904L)) {
            return (PermissionLifecycleCallbacks) PatchProxy.accessDispatch(args, null, redirect, true,
                    "0f97d82580ff9e6a08ef3c23a9dafe5f");
        }
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (instance == null) {
            synchronized (PermissionLifecycleCallbacks.class) {
                if (instance == null) {
                    instance = new PermissionLifecycleCallbacks();
                }
            }
        }
        return instance;
    }

    public synchronized void register(@NonNull Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = PermissionLifecycleCallbacks.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cac4f60823333c9f8a10df97810652f6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "cac4f60823333c9f8a10df97810652f6");
            return;
        }
        // A null application context skips everything, including seeding the guard.
        if (!registered && context.getApplicationContext() != null) {
            PermissionGuard.Holder.instance.getContext(context);
            // Registering from an Activity records it as task top at once, because its own resume
            // may already have happened before these callbacks were subscribed.
            if (context instanceof Activity) {
                PermissionGuard.Holder.instance.putTaskTopActivity((Activity) context);
            }
            if (context.getApplicationContext() instanceof Application) {
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
                // Set only here, after the subscription call, so a repeated register cannot
                // subscribe this object twice.
                registered = true;
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Object[] args = {activity, savedInstanceState};
        ChangeQuickRedirect redirect = PermissionLifecycleCallbacks.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7bf90c1ad9cffa332f36a623124109a8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7bf90c1ad9cffa332f36a623124109a8");
            return;
        }
        // Every newly created activity triggers a refresh of the guard's getSys() state.
        PermissionGuard.Holder.instance.getSys().refresh();
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = PermissionLifecycleCallbacks.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5020211f749df727c84ce229ee499b6b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5020211f749df727c84ce229ee499b6b");
            return;
        }
        // The guard records the activity before PermissionGuardImpl is notified, so it already
        // lists this activity when that call runs.
        PermissionGuard.Holder.instance.putTaskTopActivity(activity);
        PermissionGuardImpl.getInstance().onActivityResume(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = PermissionLifecycleCallbacks.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9dfc47fd53bedef267517057bf892a66",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9dfc47fd53bedef267517057bf892a66");
            return;
        }
        // Pausing drops the activity from the guard's task-top entries, and only its next resume
        // adds it back.
        PermissionGuard.Holder.instance.removeTaskTopActivity(activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = PermissionLifecycleCallbacks.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f26410077a6283c1a7d59daeba47fc10",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f26410077a6283c1a7d59daeba47fc10");
            return;
        }
        // Destroy only forwards to PermissionGuardImpl; the task-top entry was already removed
        // when the activity paused.
        PermissionGuardImpl.getInstance().onActivityDestroy(activity);
    }
}
