/*
 * Fans out every activity lifecycle event from one Application registration to a list of
 * listeners. It also counts started activities so that listeners implementing ForegroundCallbacks
 * hear when the app enters the foreground or background. The constructor registers the instance
 * with the Application, and registerCallback adds listeners. Each lifecycle method takes a
 * snapshot of the list through getCallbacks, then calls every listener in registration order. The
 * list is guarded by its own lock, while startedCount is changed only inside onActivityStarted and
 * onActivityStopped.
 */
package com.sankuai.mhotel.egg.service.launchertask.global.LifeCycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

public class ActivityCallbackDispatcher implements android.app.Application.ActivityLifecycleCallbacks {

    /**
     * Hot-patch hook read by every PatchProxy.isSupport check below; when a patch claims a method,
     * accessDispatch runs the patch and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // number of currently started activities; 1 after a start means the app came to the foreground, 0 after a stop means it went to the background
    private int startedCount;
    /**
     * Listeners in registration order; add does no duplicate check, so a listener added twice is
     * called twice per event.
     */
    private List<android.app.Application.ActivityLifecycleCallbacks> callbacks;

    /**
     * Registers itself right away; a listener added later through registerCallback gets only the
     * events that follow its registration, and nothing is replayed.
     */
    public ActivityCallbackDispatcher(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, false, "10bda8fc4c592d1ea0ced702a8369942", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, false, "10bda8fc4c592d1ea0ced702a8369942");
            return;
        }
        // Created before registering, so the list is never null once this instance can receive
        // events.
        this.callbacks = new LinkedList();
        app.registerActivityLifecycleCallbacks(this);
    }

    public void registerCallback(android.app.Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        if (PatchProxy.isSupport(new Object[]{activityLifecycleCallbacks}, this, changeQuickRedirect, false, "8133946678edce6f8ad23860e5b58632", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activityLifecycleCallbacks}, this, changeQuickRedirect, false, "8133946678edce6f8ad23860e5b58632");
        } else {
            // Locks the list so an add cannot interleave with the copy made in getCallbacks.
            synchronized (this.callbacks) {
                this.callbacks.add(activityLifecycleCallbacks);
            }
        }
    }

    /**
     * Copies the listeners into an array under the list's lock, so the dispatch loops iterate a
     * snapshot outside the lock and a listener added mid-dispatch only sees the next event. It
     * returns null rather than an empty array when no listener exists, which is why every caller
     * null-checks.
     */
    private android.app.Application.ActivityLifecycleCallbacks[] getCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1713f4810855461cb2e43339342754ce", 4611686018427387904L)) {
            return (android.app.Application.ActivityLifecycleCallbacks[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1713f4810855461cb2e43339342754ce");
        }
        synchronized (this.callbacks) {
            if (this.callbacks.isEmpty()) {
                return null;
            }
            // Sized from the list while still locked, so toArray fills it exactly with no trailing
            // null slots.
            android.app.Application.ActivityLifecycleCallbacks[] activityLifecycleCallbacksArr = new android.app.Application.ActivityLifecycleCallbacks[this.callbacks.size()];
            this.callbacks.toArray(activityLifecycleCallbacksArr);
            return activityLifecycleCallbacksArr;
        }
    }

    /**
     * Forwards creation, with the saved-state bundle, to each listener unchanged.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{activity, bundle}, this, changeQuickRedirect, false, "4678c2671c18b0a68bd2089d4a772fcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, bundle}, this, changeQuickRedirect, false, "4678c2671c18b0a68bd2089d4a772fcc");
            return;
        }
        android.app.Application.ActivityLifecycleCallbacks[] callbacks2 = getCallbacks();
        if (callbacks2 != null) {
            for (android.app.Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : callbacks2) {
                activityLifecycleCallbacks.onActivityCreated(activity, bundle);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "8b9cf2b10798164dccd85c85dbea937b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "8b9cf2b10798164dccd85c85dbea937b");
            return;
        }
        // A count of zero or below becomes 1 instead of being incremented; for example, 0 or -1
        // both become 1 on a start, while 2 becomes 3.
        if (this.startedCount < 1) {
            this.startedCount = 1;
        } else {
            this.startedCount++;
        }
        android.app.Application.ActivityLifecycleCallbacks[] callbacks2 = getCallbacks();
        if (callbacks2 != null) {
            for (android.app.Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : callbacks2) {
                activityLifecycleCallbacks.onActivityStarted(activity);
                // The test sits inside the loop, so on the start that brings the count to 1, every
                // ForegroundCallbacks listener gets onActivityStarted and then onForeground. A
                // second activity starting, with the count going to 2, fires no onForeground.
                if (this.startedCount == 1 && (activityLifecycleCallbacks instanceof ForegroundCallbacks)) {
                    ((ForegroundCallbacks) activityLifecycleCallbacks).onForeground();
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "12570a788a762390689ac92044af40eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "12570a788a762390689ac92044af40eb");
            return;
        }
        android.app.Application.ActivityLifecycleCallbacks[] callbacks2 = getCallbacks();
        if (callbacks2 != null) {
            for (android.app.Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : callbacks2) {
                activityLifecycleCallbacks.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "89ab7be1ba43060abe2c7494e3f36497", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "89ab7be1ba43060abe2c7494e3f36497");
            return;
        }
        android.app.Application.ActivityLifecycleCallbacks[] callbacks2 = getCallbacks();
        if (callbacks2 != null) {
            for (android.app.Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : callbacks2) {
                activityLifecycleCallbacks.onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "9fe25da4d7a1ec0b06f183f91966e312", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "9fe25da4d7a1ec0b06f183f91966e312");
            return;
        }
        // Counterpart of the start clamp: a count below 1 stays at 0 instead of going negative, so
        // 2 becomes 1 and 1 becomes 0.
        if (this.startedCount < 1) {
            this.startedCount = 0;
        } else {
            this.startedCount--;
        }
        android.app.Application.ActivityLifecycleCallbacks[] callbacks2 = getCallbacks();
        if (callbacks2 != null) {
            for (android.app.Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : callbacks2) {
                activityLifecycleCallbacks.onActivityStopped(activity);
                // When the count reaches 0, for example when the last started activity stops, each
                // ForegroundCallbacks listener gets onActivityStopped followed by onBackground.
                if (this.startedCount == 0 && (activityLifecycleCallbacks instanceof ForegroundCallbacks)) {
                    ((ForegroundCallbacks) activityLifecycleCallbacks).onBackground();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{activity, bundle}, this, changeQuickRedirect, false, "a5b6aba457488fc7f16715692b498fb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, bundle}, this, changeQuickRedirect, false, "a5b6aba457488fc7f16715692b498fb1");
            return;
        }
        android.app.Application.ActivityLifecycleCallbacks[] callbacks2 = getCallbacks();
        if (callbacks2 != null) {
            for (android.app.Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : callbacks2) {
                activityLifecycleCallbacks.onActivitySaveInstanceState(activity, bundle);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "30281fb73f8c6db9358818c45979d999", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "30281fb73f8c6db9358818c45979d999");
            return;
        }
        android.app.Application.ActivityLifecycleCallbacks[] callbacks2 = getCallbacks();
        if (callbacks2 != null) {
            for (android.app.Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : callbacks2) {
                activityLifecycleCallbacks.onActivityDestroyed(activity);
            }
        }
    }
}
