/*
 * Turns a risk-control API error into a verification flow whose outcome is delivered through one
 * shared PublishSubject. handleError gives the error to ApiExceptionHandler2 with a
 * ResumeErrorCallback; if that handler consumes the error, the caller receives the subject, and
 * the callback later calls resume with a request code. resume launches YodaConfirm, and the
 * listener maps its success, cancel and error callbacks onto the subject, feeding the
 * VerifyCallback's result into it on success. handleError therefore has to run before resume, and
 * every error this instance handles shares the same subject.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaVerifyBuilder;
import com.meituan.passport.bindphone.BindPhoneActivity;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.LoginMetricsReporter;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeMonitor2;
import com.meituan.passport.handler.exception.ApiExceptionHandler2;
import com.meituan.passport.utils.ErrorReporter2;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.YodaThemeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 风控确认验证的错误恢复处理
 */
public class YodaConfirmErrorResumeHandler<T> extends BaseApiHandler<T> {
    /**
     * Robust patch hook: each method first asks PatchProxy.isSupport, and when a patch answers,
     * the call is dispatched to it and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplied by the caller to rebuild the original request after verification passes; the
     * returned Observable is subscribed into the subject, so its items, completion or error reach
     * whoever holds the subject from handleError.
     */
    public interface VerifyCallback<T> {
        Observable<T> onVerify(String requestCode, String response);
    }

    private VerifyCallback<T> verifyCallback;
    /**
     * Created once in the constructor and returned from handleError; resume and the listener
     * complete it, fail it or feed it. A PublishSubject emits only to current subscribers, so the
     * caller must subscribe before the verification outcome arrives.
     */
    private PublishSubject<T> subject;
    /**
     * Set to true in the constructor; it gates every LoginMonitor report in this class, while
     * SkyeyeMonitor2 and LoginMetricsReporter calls run regardless.
     */
    private boolean reportEnabled;
    private String businessType;
    private String scene;
    /**
     * Passed to every SkyeyeMonitor2 call so the bind-phone flow's verification metrics are
     * counted separately.
     */
    private boolean notBindPhone;//是否不是绑定手机页发起的风控验证

