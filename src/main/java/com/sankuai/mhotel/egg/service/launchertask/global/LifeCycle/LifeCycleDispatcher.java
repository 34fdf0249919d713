/*
 * Forwards each activity lifecycle event from the Application to every registered callback, in
 * registration order. It also counts started activities: when the count becomes 1, each callback
 * that is a ForegroundListener gets onForeground, and when it falls to 0, each gets onBackground.
 * Registration and dispatch share the callback list under a lock, while dispatch works on a copy.
 * Every method runs a registered PatchProxy patch instead of its body when one exists.
 */
package com.sankuai.mhotel.egg.service.launchertask.global.LifeCycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

public class LifeCycleDispatcher implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Guarded by synchronizing on the list itself; it is never read directly during dispatch, only
     * through snapshotCallbacks.
     */
    private List<Application.ActivityLifecycleCallbacks> callbacksList;
    /**
     * Number of activities currently between onActivityStarted and onActivityStopped; the update
     * rules keep it from going below 0.
     */
    private int startedActivityCount;

    public LifeCycleDispatcher(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10bda8fc4c592d1ea0ced702a8369942", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10bda8fc4c592d1ea0ced702a8369942");
            return;
        }
        // The list is created before the dispatcher registers itself, so an event arriving right
        // after registration finds an empty list rather than null.
        this.callbacksList = new LinkedList();
        // Each instance adds itself to the Application, so a second instance would receive and
        // forward every event again.
        application.registerActivityLifecycleCallbacks(this);
    }

    public void registerCallback(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        Object[] objArr = {activityLifecycleCallbacks};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8133946678edce6f8ad23860e5b58632", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8133946678edce6f8ad23860e5b58632");
            return;
        }
        // Duplicates are not filtered; a callback registered twice is called twice for each event.
        synchronized (this.callbacksList) {
            this.callbacksList.add(activityLifecycleCallbacks);
        }
    }

    private Application.ActivityLifecycleCallbacks[] snapshotCallbacks() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1713f4810855461cb2e43339342754ce", 4611686018427387904L)) {
            return (Application.ActivityLifecycleCallbacks[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1713f4810855461cb2e43339342754ce");
        }
        // The copy is made under the lock so callbacks can register from another thread, or from
        // inside a callback, without disturbing an ongoing loop; a callback added during dispatch
        // first hears the next event.
        synchronized (this.callbacksList) {
            if (this.callbacksList.isEmpty()) {
                // Null rather than an empty array; every dispatcher method skips its loop when it
                // gets null.
                return null;
            }
            return (Application.ActivityLifecycleCallbacks[]) this.callbacksList.toArray(new Application.ActivityLifecycleCallbacks[this.callbacksList.size()]);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Object[] objArr = {activity, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4678c2671c18b0a68bd2089d4a772fcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4678c2671c18b0a68bd2089d4a772fcc");
            return;
        }
        // Events are delivered to the copy taken at the time of the event, in registration order.
        Application.ActivityLifecycleCallbacks[] callbacksArray = snapshotCallbacks();
        if (callbacksArray != null) {
            for (Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : callbacksArray) {
                activityLifecycleCallbacks.onActivityCreated(activity, bundle);
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b9cf2b10798164dccd85c85dbea937b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b9cf2b10798164dccd85c85dbea937b");
            return;
        }
        // A count below 1 is treated as 0, so the first start after any inconsistent stop still
        // counts as coming to the foreground. Example: A starts → 1, B starts → 2.
        if (this.startedActivityCount < 1) {
            this.startedActivityCount = 1;
        } else {
            this.startedActivityCount++;
        }
        // The count is updated before dispatch, so every callback sees the new value.
        Application.ActivityLifecycleCallbacks[] callbacksArray = snapshotCallbacks();
        if (callbacksArray != null) {
            for (Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : callbacksArray) {
                // Each ForegroundListener gets onActivityStarted before its own onForeground, and
                // listeners are handled one after another in list order.
                activityLifecycleCallbacks.onActivityStarted(activity);
                // first started activity: the app has come to the foreground
                if (this.startedActivityCount == 1 && (activityLifecycleCallbacks instanceof ForegroundListener)) {
                    ((ForegroundListener) activityLifecycleCallbacks).onForeground();
                }
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12570a788a762390689ac92044af40eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12570a788a762390689ac92044af40eb");
            return;
        }
        Application.ActivityLifecycleCallbacks[] callbacksArray = snapshotCallbacks();
        if (callbacksArray != null) {
            for (Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : callbacksArray) {
                activityLifecycleCallbacks.onActivityResumed(activity);
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "89ab7be1ba43060abe2c7494e3f36497", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "89ab7be1ba43060abe2c7494e3f36497");
            return;
        }
        Application.ActivityLifecycleCallbacks[] callbacksArray = snapshotCallbacks();
        if (callbacksArray != null) {
            for (Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : callbacksArray) {
                activityLifecycleCallbacks.onActivityPaused(activity);
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9fe25da4d7a1ec0b06f183f91966e312", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9fe25da4d7a1ec0b06f183f91966e312");
            return;
        }
        // The count is never lowered below 0. Example: with A and B started (2), B stops → 1 with
        // no onBackground, and A stops → 0, which triggers onBackground.
        if (this.startedActivityCount < 1) {
            this.startedActivityCount = 0;
        } else {
            this.startedActivityCount--;
        }
        Application.ActivityLifecycleCallbacks[] callbacksArray = snapshotCallbacks();
        if (callbacksArray != null) {
            for (Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : callbacksArray) {
                // As on start, each ForegroundListener gets onActivityStopped before its own
                // onBackground.
                activityLifecycleCallbacks.onActivityStopped(activity);
                // no started activity left: the app has gone to the background
                if (this.startedActivityCount == 0 && (activityLifecycleCallbacks instanceof ForegroundListener)) {
                    ((ForegroundListener) activityLifecycleCallbacks).onBackground();
                }
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Object[] objArr = {activity, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5b6aba457488fc7f16715692b498fb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5b6aba457488fc7f16715692b498fb1");
            return;
        }
        // Forwarded unchanged; the callbacks receive the same Bundle, so values they put into it
        // are saved with the activity state.
        Application.ActivityLifecycleCallbacks[] callbacksArray = snapshotCallbacks();
        if (callbacksArray != null) {
            for (Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : callbacksArray) {
                activityLifecycleCallbacks.onActivitySaveInstanceState(activity, bundle);
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30281fb73f8c6db9358818c45979d999", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30281fb73f8c6db9358818c45979d999");
            return;
        }
        // Destruction does not change the started count; only stop events lower it.
        Application.ActivityLifecycleCallbacks[] callbacksArray = snapshotCallbacks();
        if (callbacksArray != null) {
            for (Application.ActivityLifecycleCallbacks activityLifecycleCallbacks : callbacksArray) {
                activityLifecycleCallbacks.onActivityDestroyed(activity);
            }
        }
    }
}
