/*
 * Requests an SMS verification code for the MobileParams given to setParams. login sends a
 * TYPE_REQUESTCODE request, and its success callback posts the SmsRequestCode to the view's
 * showResult on the UI thread. Its error handler reports every error it sees while a fragment is
 * set, but shows only a domestic 101012 error through showError. Despite the method name, no login
 * happens here; the view gets the code-request response, which LoginView's generic result type
 * allows.
 */
package com.meituan.passport.login.fragment.presenter;

import android.support.v4.app.Fragment;

import com.meituan.passport.PassportServiceFactory;
import com.meituan.passport.converter.LoginErrorHandler;
import com.meituan.passport.converter.ResponseCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.request.LoginParams;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.service.AccountRequest;
import com.meituan.passport.service.RequestType;
import com.meituan.passport.utils.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 短信验证码获取实现
 */
public class SmsCodePresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Fragment fragment;
    /**
     * Null until setParams receives MobileParams; getMobileParams lets callers read back what was
     * sent.
     */
    private MobileParams mobileParams;

    public SmsCodePresenter(Fragment fragment, LoginContract.LoginView loginView) {
        super(loginView);
        if (PatchProxy.isSupport(new Object[]{fragment, loginView}, this, changeQuickRedirect, false, "cef477130ae1ff26370cd70b56413448", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, loginView}, this, changeQuickRedirect, false, "cef477130ae1ff26370cd70b56413448");
            return;
        }
        this.fragment = fragment;
    }

    @Override
    public void setParams(LoginParams params) {
        // Other LoginParams types are ignored and the earlier value stays.
        if (params instanceof MobileParams) {
            this.mobileParams = (MobileParams) params;
        }
    }

    @Override
    public void detach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b19183c5577ad5119e76e093de2cffe1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b19183c5577ad5119e76e093de2cffe1");
            return;
        }
        super.detach();
        // Unlike AccountLoginPresenter's handler, this presenter's error handler reads this field,
        // so after detach it stops reporting errors.
        this.fragment = null;
    }

    public MobileParams getMobileParams() {
        return mobileParams;
    }

    @Override
    public void login() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "85dab6334b82ce9cf2f08fefdf31ca63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "85dab6334b82ce9cf2f08fefdf31ca63");
            return;
        }
        @SuppressWarnings("unchecked")
        AccountRequest<MobileParams, SmsRequestCode> task =
                (AccountRequest<MobileParams, SmsRequestCode>) PassportServiceFactory.getInstance().create(RequestType.TYPE_REQUESTCODE);
        // login does not check mobileParams, so whatever setParams last stored, null included,
        // goes onto the request.
        task.setParams(mobileParams);
        task.setFragment(fragment);
        task.setSuccessCallback(new ResponseCallback<SmsRequestCode>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(SmsRequestCode data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "46903f6ac27662b8a69c23985caf75f7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "46903f6ac27662b8a69c23985caf75f7");
                    return;
                }
                dispatchResult(data);
            }
        });
        // A new handler is made on each login call, so it keeps no state between requests.
        task.setErrorHandler(new LoginErrorHandler() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean handleError(ApiException e, boolean abroad) {
                if (PatchProxy.isSupport(new Object[]{e, new Byte(abroad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "788919083aaf27250508169c7106b201", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{e, new Byte(abroad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "788919083aaf27250508169c7106b201");
                }
                if (fragment != null && e != null) {
                    // Error type 0 is reported with the server code for every error, not only for
                    // the one shown to the user.
                    ErrorReporter.getInstance().reportError(fragment.getActivity(), 0, e.code);
                }
                // Only code 101012 on a domestic request goes to the view and returns false; for
                // example, the same code with abroad true, or any other code, returns true and the
                // view is not told.
                if (!abroad && e != null && e.code == 101012) {
                    dispatchError(e);
                    return false;
                }
                return true;
            }
        });
        task.execute();
    }

    private void dispatchResult(final SmsRequestCode code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "c8c0f43fa666025cd04d4fbbba2dc980", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "c8c0f43fa666025cd04d4fbbba2dc980");
            return;
        }
        // The view is checked before posting and read again in run, where showResult is called on
        // the UI thread.
        if (getView() != null) {
            runOnUiThread(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b01c847195cc1fe93ae6b2acca85d69a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b01c847195cc1fe93ae6b2acca85d69a");
                        return;
                    }
                    getView().showResult(code);
                }
            });
        }
    }

    private void dispatchError(final ApiException error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "f84d42795fdebf9b1713e54d1df92613", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "f84d42795fdebf9b1713e54d1df92613");
            return;
        }
        // Uses the same posting pattern as dispatchResult, but calls showError instead.
        if (getView() != null) {
            runOnUiThread(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ebd618ac406fbdc5240032a8777e65b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ebd618ac406fbdc5240032a8777e65b");
                        return;
                    }
                    getView().showError(error);
                }
            });
        }
    }
}
