/*
 * Turns an API error that needs a Yoda identification step into a pending result, and replays the
 * original request once verification succeeds. handleException passes the error to a
 * TicketExceptionHandler wired with a YodaRetryCallback. When that handler absorbs the error, the
 * caller gets resultSubject. That subject stays silent until startYodaVerify, reached through the
 * callback's onTicket, completes it, fails it or feeds the retried request into it. Because it is
 * one PublishSubject per handler, subscribers must attach before Yoda answers, and once it has
 * terminated it delivers nothing further.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.LoginMetricsReporter;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeMonitor2;
import com.meituan.passport.handler.exception.TicketExceptionHandler;
import com.meituan.passport.utils.ErrorReporter2;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.PublishSubject;

//Yoda需要先进行一次识别，这里封装为handler，接手Yoda返回后，重新触发对应的请求
public class YodaResumeHandler<T> extends BaseApiHandler<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Rebuilds the original request from the Yoda token, response code and request code. When it
     * is null, a successful verification replays nothing.
     */
    private YodaResumeHandler.VerifyAction<T> verifyAction;
    /**
     * The only channel through which the verification outcome reaches the caller. It is shared by
     * the observable that handleException returns and by every Yoda listener callback.
     */
    private PublishSubject<T> resultSubject;
    private String scene;
    private String source;

    public interface VerifyAction<T> {
        Observable<T> verify(String ticket, String code, String requestCode);
    }

    //Yoda验证通过之后，需要重新发起的请求
    public YodaResumeHandler(FragmentActivity context, VerifyAction<T> action, String scene, String source) {
        super(context);
        // When PatchProxy reports support for this call, the call is dispatched there and the body
        // below is skipped. The same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{context, action, scene, source}, this, changeQuickRedirect, false, "999b6f20de6ed5d3a4fc9217811a0341", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, action, scene, source}, this, changeQuickRedirect, false, "999b6f20de6ed5d3a4fc9217811a0341");
            return;
        }
        // Created up front so handleException can return it before any Yoda callback exists.
        this.resultSubject = PublishSubject.create();
        this.verifyAction = action;
        this.scene = scene;
        this.source = source;
    }

    @Override
    public Observable<T> handleException(ApiException exception,
                                            final FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{exception, activity}, this, changeQuickRedirect, false, "4bbc67bb6c226d243be0fdb556510733", 4611686018427387904L)) {
            return (Observable<T>) PatchProxy.accessDispatch(new Object[]{exception, activity}, this, changeQuickRedirect, false, "4bbc67bb6c226d243be0fdb556510733");
        }
        // A new TicketExceptionHandler is built for each error. Its callback carries this handler,
        // the activity and the original exception, so onTicket lands in startYodaVerify with that
        // context.
        TicketExceptionHandler exceptionHandler = new TicketExceptionHandler(activity,
                new YodaRetryCallback(this, activity, exception)
        );
        // A null result means the error was taken over for Yoda. Any non-null throwable is passed
        // on unchanged as the failure.
        Throwable e = exceptionHandler.handleException(exception);
        if(e == null) { //异常已交给Yoda处理，等待验证结果
            LoginMonitor.getInstance().reportYodaNeeded(activity, exception.code, scene, source); //登录报警监控上报

            // Nothing is emitted on this until a Yoda listener or the replayed request pushes into
            // it.
            return resultSubject;
        } else {
            // 其它 非标准异常，回调
            return Observable.error(e);
        }

    }

    public final void startYodaVerify(final FragmentActivity activity, final ApiException apiException, String token, final String requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, apiException, token, requestCode}, this, changeQuickRedirect, false, "abc3c86dc19ba85d73090d535c41414c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, apiException, token, requestCode}, this, changeQuickRedirect, false, "abc3c86dc19ba85d73090d535c41414c");
            return;
        }
        // Without a token Yoda cannot start, so the caller's stream completes with no items and no
        // error.
        if (TextUtils.isEmpty(token)) {
            resultSubject.onCompleted();
        } else {
            // -999 stands in for the error code when no exception was passed.
            LoginMonitor.getInstance().reportYodaStatus(activity, scene, source, apiException != null ? apiException.code : -999); //登录报警监控上报
            LoginMonitor.getInstance().reportYodaStart(activity, scene, source, apiException != null ? apiException.code : -999); //登录报警监控上报,进入yoda框
            try {
                // 一次识别数据上报
                LoginMetricsReporter.reportFirstIdentify(0);
                // The listener methods run later, after startConfirm(token) opens verification.
                // Each path either feeds or terminates resultSubject.
                YodaConfirm.getInstance(activity, new YodaResponseListener() {
                    @Override
                    public void onYodaResponse(String token, String responseCode) {
                        if (PatchProxy.isSupport(new Object[]{token, responseCode}, this, changeQuickRedirect, false, "0235a20c00e0d1465a8dbc6250502df6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{token, responseCode}, this, changeQuickRedirect, false, "0235a20c00e0d1465a8dbc6250502df6");
                            return;
                        }
                        //布控的成功回调
                        if (!TextUtils.isEmpty(token)) {
                            // subscribe forwards the retried request's items, error and completion
                            // into resultSubject, so the subject ends when that request ends. An
                            // empty token completes the subject with no items.
                            if (verifyAction != null) {
                                //验证通过，去触发之前的请求
                                verifyAction.verify(token, responseCode, requestCode).subscribe(resultSubject);
                            }
                            // Status 1 is reported on every non-empty token, whether or not a
                            // response code came back.
                            LoginMonitor.getInstance().reportYodaStatus(activity, scene, source, 1); //登录报警监控上报
                            if (!TextUtils.isEmpty(responseCode)) {
                                // The response code only selects which metrics are sent. For
                                // example, a token "t" with an empty responseCode still replays
                                // the request, but logs reportFirstIdentify(-1) and the
                                // no-response-code failure.
                                SkyeyeMonitor2.reportSuccess(scene, true);
                                LoginMetricsReporter.reportFirstIdentify(1);
                            } else {
                                LoginMetricsReporter.reportFirstIdentify(-1);
                                SkyeyeMonitor2.reportFailure(1, "没有responseCode", scene, true, "first_yoda_verify_no_response_code");
                            }
                        } else {
                            // A success callback with an empty token is treated like a missing
                            // ticket: the stream completes with no items.
                            resultSubject.onCompleted();
                        }
                    }

                    @Override
                    public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                        if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "78a0b652d63863b60e908ec3d30d1285", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "78a0b652d63863b60e908ec3d30d1285");
                            return;
                        }
                        LoginMetricsReporter.reportFirstIdentify(-1);
                        // A verification error surfaces as ApiException code 3, the same code used
                        // when starting Yoda throws. Cancel uses code 2, so subscribers can tell
                        // the two apart by code.
                        resultSubject.onError(new ApiException("", 3, ""));
                        LoginMonitor.getInstance().reportYodaStatus(activity, scene, source, apiException != null ? apiException.code : -999); //登录报警监控上报
                        // A null error is reported as code 0 with an empty message.
                        SkyeyeMonitor2.reportFailure(error != null ? error.code : 0, error != null ? error.message : "", scene, true, "first_yoda_verify_failed");
                    }

                    @Override
                    public void onCancel(String requestCode) {
                        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "e2181e5862fd221166c26b86f3ddd10d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "e2181e5862fd221166c26b86f3ddd10d");
                            return;
                        }
                        LoginMetricsReporter.reportFirstIdentify(2);
                        // Cancellation fails the caller's stream with code 2 rather than
                        // completing it.
                        resultSubject.onError(new ApiException("", 2, ""));
                        SkyeyeMonitor2.reportFailure(0, "取消一次验证", scene, true, "first_yoda_verify_cancel");
                    }
                }).startConfirm(token);

            } catch (Exception e) {
                // A failure while starting Yoda is reported and ends the subject with code 3.
                ErrorReporter2.report(e);
                resultSubject.onError(new ApiException("", 3, ""));
            }
        }
    }

}
