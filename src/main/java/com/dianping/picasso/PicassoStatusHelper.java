/*
 * Tracks whether the app is in the foreground by counting started activities through lifecycle
 * callbacks that init registers on the Application, and records the timing marks that launch and
 * preload measurements read back. The shared singleton from instance() must be given init(context)
 * before any of this state moves. Until then switchCount stays zero, so the app reads as
 * background and all three timestamps hold construction time. The callbacks update switchCount,
 * the timestamps, the warm-launch flag, the last resumed activity and a forward-navigation flag,
 * which the public getters expose.
 */
package com.dianping.picasso;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PicassoStatusHelper {
    /**
     * Each method first asks PatchProxy.isSupport whether this redirect handles it; if so, the
     * call goes to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked lock in instance() hands other threads a fully
     * constructed object.
     */
    private static volatile PicassoStatusHelper instance;
    private Context context;
    /**
     * Static, unlike the other state, so every instance shares it; it is set on each resume and
     * cleared only when that same activity is destroyed.
     */
    @Nullable
    private static Activity topActivity;
    private long picassoSDKInitTimestamp;
    private long appResumeTimestamp;
    private long appStopTimestamp;
    /**
     * Becomes true the first time the started-activity count falls to zero, and stays true from
     * then on.
     */
    private boolean isStoppedOnce;

    /**
     * Set once a return to the foreground follows a full stop; nothing in this class sets it back
     * to false.
     */
    private boolean isWarmLaunch;
    /**
     * Number of activities that are started but not yet stopped; the callbacks clamp it so it
     * never goes below zero.
     */
    private int switchCount;
    private boolean isForward;
    /**
     * Last lifecycle mark seen, either onCreate or onStop; isForward is derived from it.
     */
    private String globalPageStatus;

    public PicassoStatusHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c41864b49b865b1d064edd6d46711623", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c41864b49b865b1d064edd6d46711623");
            return;
        }

        this.context = null;
        // All three marks start at construction time, so the getters return a usable time even
        // before setPicassoSDKInitTimestamp or any callback runs.
        this.picassoSDKInitTimestamp = System.currentTimeMillis();
        this.appResumeTimestamp = System.currentTimeMillis();
        this.appStopTimestamp = System.currentTimeMillis();
        this.isStoppedOnce = false;
        this.isWarmLaunch = false;
    }

    public static PicassoStatusHelper instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b94eb892417149e19d617637319ccac5", 4611686018427387904L)) {
            return (PicassoStatusHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b94eb892417149e19d617637319ccac5");
        }

        if (instance == null) {
            synchronized (PicassoStatusHelper.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building an instance.
                if (instance == null) {
                    instance = new PicassoStatusHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Calling init more than once registers another set of callbacks, so each start and stop would
     * then be counted once per registration.
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0e46bea0dae5dfe867a51433f006bf1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0e46bea0dae5dfe867a51433f006bf1d");
            return;
        }
        this.context = context;
        registerLifecycle();
    }

    public void setPicassoSDKInitTimestamp(long picassoSDKInitTimestamp) {
        if (PatchProxy.isSupport(new Object[]{new Long(picassoSDKInitTimestamp)}, this, changeQuickRedirect, false, "7bf7d3517aaf70c034bddfab03a38f7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(picassoSDKInitTimestamp)}, this, changeQuickRedirect, false, "7bf7d3517aaf70c034bddfab03a38f7f");
            return;
        }

        this.picassoSDKInitTimestamp = picassoSDKInitTimestamp;
    }

    public boolean isWarmLaunch() {
        return isWarmLaunch;
    }

    /**
     * For a warm launch this is when the app last came back to the foreground; a cold start that
     * has never gone to the background reports picassoSDKInitTimestamp instead.
     */
    public long getAppLaunchTime() {
        if (isWarmLaunch) {
            return appResumeTimestamp;
        } else {
            return picassoSDKInitTimestamp;
        }
    }

    /**
     * True selects the latest foreground-entry time; false selects the SDK init mark.
     */
    public long getPreloadStartTime(boolean isApplication) {
        if (isApplication) {
            return appResumeTimestamp;
        } else {
            return picassoSDKInitTimestamp;
        }
    }

    /**
     * Registers on the application context, so the callbacks see every activity of the
     * application, not only the context passed to init.
     */
    private void registerLifecycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8151132aeaa41b72c1cd74ad4f1a985d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8151132aeaa41b72c1cd74ad4f1a985d");
            return;
        }


        ((Application) this.context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (PatchProxy.isSupport(new Object[]{activity, bundle}, this, changeQuickRedirect, false, "e0cea9ab72ddf3ee1a6b9e199d465245", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity, bundle}, this, changeQuickRedirect, false, "e0cea9ab72ddf3ee1a6b9e199d465245");
                    return;
                }
                globalPageStatus = "onCreate";
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "f792c8d4925d31afecdf3a1064c6907d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "f792c8d4925d31afecdf3a1064c6907d");
                    return;
                }

                // With one activity open, opening another moves the count from 1 to 2; a count of
                // zero or less is reset to 1 rather than incremented.
                if (switchCount < 1) {
                    switchCount = 1;
                } else {
                    switchCount++;
                }
                // Only the start that lifts the count to one, meaning the app is entering the
                // foreground, stamps appResumeTimestamp; if a full stop came before, this return
                // counts as a warm launch.
                if (switchCount == 1) {
                    appResumeTimestamp = System.currentTimeMillis();
                    if (isStoppedOnce) {
                        isWarmLaunch = true;
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "d4ad3e9799abb6998d1d0156a06b4f91", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "d4ad3e9799abb6998d1d0156a06b4f91");
                    return;
                }
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "fdfce8b80076c9767e52f1a301e94eca", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "fdfce8b80076c9767e52f1a301e94eca");
                    return;
                }
                // globalPageStatus must be read before it is overwritten. When A opens B, B's
                // create comes before A's stop, so isForward is true. Pressing back stops B with
                // no create since the last stop, so it is false.
                isForward = TextUtils.equals("onCreate", globalPageStatus);
                globalPageStatus = "onStop";
                if (switchCount < 1) {
                    switchCount = 0;
                } else {
                    switchCount--;
                }
                // Reaching zero means no activity is started any more, so the app has gone to the
                // background.
                if (switchCount == 0) {
                    appStopTimestamp = System.currentTimeMillis();
                    isStoppedOnce = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "1e895941a4149dc7e7c383421af4b85c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "1e895941a4149dc7e7c383421af4b85c");
                    return;
                }
                // The equality check keeps the destruction of a background activity from clearing
                // a newer top activity.
                if (topActivity != null && topActivity.equals(activity)) {
                    topActivity = null;
                }
            }
        });
    }

    public final Activity getTopActivity() {
        return topActivity;
    }

    /**
     * Reads switchCount, so it reports true before init has registered the callbacks.
     */
    public final boolean isBackGround() {
        return switchCount <= 0;
    }

    public final boolean isForeground() {
        return switchCount >= 1;
    }

    /**
     * Reflects the most recent activity stop and stays false until the first stop.
     */
    public final boolean isForward() {
        return isForward;
    }
}