    public YodaConfirmErrorResumeHandler(FragmentActivity activity, VerifyCallback<T> verifyCallback, String businessType, String scene) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity, verifyCallback, businessType, scene}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, verifyCallback, businessType, scene}, this, changeQuickRedirect, false, "");
            return;
        }
        subject = PublishSubject.create();
        reportEnabled = true;
        notBindPhone = true;
        this.verifyCallback = verifyCallback;
        this.businessType = businessType;
        this.scene = scene;
        // Overrides the default set just above: it becomes false only for a BindPhoneActivity or a
        // subclass of it, because instanceof matches subclasses too.
        notBindPhone = !(activity instanceof BindPhoneActivity);
    }

    @Override
    public Observable<T> handleError(ApiException error, final FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{error, activity}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (Observable<T>) PatchProxy.accessDispatch(new Object[]{error, activity}, this, changeQuickRedirect, false, "");
        }
        // A new exception handler is built per error, and its callback carries this error, so
        // resume reports the code of the error that triggered it.
        ApiExceptionHandler2 exceptionHandler = new ApiExceptionHandler2(activity, new ResumeErrorCallback(this, activity, error));
        // A null result is treated as the error having been consumed, with the outcome arriving
        // later through the subject; a non-null Throwable is passed back to the caller as an error
        // stream.
        Throwable unhandledError = exceptionHandler.handleException(error);
        if (unhandledError == null) {
            if (reportEnabled) {
                LoginMonitor.getInstance().reportVerifyTriggered(activity, error.code, businessType, scene);
            }
            // Returning the subject keeps the original request pending until resume or the
            // listener completes it, fails it or feeds it.
            return subject;
        } else {
            return Observable.error(unhandledError);
        }
    }

    public final void resume(final FragmentActivity activity, final ApiException error, final String requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, error, requestCode}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, error, requestCode}, this, changeQuickRedirect, false, "");
            return;
        }
        // A null or empty code means there is nothing to verify, so the pending stream completes
        // with no items and no error.
        if (TextUtils.isEmpty(requestCode)) {
            subject.onCompleted();
            return;
        }
        if (reportEnabled) {
            // When no exception was passed, -999 is reported in place of its code.
            LoginMonitor.getInstance().reportVerifyEvent(activity, businessType, scene, error != null ? error.code : -999);
        }
        // For the account business type the event is recorded twice, once by the general report
        // above and once by this account-specific report.
        if (reportEnabled && TextUtils.equals("account", businessType)) {
            LoginMonitor.getInstance().reportAccountVerifyEvent(activity, businessType, scene, error != null ? error.code : -999);
        }
        try {
            final YodaVerifyBuilder yodaVerifyBuilder = YodaVerifyBuilder.create();
            int theme;
            // The theme is applied only when the lookup returns something other than -1; otherwise
            // the builder keeps its default.
            if ((theme = YodaThemeUtils.getYodaTheme(activity, 1)) != -1) {
                yodaVerifyBuilder.setTheme(theme);//设置主题
            }
            // Reports 0 when verification starts; the listener later reports 1 on success, -1 on
            // failure and 2 on cancel.
            LoginMetricsReporter.reportFirstIdentify(0);
            // The callbacks can fire after resume has returned; they capture the activity and read
            // the instance fields, so every outcome ends up in the same subject.
            YodaConfirm.getInstance(activity, new YodaResponseListener() {
                @Override
                public void onYodaResponse(String requestCode, String response) {
                    if (PatchProxy.isSupport(new Object[]{requestCode, response}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{requestCode, response}, this, changeQuickRedirect, false, "");
                        return;
                    }
                    // A non-empty code counts as a pass: the caller's VerifyCallback reissues the
                    // request, and the result of that request becomes the subject's output.
                    if (!TextUtils.isEmpty(requestCode)) {
                        if (verifyCallback != null) {
                            verifyCallback.onVerify(requestCode, response).subscribe(subject);
                        }
                        if (reportEnabled) {
                            LoginMonitor.getInstance().reportVerifyEvent(activity, businessType, scene, 1);
                        }
                    } else {
                        // An empty code from the verifier ends the stream without items or error,
                        // the same as the empty case at the top of resume.
                        subject.onCompleted();
                    }
                    // Only a first verification with no response is recorded as a failure; every
                    // other response, including any later verification, is reported as a success.
                    if (SkyeyeMonitor2.isFirstVerify(businessType, notBindPhone) && TextUtils.isEmpty(response)) {
                        LoginMetricsReporter.reportFirstIdentify(-1);
                        SkyeyeMonitor2.reportFailure(1, "没有responseCode", businessType,notBindPhone, "first_yoda_verify_no_response_code");
                    } else {
                        SkyeyeMonitor2.reportSuccess(businessType,notBindPhone);
                        LoginMetricsReporter.reportFirstIdentify(1);
                    }
                    LogUtils2.log("YodaConfirmSDKErrorResumeHandler.errorResume", "", "requestCode is : " + requestCode);
                }

                @Override
                public void onCancel(String requestCode) {
                    if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "");
                        return;
                    }
                    LoginMetricsReporter.reportFirstIdentify(2);
                    // A cancel reaches subscribers as an ApiException with code 2, which sets it
                    // apart from the code 3 used for verifier errors and launch failures.
                    subject.onError(new ApiException("", 2, ""));
                    LogUtils2.log("YodaConfirmSDKErrorResumeHandler.errorResume", "onCancel", "requestCode is : "+requestCode);
                    SkyeyeMonitor2.reportFailure(0, "取消一次验证",businessType,notBindPhone, "first_yoda_verify_cancel");
                }

                @Override
                public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                    if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "");
                        return;
                    }
                    LoginMetricsReporter.reportFirstIdentify(-1);
                    subject.onError(new ApiException("", 3, ""));
                    // A null error is reported to SkyeyeMonitor2 as code 0 with an empty message,
                    // but to LoginMonitor as -999.
                    SkyeyeMonitor2.reportFailure(error != null ? error.code : 0, error != null ? error.message : "",businessType,notBindPhone,"first_yoda_verify_failed");
                    if (reportEnabled) {
                        LoginMonitor.getInstance().reportVerifyEvent(activity, businessType, scene, error != null ? error.code : -999);
                    }
                    LogUtils2.log("YodaConfirmSDKErrorResumeHandler.errorResume", "onError", "requestCode is : " + requestCode + ", , error code is : " + (error != null ? error.code : "error is null"));
                }
            }).registerBusinessUIConfig(yodaVerifyBuilder).startConfirm(requestCode);
        } catch (Exception e) {
            ErrorReporter2.report(e);
            // Any exception while building or starting the verifier is reported and then turned
            // into the same code 3 error, which ends the pending stream.
            subject.onError(new ApiException("", 3, ""));
        }
    }

    /**
     * Static readers of the handler's private state that take the instance as an argument; they
     * use raw types, so callers get an unchecked VerifyCallback and PublishSubject.
     */
    public static VerifyCallback getVerifyCallback(YodaConfirmErrorResumeHandler arg){
        return arg.verifyCallback;
    }

    public static PublishSubject getSubject(YodaConfirmErrorResumeHandler arg){
        return arg.subject;
    }

    public static boolean isReportEnabled(YodaConfirmErrorResumeHandler arg){
        return arg.reportEnabled;
    }

    public static String getBusinessType(YodaConfirmErrorResumeHandler arg){
        return arg.businessType;
    }

    public static String getScene(YodaConfirmErrorResumeHandler arg){
        return arg.scene;
    }

    public static boolean isNotBindPhone(YodaConfirmErrorResumeHandler arg){
        return arg.notBindPhone;
    }
}
