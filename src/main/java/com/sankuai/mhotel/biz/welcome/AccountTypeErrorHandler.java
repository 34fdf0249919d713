/*
 * Adapts an RxJava error callback to the login check. Each item passed to call is cast to
 * Throwable and handed to onAccountTypeError of the handler captured at construction, unless a
 * Robust patch takes over the call.
 */
package com.sankuai.mhotel.biz.welcome;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Error counterpart of AccountTypeHandler. Each Throwable goes to onAccountTypeError on the
 * captured WelcomeActivity.LoginCheckHandler instance.
 */
public final class AccountTypeErrorHandler implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WelcomeActivity.LoginCheckHandler callback;

    public AccountTypeErrorHandler(WelcomeActivity.LoginCheckHandler loginCheckHandler) {
        this.callback = loginCheckHandler;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = AccountTypeErrorHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8559e67fc1121e35fbdbfc4f2771d232", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8559e67fc1121e35fbdbfc4f2771d232");
        } else {
            // A non-Throwable argument fails this cast with ClassCastException, while null passes
            // the cast unchanged.
            this.callback.onAccountTypeError((Throwable) obj);
        }
    }
}
