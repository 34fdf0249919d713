/*
 * Presents the change-password screen. It sends the old and new passwords to the manager API and
 * reports loading, success and failure to the view it was built with. The constructor reads the
 * stored history account for the current business name once and decides whether a password is
 * remembered. On success, changePassword uses that flag to overwrite the stored password with the
 * new one. Each request's subscription goes into one CompositeSubscription, which onDestroy
 * unsubscribes so that no later callbacks reach the view.
 */
package com.meituan.epassport.manage.modifypassword;

import android.text.TextUtils;

import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.HistoryAccountInfo;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.IManagerApi;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportModifyPasswordPresenter implements
        IEPassportModifyPasswordPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private IEPassportModifyPasswordView mModifyPasswordView;
    private CompositeSubscription mSubscription;
    private IManagerApi apiService;
    /**
     * Set once in the constructor and never recomputed. It is true only when the history account
     * for loginName holds a non-empty stored password.
     */
    private boolean isRememberPw;
    private String loginName;

    /**
     * Uses the shared ManagerApiService instance. The delegated constructor runs first, so all
     * setup is done before the PatchProxy check. There is no return after the dispatch, so nothing
     * is skipped.
     */
    public EPassportModifyPasswordPresenter(IEPassportModifyPasswordView modifyPasswordView) {
        this(modifyPasswordView, ManagerApiService.getInstance());
        Object[] objArr = {modifyPasswordView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "98c3c32a303631e332d46c22b19f814d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "98c3c32a303631e332d46c22b19f814d");
        }
    }

    /**
     * Takes the API as a parameter so that another IManagerApi can be supplied. If PatchProxy
     * reports a redirect for this constructor, the call is dispatched there and none of the fields
     * are set.
     */
    public EPassportModifyPasswordPresenter(IEPassportModifyPasswordView modifyPasswordView, IManagerApi apiService) {
        Object[] objArr = {modifyPasswordView, apiService};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe420e48d556d0bd8bcee66e9482b229", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe420e48d556d0bd8bcee66e9482b229");
            return;
        }
        this.mSubscription = new CompositeSubscription();
        this.mModifyPasswordView = modifyPasswordView;
        this.loginName = EPassportPersistUtil.getBizName();
        HistoryAccountInfo historyAccount = EPassportPersistUtil.getHistoryAccount(this.loginName);
        // A missing history account and a null or empty stored password both leave password empty,
        // which makes isRememberPw false. A stored value such as abc makes it true.
        String password = "";
        if (historyAccount != null) {
            password = TextUtils.isEmpty(historyAccount.getPassword()) ? "" : historyAccount.getPassword();
        }
        this.isRememberPw = !TextUtils.isEmpty(password);
        this.apiService = apiService;
    }

    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "085155686d80fae9c80239444475b20c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "085155686d80fae9c80239444475b20c");
        }
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5acf051dc2ea32c3055621484a678126", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5acf051dc2ea32c3055621484a678126");
            return;
        }
        // In RxJava 1 an unsubscribed composite unsubscribes anything added to it later at once. A
        // changePassword call after onDestroy therefore never delivers a result.
        this.mSubscription.unsubscribe();
    }

    public void changePassword(final String oldPwd, final String newPwd) {
        Object[] objArr = {oldPwd, newPwd};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d39afeada9cf59e5e8be25b6ac84d4b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d39afeada9cf59e5e8be25b6ac84d4b2");
            return;
        }
        // The request body uses the keys oldPassword and newPassword. The values are passed
        // through unchecked, because no validation happens in this method.
        HashMap<String, String> map = new HashMap<>();
        map.put("oldPassword", oldPwd);
        map.put("newPassword", newPwd);
        // The request runs on the io scheduler and its result is observed on the Android main
        // thread. doOnSubscribe sits downstream of subscribeOn, so showLoading runs on the thread
        // that calls changePassword, before the request starts.
        this.mSubscription.add(this.apiService.resetPassword(map).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {

            public final void call() {
                EPassportModifyPasswordPresenter.this.mModifyPasswordView.showLoading();
            }
        }).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
            public ChangeQuickRedirect changeQuickRedirect;

            public void onNext(EPassportApiResponse<NormalResponse> normalResponse) {
                Object[] objArr = {normalResponse};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ff20587e1bda42795e5af49326b66be", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ff20587e1bda42795e5af49326b66be");
                    return;
                }
                // Loading is hidden first. The history entry for loginName is rewritten with
                // newPwd only when a password was remembered at construction, and only then is
                // success reported.
                EPassportModifyPasswordPresenter.this.mModifyPasswordView.hideLoading();
                if (EPassportModifyPasswordPresenter.this.isRememberPw) {
                    EPassportPersistUtil.saveHistoryAccount(EPassportModifyPasswordPresenter.this.loginName, newPwd);
                }
                EPassportModifyPasswordPresenter.this.mModifyPasswordView.onModifyPasswordSuccess();
            }

            public void onError(Throwable t) {
                Object[] objArr = {t};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50bbac558e638bae1c7d3cced7538336", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50bbac558e638bae1c7d3cced7538336");
                    return;
                }
                // Any error from the request chain ends here: loading is hidden and the throwable
                // is passed to the view unchanged.
                EPassportModifyPasswordPresenter.this.mModifyPasswordView.hideLoading();
                EPassportModifyPasswordPresenter.this.mModifyPasswordView.onModifyPasswordFailed(t);
            }
        })));
    }
}
