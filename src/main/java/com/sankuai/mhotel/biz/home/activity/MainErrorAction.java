/*
 * Error callback for an RxJava stream that forwards each Throwable it receives to
 * MainActivity.handleMainError on the activity captured when the action was built.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class MainErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity activity;

    public MainErrorAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "e473836de4f124cee5f23119c95bf01b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "e473836de4f124cee5f23119c95bf01b");
            return;
        }
        // Action1 is used raw, so the argument arrives as Object, and anything other than a
        // Throwable fails this cast with ClassCastException.
        this.activity.handleMainError((Throwable) throwable);
    }
}
