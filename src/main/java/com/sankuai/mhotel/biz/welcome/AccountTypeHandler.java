/*
 * Adapts an RxJava success callback to the login check: each emitted item is cast to
 * MEAccountTypeModel and passed to onAccountTypeLoaded of the captured handler.
 */
package com.sankuai.mhotel.biz.welcome;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.MEAccountTypeModel;

import rx.functions.Action1;

/**
 * Forwards each MEAccountTypeModel to the WelcomeActivity.LoginCheckHandler callback given at construction.
 * AccountTypeErrorHandler carries the error path of the same callback type.
 */
public final class AccountTypeHandler implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WelcomeActivity.LoginCheckHandler callback;

    public AccountTypeHandler(WelcomeActivity.LoginCheckHandler loginCheckHandler) {
        this.callback = loginCheckHandler;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = AccountTypeHandler.changeQuickRedirect;
        // When PatchProxy reports a registered patch for this method, accessDispatch runs it and
        // the forward below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "456e4dfe9aa0ecf64deecd6990c8c265", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "456e4dfe9aa0ecf64deecd6990c8c265");
        } else {
            // An item of another type throws ClassCastException here, before the handler is
            // reached.
            this.callback.onAccountTypeLoaded((MEAccountTypeModel) obj);
        }
    }
}
