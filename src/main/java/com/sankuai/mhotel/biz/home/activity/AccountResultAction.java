/*
 * Forwards values from an RxJava stream to the home activity. Each value passed to call is cast to
 * AccountResult and handed to onAccountResult on the MainActivity given to the constructor.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.AccountResult;

import rx.functions.Action1;

public final class AccountResultAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity activity;

    public AccountResultAction(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch is installed in changeQuickRedirect and PatchProxy reports that it supports
        // this call, the patch handles the call and the forwarding below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7a7ffaaa0a6ba77763c37a6ff5598d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7a7ffaaa0a6ba77763c37a6ff5598d3");
            return;
        }
        // The cast throws ClassCastException for any value that is not an AccountResult. A null
        // passes the cast and reaches the activity unchanged.
        this.activity.onAccountResult((AccountResult) obj);
    }
}
