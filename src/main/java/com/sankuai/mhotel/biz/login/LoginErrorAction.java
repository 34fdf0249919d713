/*
 * Error handler of the account-type subscription in AccountLoginHandler. It keeps the callback,
 * activity, user and weak reference given at subscribe time and passes the error with them to
 * onAccountTypeFailed.
 */
package com.sankuai.mhotel.biz.login;

import com.meituan.epassport.base.datastore.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.component.activity.RxBaseActivity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public final class LoginErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final RxBaseActivity activity;
    /**
     * The callback that created this action, so the failure reaches the same login flow that
     * started the query.
     */
    private final AccountLoginHandler.AccountTypeCallback handler;
    private final User user;
    private final WeakReference reference;

    public LoginErrorAction(AccountLoginHandler.AccountTypeCallback callback, RxBaseActivity rxBaseActivity, User user, WeakReference weakReference) {
        this.handler = callback;
        this.activity = rxBaseActivity;
        this.user = user;
        this.reference = weakReference;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ffddbda3bd2ee470091164162c74cea0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ffddbda3bd2ee470091164162c74cea0");
        } else {
            // The object is cast to Throwable, matching its use as the error action passed to
            // subscribe in AccountLoginHandler.
            this.handler.onAccountTypeFailed(this.activity, this.user, this.reference, (Throwable) obj);
        }
    }
}
