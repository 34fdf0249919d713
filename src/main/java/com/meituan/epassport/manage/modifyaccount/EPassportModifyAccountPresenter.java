/*
 * Presenter for the change-login screen: it loads the current account's details and submits a new
 * login name, moving a view through loading, success and failure callbacks. Both requests run on
 * the io scheduler and report back on the Android main thread. Each request's subscription goes
 * into one CompositeSubscription, which onDestroy cancels. A successful login change also rewrites
 * locally stored data that is keyed by the old login, tracked in originalLogin.
 */
package com.meituan.epassport.manage.modifyaccount;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.HistoryAccountInfo;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.forgot.model.BizAccountInfo;
import com.meituan.epassport.manage.network.IManagerApi;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportModifyAccountPresenter implements IEPassportModifyPresenter {
    private IEPassportModifyAccountView mModifyAccountView;
    /**
     * Holds every request made by this presenter; once onDestroy has unsubscribed it, any request
     * added later is cancelled as soon as it is added.
     */
    private CompositeSubscription mSubscription;
    private String originalLogin;
    private IManagerApi apiService;

    /**
     * Takes the API as a parameter so another IManagerApi can be supplied; the one-argument
     * constructor passes ManagerApiService.getInstance().
     */
    public EPassportModifyAccountPresenter(IEPassportModifyAccountView modifyAccountView, IManagerApi apiService) {
        mSubscription = new CompositeSubscription();
        mModifyAccountView = modifyAccountView;
        // Read at construction and moved to the new login after each successful change, so a
        // later change looks up the current login.
        this.originalLogin = EPassportPersistUtil.getLogin();
        this.apiService = apiService;
    }

    public EPassportModifyAccountPresenter(IEPassportModifyAccountView modifyAccountView) {
        this(modifyAccountView, ManagerApiService.getInstance());
    }


    @Override
    public void onDestroy() {
        mSubscription.unsubscribe();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void changeAccount(String account) {
        final Map<String, String> map = new HashMap<>();
        // The request body holds one entry, newLogin, set to the requested account name.
        map.put("newLogin", account);
        mModifyAccountView.showLoading();
        mSubscription.add(apiService.resetLoginName(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .filter(response -> {
                    // This step always passes the response on, so it serves only to update local
                    // storage; it comes before observeOn, so it runs on the io thread, and only
                    // when a response reaches it rather than an error.
                    EPassportPersistUtil.setAccountName(account);
                    // A saved history entry under the old login is removed and saved again under
                    // the new login, keeping the same password.
                    HistoryAccountInfo info = EPassportPersistUtil.getHistoryAccount(originalLogin);
                    if (info != null) {
                        EPassportPersistUtil.removeHistoryAccount(originalLogin);
                        EPassportPersistUtil.saveHistoryAccount(account, info.getPassword());
                    }
                    // The related-account record is moved the same way: removed under the old key,
                    // its login set to the new name, then saved again.
                    User user = EPassportPersistUtil.getRelatedAccount(originalLogin);
                    if (user != null) {
                        EPassportPersistUtil.removeRelatedAccount(originalLogin);
                        user.setLogin(account);
                        EPassportPersistUtil.saveRelatedAccount(user);
                    }
                    originalLogin = account;
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        // Back on the main thread, loading is hidden before either outcome is
                        // reported to the view.
                        mModifyAccountView.hideLoading();
                        mModifyAccountView.changeSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        //处理请求错误
                        mModifyAccountView.hideLoading();
                        mModifyAccountView.changeFailed(e);
                    }
                })));
    }

    @Override
    public void getAccountInfo() {
        mModifyAccountView.showLoading();
        mSubscription.add(
                apiService.getCurrentAccountInfo(EPassportSdkManager.getToken())
                        .compose(RxTransformer.handleResumeResult())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<BizAccountInfo>>() {
                            @Override
                            public void onNext(EPassportApiResponse<BizAccountInfo> response) {
                                mModifyAccountView.hideLoading();
                                mModifyAccountView.onGetCurrentAccountSuccess(
                                        response.getData().getBizAccount()
                                );

                            }

                            @Override
                            public void onError(Throwable e) {
                                //处理请求错误
                                mModifyAccountView.hideLoading();
                                mModifyAccountView.onGetCurrentAccountFailed(e);
                            }
                        }))
        );
    }
}
