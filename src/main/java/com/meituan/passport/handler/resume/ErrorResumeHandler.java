/*
 * Resumes a request that failed with an ApiException needing Yoda verification, yielding an
 * Observable of the retried result. resume passes the exception to YodaExceptionHandler together
 * with an ErrorResumeCallback; on a null return the caller receives resultSubject, otherwise an
 * error Observable. Once the callback supplies a token, startYodaVerify opens the Yoda
 * confirmation, and its listener either subscribes the Resubmitter's retried request into
 * resultSubject or ends the subject with completion or an ApiException. Because resultSubject is a
 * PublishSubject, the caller must subscribe to resume's result before the listener emits.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.passport.bindphone.BindPhoneActivity;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.ApiExceptionMonitor;
import com.meituan.passport.exception.skyeyemonitor.ModuleFactory;
import com.meituan.passport.exception.skyeyemonitor.module.FirstYodaVerifyModule;
import com.meituan.passport.handler.exception.YodaExceptionHandler;
import com.meituan.passport.utils.ExceptionLogger;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.YodaReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ErrorResumeHandler<T> extends BaseErrorResumeHandler<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to true in the constructor and not changed here; it gates every YodaReporter call in
     * this class.
     */
    private boolean reportEnabled;
    /**
     * May be null; a successful Yoda response then resubmits nothing.
     */
    private Resubmitter<T> resubmitter;
    private String loginType;
    private String channel;
    /**
     * One subject per handler: resume returns it and the Yoda listener later pushes the
     * resubmitted result, completion or an ApiException into it, so only subscribers present at
     * that time receive them.
     */
    private PublishSubject<T> resultSubject;
    private boolean notBindPhone;

    /**
     * Re-sends the failed request carrying Yoda's requestCode and responseCode; the returned
     * Observable is subscribed straight into resultSubject.
     */
    public interface Resubmitter<T> {
        Observable<T> resubmit(String requestCode, String responseCode);
    }

    public ErrorResumeHandler(FragmentActivity activity, Resubmitter<T> resubmitter, String loginType, String channel) {
        super(activity);
        // When PatchProxy reports a redirect for this constructor, the call goes to accessDispatch
        // and none of the fields below are set.
        if (PatchProxy.isSupport(new Object[]{activity, resubmitter, loginType, channel}, this, changeQuickRedirect, false, "57ddd04afa40a1019a41707fc79def95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, resubmitter, loginType, channel}, this, changeQuickRedirect, false, "57ddd04afa40a1019a41707fc79def95");
            return;
        }
        this.resultSubject = PublishSubject.create();
        this.reportEnabled = true;
        this.notBindPhone = true;
        this.resubmitter = resubmitter;
        this.loginType = loginType;
        this.channel = channel;
        // Overrides the default set above: false only when the activity is a BindPhoneActivity,
        // and FirstYodaVerifyModule receives this flag with each report.
        this.notBindPhone = !(activity instanceof BindPhoneActivity);
    }

    @Override
    public Observable<T> resume(ApiException exception, FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{exception, activity}, this, changeQuickRedirect, false, "4bb901b9516615e281177745ad44d46b", 4611686018427387904L)) {
            return (Observable<T>) PatchProxy.accessDispatch(new Object[]{exception, activity}, this, changeQuickRedirect, false, "4bb901b9516615e281177745ad44d46b");
        }
        // A null result is treated as the exception being accepted; in that case the
        // ErrorResumeCallback created here later calls startYodaVerify with the token, and any
        // non-null Throwable is an exception it could not handle.
        Throwable unSupportException = new YodaExceptionHandler(activity, new ErrorResumeCallback(this, exception, activity)).handleException(exception);
        if (unSupportException == null) {
            if (reportEnabled) {
                YodaReporter.getInstance().reportVerifyNeeded(activity, exception.code, loginType, channel);
            }
            // The caller subscribes to resultSubject and waits; nothing is emitted until
            // startYodaVerify and the Yoda listener run.
            return resultSubject;
        } else {
            // Exceptions the Yoda handler cannot handle pass through to the caller's subscriber as
            // an error.
            return Observable.error(unSupportException);
        }
    }

    public final void startYodaVerify(ApiException exception, FragmentActivity activity, String token) {
        if (PatchProxy.isSupport(new Object[]{exception, activity, token}, this, changeQuickRedirect, false, "e74bd6ec09fcf410978c27bc81336444", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exception, activity, token}, this, changeQuickRedirect, false, "e74bd6ec09fcf410978c27bc81336444");
            return;
        }
        // TextUtils.isEmpty is true for both null and an empty string, so a missing token ends
        // resultSubject with completion and no item, without starting Yoda.
        if (TextUtils.isEmpty(token)) {
            resultSubject.onCompleted();
            return;
        } else {
            ApiExceptionMonitor.getInstance().report(exception);
            if (reportEnabled) {
                // A null exception is reported with code -999 instead of its own code.
                YodaReporter.getInstance().reportVerifyStatus(activity, loginType, channel, exception != null ? exception.code : -999);
            }
            // Account logins get an additional account-specific report with the same code.
            if (reportEnabled && TextUtils.equals("account", loginType)) {
                YodaReporter.getInstance().reportAccountVerifyStatus(activity, loginType, channel, exception != null ? exception.code : -999);
            }
            try {
                // 启动 Yoda 验证
                YodaConfirm.getInstance(activity, new YodaResponseListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onYodaResponse(String requestCode, String responseCode) {
                        if (PatchProxy.isSupport(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "c919a3bf017e1ffbc796304a6130e5a0", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "c919a3bf017e1ffbc796304a6130e5a0");
                            return;
                        }
                        // An empty requestCode means nothing is resubmitted, and resultSubject
                        // completes without any item.
                        if (!TextUtils.isEmpty(requestCode)) {
                            if (null != resubmitter) {
                                // 携带requestCode及responseCode到后端做验证
                                resubmitter.resubmit(requestCode, responseCode).subscribe(resultSubject);
                            }
                            if (reportEnabled) {
                                // Yoda回调成功上报
                                YodaReporter.getInstance().reportVerifyStatus(activity, loginType, channel, 1);
                            }
                        } else {
                            resultSubject.onCompleted();
                        }
                        // Runs after both branches above: when first verification is required, an
                        // empty responseCode is reported as a failure; any other case, including
                        // an empty requestCode with a non-empty responseCode, is reported as
                        // success.
                        if (FirstYodaVerifyModule.isFirstVerifyRequired(loginType, notBindPhone) && TextUtils.isEmpty(responseCode)) {
                            FirstYodaVerifyModule firstYodaVerifyModule = (FirstYodaVerifyModule) ModuleFactory.getInstance().getModule("first_yoda_verify");
                            firstYodaVerifyModule.reportFailure(1, "没有responseCode", loginType, notBindPhone, "first_yoda_verify_no_response_code");
                        } else {
                            FirstYodaVerifyModule firstYodaVerifyModule = (FirstYodaVerifyModule) ModuleFactory.getInstance().getModule("first_yoda_verify");
                            firstYodaVerifyModule.reportSuccess(loginType, notBindPhone);
                        }
                        LogUtils2.log("YodaConfirmSDKErrorResumeHandler.errorResume", "onYodaResponse", "requestCode is : " + requestCode);
                    }

                    @Override
                    public void onCancel(String requestCode) {
                        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "7ee6443ece04a2762064b4baef7de06b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "7ee6443ece04a2762064b4baef7de06b");
                            return;
                        }
                        // Cancellation ends resultSubject with ApiException code 2, which lets
                        // subscribers tell it apart from a Yoda error (code 3).
                        resultSubject.onError(new ApiException("", 2, ""));
                        LogUtils2.log("YodaConfirmSDKErrorResumeHandler.errorResume", "onCancel", "requestCode is : " + requestCode);
                        FirstYodaVerifyModule firstYodaVerifyModule = (FirstYodaVerifyModule) ModuleFactory.getInstance().getModule("first_yoda_verify");
                        firstYodaVerifyModule.reportFailure(0, "取消一次验证", loginType, notBindPhone, "first_yoda_verify_cancel");
                    }

                    @Override
                    public void onError(final String s, final com.meituan.android.yoda.retrofit.Error error) {
                        if (PatchProxy.isSupport(new Object[]{s, error}, this, changeQuickRedirect, false, "df33f1248e97065a4de1b13e70db23be", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{s, error}, this, changeQuickRedirect, false, "df33f1248e97065a4de1b13e70db23be");
                            return;
                        }
                        resultSubject.onError(new ApiException("", 3, ""));

                        FirstYodaVerifyModule firstYodaVerifyModule = (FirstYodaVerifyModule) ModuleFactory.getInstance().getModule("first_yoda_verify");
                        // With a null error the module gets code 0 and an empty message, while
                        // YodaReporter below gets -999.
                        firstYodaVerifyModule.reportFailure(error != null ? error.code : 0, error != null ? error.message : "", loginType, notBindPhone, "first_yoda_verify_failed");
                        if (reportEnabled) {
                            YodaReporter.getInstance().reportVerifyStatus(activity, loginType, channel, error != null ? error.code : -999);
                        }
                        LogUtils2.log("YodaConfirmSDKErrorResumeHandler.errorResume", "onError", "requestCode is : " + s + ", , error code is : " + (error != null ? error.code : "error is null"));
                    }
                }).startConfirm(token);
            } catch (Exception e) {
                // If starting the confirmation throws, it is logged and resultSubject ends with
                // ApiException code 3, as for a Yoda error.
                ExceptionLogger.log(e);
                resultSubject.onError(new ApiException("", 3, ""));
            }
        }
    }
}
