/*
 * Sends the change-account request and reports its outcome to the view. changeAccount builds the
 * request map and lets ObservableUtil.appendParams supply a fingerprint and uuid, which are
 * written onto the shared account params before the API call. When the account database is open,
 * it records the current user locally, then delivers the response on the ui scheduler. Progress is
 * shown at subscribe time and hidden on both the result and the error path. Each request's
 * Subscription joins mSubscriptions, so unSubscribe can cancel everything pending at once.
 */
package com.meituan.epassport.modules.reset.account;

import android.content.Context;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.plugins.datasource.DataSourcePlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class ChangeAccountPresenter implements ChangeAccountContract.Presenter {

    /**
     * The three-argument constructor sets this directly; with the two-argument constructor it is
     * left for injection. changeAccount dereferences it inside the request function, so it must be
     * non-null by the time that function runs.
     */
    @Inject
    public EPassportApi mEPassportApi;

    /**
     * Created once per presenter and reused for every request. unSubscribe empties it without
     * closing it.
     */
    private CompositeSubscription mSubscriptions;
    private ChangeAccountContract.View mView;
    private BaseSchedulerProvider mSchedulerProvider;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This form leaves mEPassportApi unset; the activity uses it and injects right after
     * construction.
     */
    public ChangeAccountPresenter(ChangeAccountContract.View view, BaseSchedulerProvider schedulerProvider) {
        if (PatchProxy.isSupport(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "f663f92e5c6cabe20967c0cdf584dc68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "f663f92e5c6cabe20967c0cdf584dc68");
            return;
        }
        mView = view;
        mSchedulerProvider = schedulerProvider;

        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Takes the API directly, so no injection step is needed before changeAccount.
     */
    public ChangeAccountPresenter(ChangeAccountContract.View view, EPassportApi mEPassportApi, BaseSchedulerProvider schedulerProvider) {
        if (PatchProxy.isSupport(new Object[]{view, mEPassportApi, schedulerProvider}, this, changeQuickRedirect, false, "c82002ab27793c31722f3a103799a544", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, mEPassportApi, schedulerProvider}, this, changeQuickRedirect, false, "c82002ab27793c31722f3a103799a544");
            return;
        }
        mView = view;
        this.mEPassportApi = mEPassportApi;
        mSchedulerProvider = schedulerProvider;

        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void changeAccount(String newAccount) {
        if (PatchProxy.isSupport(new Object[]{newAccount}, this, changeQuickRedirect, false, "b77e5ab0d837ec13e1a46f4f5451ac14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newAccount}, this, changeQuickRedirect, false, "b77e5ab0d837ec13e1a46f4f5451ac14");
            return;
        }
        // Declared final so the anonymous request function can capture it, and sent under the key
        // "newlogin". The value is put as given; the activity only enables its button for
        // non-empty text.
        final HashMap<String, String> mNewAccountMap = new HashMap<>();
        mNewAccountMap.put("newlogin", newAccount);
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<IntResult>>>() {
            public ChangeQuickRedirect changeQuickRedirect;

            // Receives the fingerprint and uuid from appendParams and writes them onto the global
            // account params object before issuing the request. That shared state is therefore
            // updated even if the request later fails.
            @Override
            public Observable<BizApiResponse<IntResult>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "a3dc515e4598ea49d3cea87d87211dbc", 4611686018427387904L)) {
                    return (Observable<BizApiResponse<IntResult>>) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "a3dc515e4598ea49d3cea87d87211dbc");
                }
                BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setFingerPrint(fingerPrint);
                accountParams.setUuid(uuid);
                return mEPassportApi.changeAccount(mNewAccountMap);
            }
        })
                .filter(new Func1<BizApiResponse<IntResult>, Boolean>() {
                    // Sits upstream of observeOn(ui), so this storage step runs on the thread that
                    // emits the response, not on the ui scheduler.
                    @Override
                    public Boolean call(BizApiResponse<IntResult> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, null, changeQuickRedirect, true, "8ab1da73f6a3274fe37151a5953e5722", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect, true, "8ab1da73f6a3274fe37151a5953e5722");
                        }
                        // When the local account database is not open, this step always yields
                        // true without touching storage. Otherwise it saves the current user and
                        // still yields true, so the response always reaches the view.
                        if (!BizThemeManager.THEME.isDatabaseOpened()) {
                            return true;
                        }
                        Context context = EPassportSDK.getInstance().getContext();
                        DataSourcePlugins.getInstance().addAccount(EPassportSDK.getInstance().getUser(context));
                        return true;
                    }
                })
                .observeOn(mSchedulerProvider.ui())
                .subscribeOn(mSchedulerProvider.io())
                .doOnSubscribe(new Action0() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    // doOnSubscribe comes after subscribeOn, so this runs on the thread that calls
                    // subscribe, which is the caller of changeAccount. The progress view therefore
                    // appears before the work moves to io. observeOn above sends results and
                    // errors back to the ui scheduler for the view calls.
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8bc3f7c3a006d28259364f400c9d1a4a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8bc3f7c3a006d28259364f400c9d1a4a");
                            return;
                        }
                        mView.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<IntResult>>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<IntResult> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "da9c31e064d99de9ada7b1e1e8241ff1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "da9c31e064d99de9ada7b1e1e8241ff1");
                            return;
                        }
                        // Progress is hidden first on both branches. A non-success response is a
                        // normal emission, not an error, so it is routed to changeFailed here.
                        // Example: isSuccess() returns false, changeFailed(response) runs, and the
                        // activity shows its message.
                        mView.showProgress(false);
                        if (response.isSuccess()) {
                            mView.changeSuccess();
                        } else {
                            mView.changeFailed(response);
                        }
                    }
                }, new Action1<Throwable>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "d8c75276b81e40f24fc0c30727d23e5f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "d8c75276b81e40f24fc0c30727d23e5f");
                            return;
                        }
                        // Any error thrown by appendParams, the request or the storage step lands
                        // here. Whatever its cause, it is reported with the same
                        // network-unavailable toast.
                        mView.showProgress(false);
                        mView.showToast(R.string.network_unavailable_please_check);
                    }
                });
        // Tracking the subscription is what lets unSubscribe cancel this request later.
        mSubscriptions.add(subscription);
    }

    @Override
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b600345155ad498d8ebeec932bb7dfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b600345155ad498d8ebeec932bb7dfb");
            return;
        }
        // clear() unsubscribes every pending request but, unlike unsubscribe(), leaves the
        // composite open. Requests made after the activity resumes are still tracked.
        mSubscriptions.clear();
    }
}
