/*
 * Forwards each Throwable from an RxJava stream to MainActivity.notifyMainError on the activity
 * given to the constructor. This is a separate entry point from the handleMainError path used by
 * MainErrorAction.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class MainErrorNotifier implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity activity;

    public MainErrorNotifier(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object throwable) {
        // A patch registered on changeQuickRedirect takes over the call here, and the activity is
        // then not notified.
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "333967296ca2be4cc6d6c6f5815a455d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "333967296ca2be4cc6d6c6f5815a455d");
            return;
        }
        this.activity.notifyMainError((Throwable) throwable);
    }
}
