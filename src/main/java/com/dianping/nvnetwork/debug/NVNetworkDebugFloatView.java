/*
 * Keeps one floating network-debug panel attached to whichever activity is in the foreground. The
 * static show and dismiss calls go through one lazily created instance. Showing starts
 * NetworkDebugMonitor, turns on NVGlobal debug mode, registers an activity lifecycle callback
 * once, and adds an NVNetworkDebugPanelViewV2 to the activity's WindowManager. On each
 * onActivityResumed the callback takes the panel off the previous activity and, while needShow is
 * true, adds a fresh panel to the resumed one at the last window position. Activity and panel are
 * held only through WeakReferences, and dismissing clears needShow and stops monitoring.
 */
package com.dianping.nvnetwork.debug;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class NVNetworkDebugFloatView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single shared instance, created on the first show call; until it exists, dismiss does
     * nothing.
     */
    private static NVNetworkDebugFloatView floatView;
    /**
     * Held weakly so this long-lived singleton does not keep the panel alive; get() may return
     * null once it has been collected.
     */
    private WeakReference<NVNetworkDebugPanelViewV2> viewRef;
    /**
     * Held weakly so a finished activity can be collected; every read checks get() for null before
     * use.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * Guards against registering lifecycleCallbacks twice; nothing here resets it, so the callback
     * stays registered after dismiss.
     */
    private boolean isRegisterActivityLifecycleCallback;
    /**
     * Last window params used; addDebugView copies their x and y into the next panel, so the panel
     * keeps its position across activities until _dismiss sets this to null.
     */
    private android.view.WindowManager.LayoutParams wmParams;
    /**
     * True between show and dismiss; the resume callback re-adds the panel only while it is set.
     */
    private boolean needShow;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public NVNetworkDebugFloatView() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a replacement for this call, the call is dispatched there and
        // the body is skipped; the same guard opens the other patched methods below.
        if (PatchProxy.isSupport(args, this, redirect, false, "d960ea4725c87c4d8c7132502014713f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d960ea4725c87c4d8c7132502014713f");
            return;
        }
        this.currentActivity = null;
        this.isRegisterActivityLifecycleCallback = false;
        this.wmParams = null;
        this.needShow = false;
        this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Object[] args = new Object[]{activity, savedInstanceState};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "55d7083d52b4d06625cd9cf4b1f8bf02", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "55d7083d52b4d06625cd9cf4b1f8bf02");
                }
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                Object[] args = new Object[]{activity};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "6b5b57db2147eeae904020cc3406764d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "6b5b57db2147eeae904020cc3406764d");
                } else {
                    // Move the floating panel from the previous activity to the resumed one.
                    Activity oldActivity = null;
                    if (NVNetworkDebugFloatView.this.currentActivity != null) {
                        if (NVNetworkDebugFloatView.this.currentActivity.get() != null) {
                            oldActivity = (Activity)NVNetworkDebugFloatView.this.currentActivity.get();
                        }

                        NVNetworkDebugFloatView.this.currentActivity = null;
                    }

                    View oldView = null;
                    if (NVNetworkDebugFloatView.this.viewRef != null && NVNetworkDebugFloatView.this.viewRef.get() != null) {
                        oldView = (View)NVNetworkDebugFloatView.this.viewRef.get();
                    }

                    // Removal needs both the old activity's WindowManager and the view; if either
                    // has been collected, nothing is removed.
                    if (oldActivity != null && oldView != null) {
                        NVNetworkDebugFloatView.this.removeDebugView(oldActivity, oldView);
                    }

                    // Recorded even when needShow is false, so the reference keeps following the
                    // foreground activity after dismiss.
                    NVNetworkDebugFloatView.this.currentActivity = new WeakReference(activity);
                    if (NVNetworkDebugFloatView.this.needShow) {
                        NVNetworkDebugFloatView.this.addDebugView(activity);
                    }

                }
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        };
    }

    public static void show(Activity activity) {
        Object[] args = new Object[]{activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "1dca56f48717e3f02e6fa40feadd07b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, true, "1dca56f48717e3f02e6fa40feadd07b8");
        } else {
            if (floatView == null) {
                floatView = new NVNetworkDebugFloatView();
            }

            floatView._show(activity);
        }
    }

    public static void dismiss() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "c85ebf5736aff4bea1487ee16babe5d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, true, "c85ebf5736aff4bea1487ee16babe5d4");
        } else {
            if (floatView != null) {
                floatView._dismiss();
            }

        }
    }

    private void _show(Activity activity) {
        // When already showing on the same activity this returns early; otherwise the panel is
        // taken off the old activity first. Example: show(A) then show(B) removes A's panel and
        // adds a new one to B.
        if (this.needShow && this.currentActivity != null && this.viewRef != null) {
            if (this.currentActivity.get() == activity) {
                return;
            }

            if (this.currentActivity.get() != null && this.viewRef.get() != null) {
                this.removeDebugView((Activity)this.currentActivity.get(), (View)this.viewRef.get());
            }
        }

        NetworkDebugMonitor.getInstance().startMonitoring();
        this.currentActivity = new WeakReference(activity);
        this.needShow = true;
        NVGlobal.setDebug(true, false);
        // Casts the application context to Application to register the callback, once per
        // singleton.
        if (!this.isRegisterActivityLifecycleCallback) {
            ((Application)activity.getApplicationContext()).registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
            this.isRegisterActivityLifecycleCallback = true;
        }

        this.addDebugView(activity);
    }

    private void _dismiss() {
        // needShow is cleared first so later resumes stop re-adding the panel; wmParams is dropped
        // so the next show starts at the default position.
        this.needShow = false;
        this.wmParams = null;
        // viewRef is cleared only when a view was actually removed.
        if (this.currentActivity != null && this.currentActivity.get() != null && this.viewRef != null && this.viewRef.get() != null) {
            this.removeDebugView((Activity)this.currentActivity.get(), (View)this.viewRef.get());
            this.viewRef = null;
        }

        NetworkDebugMonitor.getInstance().stopMonitoring();
    }

    private void addDebugView(Activity activity) {
        Object[] args = new Object[]{activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6aa6c8ee858458be08614416d930c62b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6aa6c8ee858458be08614416d930c62b");
        } else {
            WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
            final NVNetworkDebugPanelViewV2 materialSwitch = new NVNetworkDebugPanelViewV2(activity);
            int xp = 0;
            int yp = 0;
            // Example: a panel left at x=40, y=120 passes those values to the new params; at 0,0
            // the new params keep their defaults, which are also 0.
            if (this.wmParams != null) {
                xp = this.wmParams.x;
                yp = this.wmParams.y;
            }

            // Wrap-content size, TYPE_APPLICATION window (2), FLAG_NOT_TOUCH_MODAL (32) so touches
            // outside the panel still reach the activity, and a translucent pixel format (-3).
            this.wmParams = new WindowManager.LayoutParams(-2, -2, 2, 32, -3);
            // 19 is CENTER_VERTICAL | LEFT, so the panel starts at the left edge, centred
            // vertically.
            this.wmParams.gravity = 19;
            if (xp != 0 || yp != 0) {
                this.wmParams.x = xp;
                this.wmParams.y = yp;
            }

            materialSwitch.setParams(this.wmParams);
            materialSwitch.setDismissListener(new NVNetworkDebugPanelViewV2.ViewDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss() {
                    Object[] args = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "1551e6868434d4662c95e07efbdb286c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "1551e6868434d4662c95e07efbdb286c");
                    } else {
                        // Closing from inside the panel reports the dismissal, then runs the same
                        // teardown as the static dismiss.
                        DebugStateReporter.getInstance().onPanelDismissed();
                        NVNetworkDebugFloatView.this._dismiss();
                    }
                }
            });
            if (wm != null) {
                wm.addView(materialSwitch, this.wmParams);
            }

            materialSwitch.invalidate();
            // Replaces the previous reference; the resume callback and _dismiss find the current
            // panel through it.
            this.viewRef = new WeakReference(materialSwitch);
        }
    }

    /**
     * isDestroyed needs API 17, hence the annotation; the window of a destroyed activity is not
     * touched.
     */
    @TargetApi(17)
    private void removeDebugView(Activity activity, View view) {
        Object[] args = new Object[]{activity, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d9c0b6d333de60573cd3c661015e9eb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d9c0b6d333de60573cd3c661015e9eb9");
        } else if (!activity.isDestroyed()) {
            WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                // removeViewImmediate detaches the view synchronously, so it is gone before a new
                // panel is added elsewhere.
                wm.removeViewImmediate(view);
            }
        }

    }
}
