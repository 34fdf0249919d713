package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable that calls handleDataCallback on the MainActivity.ImSessionListener instance it was built with.
 */
public final class MainActivity8Task implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final MainActivity.ImSessionListener activity;

    public MainActivity8Task(MainActivity.ImSessionListener activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a Robust patch applies, it runs instead of handleDataCallback.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "04565c3726acd6b0b8b03a650440164f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "04565c3726acd6b0b8b03a650440164f");
        } else {
            this.activity.handleDataCallback();
        }
    }
}
