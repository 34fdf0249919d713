/*
 * Sends a password reset (account, verification code, new password and device id) and maps the
 * server's reply onto one of four view callbacks. The constructor fixes the view and API
 * implementation, resetPassword builds the request, and the Rx chain threads it through RxHelper
 * with the view before the observer reports back.
 */
package com.meituan.ssologin.presenter;

import com.meituan.ssologin.biz.api.PasswordResetApi;
import com.meituan.ssologin.biz.impl.PasswordResetApiImpl;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.request.ResetPasswordRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.api.ResetPasswordView;

import io.reactivex.disposables.Disposable;

/**
 * 重置密码
 */
public class ResetPasswordPresenter extends BasePresenter {

    private ResetPasswordView view;
    private PasswordResetApi api;

    public ResetPasswordPresenter(ResetPasswordView view) {
        this.view = view;
        api = new PasswordResetApiImpl();
    }

    /**
     * 重置密码
     */
    public void resetPassword(String account, String verifyCode, String newPassword) {
        // The device id comes from the AppInfo singleton, so the caller passes only user input.
        ResetPasswordRequest request = new ResetPasswordRequest(account, verifyCode, newPassword, AppInfo.getInstance().getDeviceId());
        api.resetPassword2(request)
                .compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<IamBaseResponse>() {
                    @Override
                    public void onResult(IamBaseResponse iamBaseResponse) {
                        // Error details are read only when status isn't 200, so a non-200 reply is
                        // expected to carry an error object.
                        if (iamBaseResponse.getStatus() == 200) {
                            view.showResetSuccess();
                        } else if (iamBaseResponse.getError().getCode() == 300012) {
                            view.showCaptchaInvalid(iamBaseResponse.getError().getMessage());
                        } else if (iamBaseResponse.getError().getCode() == 20034) {
                            // Error code 20034 gets no message; the view decides what to show.
                            view.needDegraded();
                        } else {
                            view.showResetFailed(iamBaseResponse.getError().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        view.showResetFailed(reason);
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        // Each subscription is kept in the inherited disposables field.
                        disposables.add(disposable);
                    }
                });
    }
}
