/*
 * Success handler of the account-type subscription in AccountLoginHandler. It keeps the callback,
 * activity, user and weak reference given at subscribe time and hands each emitted response with
 * them to onAccountTypeLoaded.
 */
package com.sankuai.mhotel.biz.login;

import com.meituan.epassport.base.datastore.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.MEAccountTypeModel;
import com.sankuai.mhotel.egg.component.activity.RxBaseActivity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public final class LoginSuccessAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final RxBaseActivity activity;
    /**
     * The callback that created this action, so the response reaches the same login flow that
     * started the query.
     */
    private final AccountLoginHandler.AccountTypeCallback handler;
    private final User user;
    private final WeakReference reference;

    public LoginSuccessAction(AccountLoginHandler.AccountTypeCallback callback, RxBaseActivity rxBaseActivity, User user, WeakReference weakReference) {
        this.handler = callback;
        this.activity = rxBaseActivity;
        this.user = user;
        this.reference = weakReference;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e99aee779e866761960d5caca65ebd70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e99aee779e866761960d5caca65ebd70");
        } else {
            // The emission is cast to MEAccountTypeModel; a null emission still reaches
            // onAccountTypeLoaded, which treats it as a failed response and reports code 0.
            this.handler.onAccountTypeLoaded(this.activity, this.user, this.reference, (MEAccountTypeModel) obj);
        }
    }
}
