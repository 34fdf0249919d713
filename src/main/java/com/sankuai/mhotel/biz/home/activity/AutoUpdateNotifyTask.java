/*
 * Wraps the listener's callback in a Runnable so it can be posted or scheduled and run later; when
 * a Robust patch is active for run, the patch replaces the listener call entirely.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable that calls handleCallback on the MainActivity.AutoUpdateListener instance it was built with.
 */
public final class AutoUpdateNotifyTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final MainActivity.AutoUpdateListener listener;

    public AutoUpdateNotifyTask(MainActivity.AutoUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        // The static field is read into a local so isSupport and accessDispatch see the same
        // redirect even if the field changes between the two calls.
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc4140841413ab3c66f21091ca71b959", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc4140841413ab3c66f21091ca71b959");
        } else {
            this.listener.handleCallback();
        }
    }
}
