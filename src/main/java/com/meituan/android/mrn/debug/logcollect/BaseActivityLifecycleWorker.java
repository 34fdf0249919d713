/*
 * Base worker that, once started, can listen to the whole application's activity lifecycle events
 * and remember the most recently started activity. onStart registers a nested
 * ActivityLifecycleCallbacks adapter on the Application only when needMonitorActivityLifecycle
 * returns true and getApplication returns non-null. Both default to false and null here, so a
 * subclass must override them to turn monitoring on. The adapter forwards each platform callback
 * to the matching method on this worker, and onActivityStarted stores the activity in a weak
 * reference that getCurrentActivity reads back. onStop unregisters the adapter from the
 * Application.
 */
package com.meituan.android.mrn.debug.logcollect;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public abstract class BaseActivityLifecycleWorker extends BaseWorker {
    /**
     * Weak so a tracked activity can still be garbage collected after it finishes; set by
     * onActivityStarted or setCurrentActivity and null until either runs.
     */
    private WeakReference<Activity> mCurrentActivity;
    /**
     * Adapter created and registered in onStart; this same instance is what onStop passes to
     * unregister, so the platform can remove it.
     */
    private ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // When PatchProxy.isSupport reports that changeQuickRedirect handles this method, the call
        // is routed through PatchProxy.accessDispatch and the rest of the body is skipped; every
        // guarded method here follows this pattern.
        if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "10e4afea191101bbff4af5c751531df5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "10e4afea191101bbff4af5c751531df5");
            return ;
        }
    }

    public void onActivityStarted(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "a231890ad847241cec76a157d1d91846", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "a231890ad847241cec76a157d1d91846");
            return ;
        }
        // Each start replaces the remembered activity, so getCurrentActivity yields the latest
        // started one; a subclass overriding onActivityStarted without calling super loses this
        // tracking.
        mCurrentActivity = new WeakReference<>(activity);
    }

    /**
     * The remaining lifecycle hooks are empty, so subclasses override only the events they need.
     */
    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Returns null here, which keeps onStart from registering any callbacks; subclasses supply the
     * Application to enable monitoring.
     */
    public Application getApplication() {
        return null;
    }



    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f31e16ce6b091271b8007bff2a696ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f31e16ce6b091271b8007bff2a696ad");
            return;
        }
        super.onStart();
        // Registration needs both an opt-in from needMonitorActivityLifecycle and a non-null
        // Application; if either is missing, no adapter is created and mActivityLifecycleCallbacks
        // keeps its previous value.
        if (needMonitorActivityLifecycle()) {
            Application application = getApplication();
            if (application != null) {
                // A fresh adapter is built on each start and holds a strong reference to this
                // worker, so the Application keeps the worker reachable until onStop unregisters
                // it.
                mActivityLifecycleCallbacks = new ActivityLifecycleCallbacks(this);
                application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
                // This hook runs only after registration, so subclasses can rely on events being
                // delivered from here on.
                onRegisterActivityLifecycleCallbacks();
            }
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13fc4284389d089af1a206721fffd71f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13fc4284389d089af1a206721fffd71f");
            return;
        }
        super.onStop();
        // Looks the Application up again rather than caching it; a null result skips
        // unregistering.
        Application application = getApplication();
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
    }

    /**
     * Off by default; return true to have onStart register for activity lifecycle events.
     */
    public boolean needMonitorActivityLifecycle() {
        return false;
    }

    public void onRegisterActivityLifecycleCallbacks() {

    }

    /**
     * Returns null when no activity has been recorded yet or the recorded one has been garbage
     * collected, so callers must check for null.
     */
    public Activity getCurrentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b057eff650019da7fd2fc3acaf1bd242", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b057eff650019da7fd2fc3acaf1bd242");
        }
        return mCurrentActivity != null ? mCurrentActivity.get() : null;
    }

    /**
     * Lets code outside the lifecycle callbacks set the tracked activity; a later
     * onActivityStarted overwrites it.
     */
    public void setCurrentActivity(Activity currentActivity){
        if (PatchProxy.isSupport(new Object[]{currentActivity}, this, changeQuickRedirect, false, "afe13a2e2ded930d3f594d249d1b39f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentActivity}, this, changeQuickRedirect, false, "afe13a2e2ded930d3f594d249d1b39f7");
            return;
        }
        this.mCurrentActivity = new WeakReference<>(currentActivity);
    }

    /**
     * Static nested class, so the adapter reaches its owner only through the explicit mWorker
     * reference and not through an implicit outer one; each callback checks mWorker for null and
     * then forwards the same arguments to the worker method with the same name.
     */
    public static class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public static ChangeQuickRedirect changeQuickRedirect;
        private BaseActivityLifecycleWorker mWorker;

        public ActivityLifecycleCallbacks(BaseActivityLifecycleWorker worker) {
            if (PatchProxy.isSupport(new Object[]{worker}, this, changeQuickRedirect, false, "07428b125bffc579aaf0f50e08e3996d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{worker}, this, changeQuickRedirect, false, "07428b125bffc579aaf0f50e08e3996d");
                return;
            }
            mWorker = worker;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "0633a15484c0d2dcf0e026e081ba0ced", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "0633a15484c0d2dcf0e026e081ba0ced");
                return;
            }
            if (mWorker != null) {
                mWorker.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "454bdfab4ca8f65342dc95adbfc0a714", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "454bdfab4ca8f65342dc95adbfc0a714");
                return;
            }
            if (mWorker != null) {
                mWorker.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "cfa0669bdc3c75ba253bfe59a55d4841", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "cfa0669bdc3c75ba253bfe59a55d4841");
                return;
            }
            if (mWorker != null) {
                mWorker.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "3925804f4ec60ba45e17ffa3a4e784fe", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "3925804f4ec60ba45e17ffa3a4e784fe");
                return;
            }
            if (mWorker != null) {
                mWorker.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "d3617c3e7ca1d4a2e559178530bf16be", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "d3617c3e7ca1d4a2e559178530bf16be");
                return;
            }
            if (mWorker != null) {
                mWorker.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            if (PatchProxy.isSupport(new Object[]{activity, outState}, this, changeQuickRedirect, false, "d706ea0a10ac4708803d17175896c09f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity, outState}, this, changeQuickRedirect, false, "d706ea0a10ac4708803d17175896c09f");
                return;
            }
            if (mWorker != null) {
                mWorker.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "987de04d02071a48c35038d28bfe6979", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "987de04d02071a48c35038d28bfe6979");
                return;
            }
            if (mWorker != null) {
                mWorker.onActivityDestroyed(activity);
            }
        }
    }
}
