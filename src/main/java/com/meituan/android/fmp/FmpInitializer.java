/*
 * Starts page fill-rate tracking for an app. init passes the context and Horn token to
 * HornFmpConfig, initialises the shared FmpTracker and registers activity lifecycle callbacks on
 * the Application. Those callbacks act only while both HornFmpConfig.sdkEnable and hornEnable are
 * true, and they read the flags afresh at every event. Creation starts PageFillRateMonitor for the
 * activity, resume points it at the decor view and wraps the window callback in a
 * WindowCallbackWrapper, and pause stops it.
 */
package com.meituan.android.fmp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.meituan.android.fmp.horn.HornFmpConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FmpInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does nothing if the config or its context is null. Each successful call registers one more
     * set of lifecycle callbacks, so calling init twice makes every event run twice.
     */
    public static void init(FmpConfig fmpConfig) {
        if (PatchProxy.isSupport(new Object[]{fmpConfig}, null, changeQuickRedirect, true, "10b1e433556aa87cfa5ddf310624580b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fmpConfig}, null, changeQuickRedirect, true, "10b1e433556aa87cfa5ddf310624580b");
        } else if (fmpConfig == null || fmpConfig.getContext() == null) {
        } else {
            HornFmpConfig.init(fmpConfig.getContext(), fmpConfig.getHornToken());
            FmpTracker.getInstance().init(fmpConfig);
            registerLifecycleCallbacks(fmpConfig.getContext());
        }
    }

    /**
     * The context is cast to Application, so an Activity or any other non-Application context
     * throws ClassCastException here.
     */
    private static void registerLifecycleCallbacks(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "29a8d34f3f470f818df2c594ff599133", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "29a8d34f3f470f818df2c594ff599133");
        } else {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                // Instance field of this anonymous callback, read only by its own PatchProxy
                // checks.
                public ChangeQuickRedirect changeQuickRedirect;

                // startMonitoring is called only here, not on resume.
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    if (PatchProxy.isSupport(new Object[]{activity, bundle}, this, changeQuickRedirect, false, "fe3cf87cf296cbfee934b710b808c48e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{activity, bundle}, this, changeQuickRedirect, false, "fe3cf87cf296cbfee934b710b808c48e");
                    } else if (!HornFmpConfig.sdkEnable || !HornFmpConfig.hornEnable) {
                    } else {
                        PageFillRateMonitor.getInstance().startMonitoring(activity);
                    }
                }

                // Runs on every resume, not just the first, so observeDecorView repeats each time.
                // The window callback is wrapped only if it is not already a
                // WindowCallbackWrapper, which stops repeated resumes from nesting wrappers. A
                // null callback is replaced by the activity itself, which implements
                // Window.Callback.
                @Override
                public void onActivityResumed(Activity activity) {
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "1cbe2f38f99cade6ff2f78096be72641", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "1cbe2f38f99cade6ff2f78096be72641");
                    } else if (!HornFmpConfig.sdkEnable || !HornFmpConfig.hornEnable) {
                    } else {
                        PageFillRateMonitor.getInstance().observeDecorView(activity);
                        Window.Callback callback = activity.getWindow().getCallback();
                        if (callback == null || !(callback instanceof WindowCallbackWrapper)) {
                            if (callback == null) {
                                callback = activity;
                            }
                            activity.getWindow().setCallback(new WindowCallbackWrapper(callback));
                        }
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                // Pairs with onActivityCreated: a paused activity that resumes gets
                // observeDecorView again but no new startMonitoring call.
                @Override
                public void onActivityPaused(Activity activity) {
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "ada1b41128b8df4e38daebc984d88468", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "ada1b41128b8df4e38daebc984d88468");
                    } else if (!HornFmpConfig.sdkEnable || !HornFmpConfig.hornEnable) {
                    } else {
                        PageFillRateMonitor.getInstance().stopMonitoring(activity);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }
}
