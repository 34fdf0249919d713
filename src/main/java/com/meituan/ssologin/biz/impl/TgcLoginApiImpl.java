/*
 * Offers two ways to request an ssoId through the default-URL NetService: getSsoId2 sends a
 * TgcLoginRequest plus three token strings, while getSsoIdAuth2 sends the request alone and
 * returns a typed TgcLoginResponse Observable. Both first let PatchProxy substitute the result.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.BaseApiProvider;
import com.meituan.ssologin.entity.request.TgcLoginRequest;
import com.meituan.ssologin.entity.response.TgcLoginResponse;

public class TgcLoginApiImpl extends BaseApiProvider {

    /**
     * Hides the inherited static field, giving this class its own PatchProxy hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a raw io.reactivex.Observable, so callers get no element type from the compiler. The three
     * token strings are passed in the order iamdc_tgc, x_tgt_s, x_tgt_d, and NetService.getSsoId
     * must take them in that same order.
     */
    public io.reactivex.Observable getSsoId2(
            TgcLoginRequest tgcLoginRequest,
            String iamdc_tgc,
            String x_tgt_s,
            String x_tgt_d){
        if (PatchProxy.isSupport(new Object[]{tgcLoginRequest, iamdc_tgc, x_tgt_s, x_tgt_d},
                this,
                changeQuickRedirect,
                false,
                "db15c88a48bc0c0a0dda6ab5327956bb",4611686018427387904L)) {
            // The patched result is cast to the raw type to match the declared return.
            return (io.reactivex.Observable) PatchProxy.accessDispatch(new Object[]{tgcLoginRequest, iamdc_tgc, x_tgt_s, x_tgt_d}, this, changeQuickRedirect, false, "db15c88a48bc0c0a0dda6ab5327956bb");
        }
        return getDefaultService().getSsoId(tgcLoginRequest, iamdc_tgc, x_tgt_s, x_tgt_d);
    }

    public io.reactivex.Observable<TgcLoginResponse> getSsoIdAuth2(TgcLoginRequest tgcLoginRequest){
        if (PatchProxy.isSupport(new Object[]{tgcLoginRequest},
                this,
                changeQuickRedirect,
                false,
                "8eba7e3ed3acdf271c416143cf903d87",4611686018427387904L)) {
            return (io.reactivex.Observable<TgcLoginResponse>) PatchProxy.accessDispatch(new Object[]{tgcLoginRequest}, this, changeQuickRedirect, false, "8eba7e3ed3acdf271c416143cf903d87");
        }
        // Same request type and service as getSsoId2, but with no token strings, and the result
        // keeps its element type.
        return getDefaultService().getSsoIdAuth(tgcLoginRequest);
    }


}
