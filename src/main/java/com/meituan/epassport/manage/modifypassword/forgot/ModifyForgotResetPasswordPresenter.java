/*
 * Presenter for the forgot-password reset step: it sends the new password to the server and
 * reports the outcome to its view. resetPassword builds a form from the SDK login, the required
 * part type, the SMS code kept by the hosting activity and the new password, then posts it through
 * ManagerApiService. The request runs on the io scheduler and its result arrives on the Android
 * main thread. Each request's subscription goes into one composite, which onDestroy clears. Every
 * method first asks PatchProxy whether it supports the call; if so, the call is dispatched there
 * and the method body is skipped.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 重设密码
 */
public class ModifyForgotResetPasswordPresenter implements IModifyForgotResetPasswordPresenter {

    /**
     * Holds every in-flight reset request, so onDestroy can cancel them all at once and no
     * callback reaches a destroyed view.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * The view supplies the activity used to read the SMS code, and it receives the loading,
     * success and failure callbacks.
     */
    private IModifyForgotResetPasswordView iView;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ModifyForgotResetPasswordPresenter(IModifyForgotResetPasswordView iView) {
        if (PatchProxy.isSupport(new Object[]{iView}, this, changeQuickRedirect, false, "0cba4e34a58078ebfb6915abdd02546f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iView}, this, changeQuickRedirect, false, "0cba4e34a58078ebfb6915abdd02546f");
            return;
        }
        // The composite is created before any request, because resetPassword adds to it without
        // checking for null.
        compositeSubscription = new CompositeSubscription();
        this.iView = iView;
    }


    @Override
    public void resetPassword(int partType, String partKey, String password) {
        if (PatchProxy.isSupport(new Object[]{partType, partKey, password}, this, changeQuickRedirect, false, "88ce36f29a9f010c9a44d32f35ccb6e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{partType, partKey, password}, this, changeQuickRedirect, false, "88ce36f29a9f010c9a44d32f35ccb6e0");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("login", EPassportSdkManager.getLogin());
        params.put("partType", "" + ParamsManager.INSTANCE.getRequiredParams().getPartType());
        params.put("partKey", "0");
        // The SMS code is read from the hosting activity, so the view must already be attached to
        // an EPassportModifyForgotPasswordActivity that holds the code entered in an earlier step.
        params.put("smsCode", EPassportModifyForgotPasswordActivity.getSmsCode(iView.getFragmentActivity()));
        params.put("password", password);
        Observable<EPassportApiResponse<NormalResponse>> observable = ManagerApiService.getInstance().findPasswordResetPassword(params)
                .compose(RxTransformer.<NormalResponse>handleResumeResult())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // doOnSubscribe sits below subscribeOn, so showLoading runs on the thread that calls
        // resetPassword, before the request starts.
        Subscription subscription = observable
                .doOnSubscribe(iView::showLoading).subscribe(response -> {
                    // The loader is hidden in both callbacks before the view is notified, so it
                    // never stays visible after a result or an error.
                    iView.hideLoading();
                    iView.onResetPasswordSuccess();
                }, throwable -> {
                    iView.hideLoading();
                    iView.onResetPasswordFailed(throwable);
                });
        compositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb9bd037bc22068a35b2921516e3d2f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb9bd037bc22068a35b2921516e3d2f1");
            return;
        }
        // clear() unsubscribes all pending requests but leaves the composite usable, so any later
        // resetPassword call still works.
        compositeSubscription.clear();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b0630b0100ed3b7ec49b57135cc8049", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b0630b0100ed3b7ec49b57135cc8049");
            return;
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {

    }
}
