/*
 * Fetches account info for a request map through getListByMobile and hands it to the view. The
 * constructor takes the API client and scheduler singletons and creates one CompositeSubscription.
 * getAccountInfo runs the call on the io scheduler, shows progress on subscribe, and on the ui
 * scheduler hides progress and then passes non-null data to onAccountInfo or sends the error to
 * BizErrorHelper. onDestroy unsubscribes everything, so callbacks stop reaching a view that is
 * gone.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.modules.password.contract.AccountInfoListContract;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.network.RetrofitHelper;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class AccountInfoListPresenter implements AccountInfoListContract.Presenter  {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AccountInfoListContract.View mView;
    private EPassportApi mApi;
    private SchedulerProvider mSchedulerProvider;
    /**
     * Holds every request subscription so onDestroy can cancel them together; once it is
     * unsubscribed, any later add is unsubscribed at once.
     */
    private CompositeSubscription mCompositeSubscription;
    private int mMode;

    public AccountInfoListPresenter(AccountInfoListContract.View view, int mode) {
        // When the constructor is dispatched it returns before any field is set, leaving mApi,
        // mView and the subscription null.
        if (PatchProxy.isSupport(new Object[]{view, mode}, this, changeQuickRedirect, false, "af130147427647a51d71383e8bfa4d3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, mode}, this, changeQuickRedirect, false, "af130147427647a51d71383e8bfa4d3e");
            return;
        }
        this.mApi = RetrofitHelper.getEpassportAPI();
        this.mSchedulerProvider = SchedulerProvider.getInstance();
        this.mCompositeSubscription = new CompositeSubscription();
        this.mMode = mode;
        this.mView = view;
    }

    @Override
    public void getAccountInfo(Map<String, String> maps) {
        if (PatchProxy.isSupport(new Object[]{maps}, this, changeQuickRedirect, false, "7e49b3dd1ff5bcaf14d9af05fd0d9b1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{maps}, this, changeQuickRedirect, false, "7e49b3dd1ff5bcaf14d9af05fd0d9b1e");
            return;
        }
        // Order matters: subscribeOn puts the network call on io, and observeOn moves both
        // callbacks to ui so the view is touched only there.
        mCompositeSubscription.add(
                mApi.getListByMobile(maps)
                        .compose(RxTransformer.<BizApiResponse<AccInfo>>handleResumeResult())
                        .subscribeOn(mSchedulerProvider.io())
                        .observeOn(mSchedulerProvider.ui())
                        .doOnSubscribe(()->
                                mView.showProgress(true)
                        )
                        .subscribe(
                                (BizApiResponse<AccInfo> accountInfoResponse)-> {
                                    mView.showProgress(false);
                                    // A null response or null data still hides progress but calls
                                    // nothing else on the view, so the screen stays as it was.
                                    if(accountInfoResponse != null && accountInfoResponse.getData() != null){
                                        mView.onAccountInfo(accountInfoResponse.getData());
                                    }
                    }, (Throwable throwable) -> {
                                    mView.showProgress(false);
                                    BizErrorHelper.handleThrowable(mView, throwable);
                    }
                )
        );
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "356371dc0f99cd379e71a19e91e8623d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "356371dc0f99cd379e71a19e91e8623d");
            return;
        }
        // The field is null only when the constructor was dispatched; unsubscribing cancels
        // pending requests so neither callback reaches the view afterwards.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

}
