package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.modules.password.contract.ResetPasswordConstract;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RetrofitHelper;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for resetting a password. It sends the request map to EPassportApi and reports
 * progress, success and errors to the view.
 */
public class ResetPasswordPresenter implements ResetPasswordConstract.Presenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private EPassportApi mApi;
    private CompositeSubscription mCompositeSubscription;
    private SchedulerProvider mSchedulerProvider;
    private ResetPasswordConstract.View mView;

    public ResetPasswordPresenter(ResetPasswordConstract.View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter.changeQuickRedirect;
        // A replacement here returns before any field is set, leaving mCompositeSubscription null;
        // onDestroy checks for that case.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "99fad4973c79e75439e44cb659b08d83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "99fad4973c79e75439e44cb659b08d83");
            return;
        }
        this.mCompositeSubscription = new CompositeSubscription();
        // The API and scheduler provider come from shared helpers rather than the caller. Only the
        // view is supplied from outside.
        this.mApi = RetrofitHelper.getEpassportAPI();
        this.mSchedulerProvider = SchedulerProvider.getInstance();
        this.mView = view;
    }

    @Override // com.meituan.epassport.modules.password.contract.ResetPasswordConstract.Presenter
    public void resetPassword(Map<String, String> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5027c0b9d29ae4d6fd49dbf222e45114", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5027c0b9d29ae4d6fd49dbf222e45114");
        } else {
            // The map goes to mApi.resetPassword unchanged, with no check for null or empty. The
            // chain uses both the io and ui schedulers from mSchedulerProvider. Lambda$1 shows
            // progress, Lambda$2 handles the response and Lambda$3 the error.
            this.mCompositeSubscription.add(this.mApi.resetPassword(map).compose(RxTransformer.handleResumeResult()).subscribeOn(this.mSchedulerProvider.io()).observeOn(this.mSchedulerProvider.ui()).doOnSubscribe(ResetPasswordPresenter$$Lambda$1.lambdaFactory$(this)).subscribe(ResetPasswordPresenter$$Lambda$2.lambdaFactory$(this), ResetPasswordPresenter$$Lambda$3.lambdaFactory$(this)));
        }
    }

    final void _lambda$resetPassword$42() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b41293a6460cf921cf939ef7194aee79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b41293a6460cf921cf939ef7194aee79");
        } else {
            this.mView.showProgress(true);
        }
    }

    final void _lambda$resetPassword$43(BizApiResponse bizApiResponse) {
        Object[] objArr = {bizApiResponse};
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1da6c03601793b367e138f0a8fc3f24e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1da6c03601793b367e138f0a8fc3f24e");
            return;
        }
        // Progress is hidden first, so it clears even when the response is not a success.
        this.mView.showProgress(false);
        // Only result == 1 counts as success. A null response, null data or any other result ends
        // with progress hidden and no further view call. The data must be a PhoneResult, or the
        // cast throws.
        if (bizApiResponse != null && bizApiResponse.getData() != null && ((PhoneResult) bizApiResponse.getData()).result == 1) {
            this.mView.resetSuccess();
        }
    }

    final void _lambda$resetPassword$44(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6a9edf58463f1801a0728c9fa266a5fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6a9edf58463f1801a0728c9fa266a5fa");
            return;
        }
        // Hiding progress before BizErrorHelper runs keeps the view from showing it over the
        // error.
        this.mView.showProgress(false);
        BizErrorHelper.handleThrowable(this.mView, th);
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6de182925803963dde9350466c351ee8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6de182925803963dde9350466c351ee8");
        } else if (this.mCompositeSubscription != null) {
            this.mCompositeSubscription.unsubscribe();
        }
    }
}
