/*
 * Implements CaptchaApi by forwarding each call to a NetService obtained from BaseApiProvider. The
 * login image captcha and the captcha check use the default base URL, while fetching and verifying
 * the IAM image captcha use the alternate one. Each method first offers the call to PatchProxy and
 * returns the dispatched result when isSupport says so; otherwise it returns the NetService
 * Observable without subscribing to it.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.BaseApiProvider;
import com.meituan.ssologin.biz.api.CaptchaApi;
import com.meituan.ssologin.entity.request.CaptchaRequest;
import com.meituan.ssologin.entity.request.VerifyIamImgCaptchaRequest;
import com.meituan.ssologin.entity.response.CheckCaptchaResponse;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.IamImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginImgCaptchaResponse;

public class CaptchaApiImpl extends BaseApiProvider implements CaptchaApi {

    /**
     * Hides BaseApiProvider's field of the same name, so the PatchProxy checks in these methods
     * read this class's own hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public io.reactivex.Observable<LoginImgCaptchaResponse> getLoginImgCaptcha2(CaptchaRequest request) {
        if (PatchProxy.isSupport(new Object[]{request},
                this,
                changeQuickRedirect,
                false,
                "ccb27e8678dc6ad6f016246f191d9dd3",4611686018427387904L)) {
            return (io.reactivex.Observable<LoginImgCaptchaResponse>) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "ccb27e8678dc6ad6f016246f191d9dd3");
        }
        // The request object is handed over unchanged, and this layer adds no fields.
        return getDefaultService().getLoginImgCaptcha(request);
    }

    @Override
    public io.reactivex.Observable<CheckCaptchaResponse> checkCaptcha2(String passport, String ticket, String randstr) {
        if (PatchProxy.isSupport(new Object[]{passport, ticket, randstr},
                this,
                changeQuickRedirect,
                false,
                "9b36bcca1f9f015dde5f09f711d247ec",4611686018427387904L)) {
            return (io.reactivex.Observable<CheckCaptchaResponse>) PatchProxy.accessDispatch(new Object[]{passport, ticket, randstr}, this, changeQuickRedirect, false, "9b36bcca1f9f015dde5f09f711d247ec");
        }
        // The three strings go through positionally in the same order, and since all are String,
        // swapping two of them would still compile.
        return getDefaultService().checkCaptcha(passport, ticket, randstr);
    }

    @Override
    public io.reactivex.Observable<IamImgCaptchaResponse> getIamImgCaptcha2(String ssoId) {
        if (PatchProxy.isSupport(new Object[]{ssoId},
                this,
                changeQuickRedirect,
                false,
                "a1f506e043f41650e7aabb30a2d1045b",4611686018427387904L)) {
            return (io.reactivex.Observable<IamImgCaptchaResponse>) PatchProxy.accessDispatch(new Object[]{ssoId}, this, changeQuickRedirect, false, "a1f506e043f41650e7aabb30a2d1045b");
        }
        // Like verifyIamImgCaptcha2, this uses the alternate base URL, not the default one used by
        // the two login captcha calls.
        return getAltService().getIamImgCaptcha(ssoId);
    }

    @Override
    public io.reactivex.Observable<IamBaseResponse> verifyIamImgCaptcha2(String imgCaptchaValue, String ssoId) {
        if (PatchProxy.isSupport(new Object[]{imgCaptchaValue, ssoId},
                this,
                changeQuickRedirect,
                false,
                "9ab69ba3dfdf6c412296f37dabdc0da2",4611686018427387904L)) {
            return (io.reactivex.Observable<IamBaseResponse>) PatchProxy.accessDispatch(new Object[]{imgCaptchaValue, ssoId}, this, changeQuickRedirect, false, "9ab69ba3dfdf6c412296f37dabdc0da2");
        }
        // This is the only method here that wraps its arguments: the value comes first, then
        // ssoId, and both are String, so the compiler would not catch a swap.
        return getAltService().verifyIamImgCaptcha(new VerifyIamImgCaptchaRequest(imgCaptchaValue, ssoId));
    }


}
