/*
 * Keeps one shared, weakly held reference to the current top Activity. getInstance returns a
 * single instance made on first use through the nested holder; setTopActivity stores an activity
 * and getTopActivity reads it back, or null. Each method first asks PatchProxy whether a redirect
 * applies, and if so returns the dispatched result instead of running its own body.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl.snackbar;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public final class MHotelActivityManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak, so the manager never keeps an Activity alive; it stays null until the first
     * setTopActivity call.
     */
    private WeakReference<Activity> mWeakReference;

    private MHotelActivityManager() {
    }

    public static MHotelActivityManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "92c920eeffbee2a7e1e5ba0e74d62604", 4611686018427387904L)) {
            return (MHotelActivityManager) PatchProxy.accessDispatch(args, null, redirect, true, "92c920eeffbee2a7e1e5ba0e74d62604");
        }
        return Holder.ACTIVITY_MANAGER;
    }

    /**
     * The JVM initializes this class, and so creates the instance, only once, on its first use in
     * getInstance.
     */
    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final MHotelActivityManager ACTIVITY_MANAGER = new MHotelActivityManager();
    }

    public Activity getTopActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6171e17ce5e39ccf285edf0c588ee178", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(args, this, redirect, false, "6171e17ce5e39ccf285edf0c588ee178");
        }
        WeakReference<Activity> weakReference = this.mWeakReference;
        if (weakReference != null) {
            // This can still be null if the Activity has been garbage collected.
            return weakReference.get();
        }
        return null;
    }

    public void setTopActivity(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "26d7f186a17833cb1478affc8538bd98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "26d7f186a17833cb1478affc8538bd98");
            return;
        }
        Activity topActivity = getTopActivity();
        // A new reference is made only when none is held, it was collected, or a different
        // activity is passed; passing the same activity again keeps the current reference.
        if (topActivity == null || topActivity != activity) {
            this.mWeakReference = new WeakReference<>(activity);
        }
    }
}
