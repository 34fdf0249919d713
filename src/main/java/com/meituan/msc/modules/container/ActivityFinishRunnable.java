/*
 * Wraps an Activity in a Runnable that, when run, passes it to AppContainer.finishActivity, so
 * finishing can be queued on a handler or executor instead of happening at once. Instances come
 * from the static create factory. Both create and run first ask PatchProxy whether a patch is
 * registered and, if so, dispatch to it instead of the body shown.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ActivityFinishRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held strongly, so the Activity stays reachable for as long as this runnable is queued.
     */
    private final Activity activity;

    public ActivityFinishRunnable(Activity activity) {
        this.activity = activity;
    }

    public static Runnable create(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "79a14b378bbf024183ba4ed6bdd3a221", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "79a14b378bbf024183ba4ed6bdd3a221");
        }
        return new ActivityFinishRunnable(activity);
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d68464bcaed784074e705b20808ff67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d68464bcaed784074e705b20808ff67");
        } else {
            AppContainer.finishActivity(this.activity);
        }
    }
}
