/*
 * Maps the LoginApi SMS and trusted-device login calls onto two backing services. Requests that
 * arrive as objects go to getDefaultService unchanged. The IAM send and verify calls first pack
 * their string arguments into request objects for getAltService. Every method first offers the
 * call to PatchProxy under its own key, with its arguments in os, and returns the dispatched
 * result when the call is accepted. No state is kept between calls apart from the static
 * changeQuickRedirect hook. Each method returns the service's Observable without subscribing to
 * it.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.BaseApiProvider;
import com.meituan.ssologin.biz.api.LoginApi;
import com.meituan.ssologin.entity.request.NativeCommonSmsCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeTrustedDeviceDTO;
import com.meituan.ssologin.entity.request.SendIamSmsCaptchaRequest;
import com.meituan.ssologin.entity.request.SendSmsCodeRequest;
import com.meituan.ssologin.entity.request.SmsLoginRequest;
import com.meituan.ssologin.entity.request.VerifyIamSmsCaptchaRequest;
import com.meituan.ssologin.entity.request.VerifySmsCaptchaRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SendSmsCodeResponse;

public class SmsApiImpl extends BaseApiProvider implements LoginApi {
    /**
     * Shared by all seven methods; each copies it into a local before the PatchProxy check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public io.reactivex.Observable<SendSmsCodeResponse> sendSmsCode(SendSmsCodeRequest sendSmsCodeRequest) {
        Object[] os = {sendSmsCodeRequest};
        ChangeQuickRedirect changeQuickRedirect = SmsApiImpl.changeQuickRedirect;
        // Each method passes a different key here. When the call is accepted, the dispatched
        // result is returned instead of calling the service.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "3dfc19e86e717098046ee940a05c2a1d",
                4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "3dfc19e86e717098046ee940a05c2a1d");
        }
        // Goes through sendLoginSmsCode. The native DTO in sendNativeCommonSmsCode goes through
        // sendCommonSmsCode instead.
        return getDefaultService().sendLoginSmsCode(sendSmsCodeRequest);
    }

    @Override
    public io.reactivex.Observable<SendSmsCodeResponse> sendNativeCommonSmsCode(NativeCommonSmsCodeRequestDTO sendSmsCodeRequest) {
        Object[] os = {sendSmsCodeRequest};
        ChangeQuickRedirect changeQuickRedirect = SmsApiImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d45a4533538702d8a8d519a03601d985",
                4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "d45a4533538702d8a8d519a03601d985");
        }
        // Both send methods emit SendSmsCodeResponse even though they call different service
        // methods.
        return getDefaultService().sendCommonSmsCode(sendSmsCodeRequest);
    }

    @Override
    public io.reactivex.Observable<LoginResponse> verifySmsCaptchaLogin(VerifySmsCaptchaRequest verifySmsCaptchaRequest) {
        Object[] os = {verifySmsCaptchaRequest};
        ChangeQuickRedirect changeQuickRedirect = SmsApiImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "8ef36cb93ce46d7b20eecb8d63a47e94",
                4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "8ef36cb93ce46d7b20eecb8d63a47e94");
        }
        // Verifying the code emits a LoginResponse, so a successful verification is itself the
        // login result.
        return getDefaultService().verifySmsCaptcha(verifySmsCaptchaRequest);
    }

    @Override
    public io.reactivex.Observable<LoginResponse> nativeTrustedDeviceLogin(NativeTrustedDeviceDTO verifySmsCaptchaRequest) {
        Object[] os = {verifySmsCaptchaRequest};
        ChangeQuickRedirect changeQuickRedirect = SmsApiImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "34eac683397320ccd83040fbec38e7dc",
                4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "34eac683397320ccd83040fbec38e7dc");
        }
        // The trusted-device DTO goes to verifyCommonCaptcha and emits the same LoginResponse type
        // as the SMS captcha login above.
        return getDefaultService().verifyCommonCaptcha(verifySmsCaptchaRequest);
    }

    @Override
    public io.reactivex.Observable<IamBaseResponse> sendIamSmsCode(String sessionId, String uuid, String lsid) {
        // os follows the method's parameter order, not the constructor order used below.
        Object[] os = {sessionId, uuid, lsid};
        ChangeQuickRedirect changeQuickRedirect = SmsApiImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7525a7e0d89f51c071d9886cb097bd11",
                4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "7525a7e0d89f51c071d9886cb097bd11");
        }
        // The constructor takes uuid, lsid, sessionId, which differs from the parameter order. For
        // example, sendIamSmsCode(s, u, l) builds (u, l, s), so keep this mapping when changing
        // either side.
        SendIamSmsCaptchaRequest sendIamSmsCaptchaRequest = new SendIamSmsCaptchaRequest(uuid, lsid, sessionId);
        // The two IAM calls use getAltService; all other methods here use getDefaultService.
        return getAltService().sendIamSmsCaptcha(sendIamSmsCaptchaRequest);
    }

    /**
     * The return type is a raw Observable, so callers get no element type and must cast what it
     * emits.
     */
    @Override
    public io.reactivex.Observable verifySmsCode(String sessionId, String smsCaptcha, String uuid) {
        Object[] os = {sessionId, smsCaptcha, uuid};
        ChangeQuickRedirect changeQuickRedirect = SmsApiImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "bf25bc1f3a9677126390040a92efc870",
                4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "bf25bc1f3a9677126390040a92efc870");
        }
        // The constructor takes sessionId, uuid, smsCaptcha, swapping the last two parameters. For
        // example, verifySmsCode(s, code, u) builds (s, u, code).
        VerifyIamSmsCaptchaRequest verifyIamSmsCaptchaRequest = new VerifyIamSmsCaptchaRequest(sessionId, uuid, smsCaptcha);
        return getAltService().verifyIamSmsCaptcha(verifyIamSmsCaptchaRequest);
    }

    /**
     * Also a raw Observable; the whole SmsLoginRequest is forwarded to smsLogin without change.
     */
    @Override
    public io.reactivex.Observable smsLogin2(SmsLoginRequest request) {
        Object[] os = {request};
        ChangeQuickRedirect changeQuickRedirect = SmsApiImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "da59eee27338d5f2ff2f4741d268f8ed",
                4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "da59eee27338d5f2ff2f4741d268f8ed");
        }
        return getDefaultService().smsLogin(request);
    }

}
