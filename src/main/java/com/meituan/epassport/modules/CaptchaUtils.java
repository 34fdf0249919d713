/*
 * Turns a failed account login into a captcha-then-retry flow, producing a new observable login
 * result. Each overload hides the progress indicator and hands the error to
 * BizErrorHelper.captchaErrorResume. When a captcha code and token come back, the callback writes
 * them into the caller's request map and issues the account login again on the io scheduler. The
 * second overload also copies the original server error into an ErrorEnvelope and marks it
 * consumed, so its caller can see which error led to the retry.
 */
package com.meituan.epassport.modules;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ErrorEnvelope;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CaptchaUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns an observable that stands in for the failed login; the retry runs only if
     * captchaErrorResume invokes the callback with a code and token.
     */
    public static Observable<BizApiResponse<User>> CaptchaAccountLoginConfirm(final BaseView view,
                                                                               final Throwable e,
                                                                               final Map<String, String> map,
                                                                               final EPassportApi api) {
        if (PatchProxy.isSupport(new Object[]{view, e, map, api}, null, changeQuickRedirect, true, "97759fc42cef9f41f47a3588f98bfefe", 4611686018427387904L)) {
            return (Observable<BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[]{view, e, map, api}, null, changeQuickRedirect, true, "97759fc42cef9f41f47a3588f98bfefe");
        }

        // Hides progress first so the captcha prompt is not shown on top of a loading indicator.
        view.showProgress(false);

        return BizErrorHelper.captchaErrorResume(
                view,
                e,
                1,
                (code, token) -> {
                    // The caller's map is changed in place, so these captcha keys stay in it after
                    // this call and overwrite any earlier values under the same keys.
                    map.put("captcha_v_token", token);
                    map.put("captcha_code", code);
                    // Reuses the original login parameters plus the captcha fields.
                    // handleResumeResult shapes the retry result, and subscribeOn moves the
                    // network call onto the io scheduler.
                    Observable<BizApiResponse<User>> resp = api.loginWithAccount(
                            map
                    )
                            .compose(RxTransformer.<User>handleResumeResult())
                            .subscribeOn(Schedulers.io());

                    return resp;
                });
    }

    /**
     * Same flow as the overload above, plus recording the triggering server error in the given
     * envelope, which may be null.
     */
    public static Observable<BizApiResponse<User>> CaptchaAccountLoginConfirm(final BaseView view,
                                                                               final Throwable e,
                                                                               final Map<String, String> map,
                                                                               final EPassportApi api,
                                                                               final ErrorEnvelope envelope) {
        if (PatchProxy.isSupport(new Object[]{view, e, map, api, envelope}, null, changeQuickRedirect, true, "8679092723450b252340178e8ac03de5", 4611686018427387904L)) {
            return (Observable<BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[]{view, e, map, api, envelope}, null, changeQuickRedirect, true, "8679092723450b252340178e8ac03de5");
        }

        view.showProgress(false);

        return BizErrorHelper.captchaErrorResume(
                view,
                e,
                1,
                (code, token) -> {
                    map.put("captcha_v_token", token);
                    map.put("captcha_code", code);

                    // Runs inside the callback even when envelope is null, so an error e that is
                    // not a ServerException throws ClassCastException at retry time, before the
                    // login is re-sent.
                    ServerException serverException = (ServerException) e;
                    if (envelope != null) {
                        envelope.setErrorCode(serverException.code);
                        envelope.setErrorMessage(serverException.message);
                        // Flags the envelope as already handled, after its code and message were
                        // set from the server error.
                        envelope.setComsumed(true);
                    }
                    Observable<BizApiResponse<User>> resp = api.loginWithAccount(
                            map
                    )
                            .compose(RxTransformer.<User>handleResumeResult())
                            .subscribeOn(Schedulers.io());

                    return resp;
                });
    }

}
