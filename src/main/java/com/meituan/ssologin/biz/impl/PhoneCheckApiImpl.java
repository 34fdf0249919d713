/*
 * Checks a phone number against an MIS account by handing the request unchanged to the service
 * from getDefaultService and returning its Observable. Before that, PatchProxy gets the chance to
 * take over the call through the static changeQuickRedirect hook.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.BaseApiProvider;
import com.meituan.ssologin.biz.api.PhoneCheckApi;
import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;

/**
 * 手机号与 MIS 账号校验接口
 */
public class PhoneCheckApiImpl extends BaseApiProvider implements PhoneCheckApi {
    /**
     * Hook read on every call; while PatchProxy.isSupport reports false for it, the method runs
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public io.reactivex.Observable<CheckedPhoneAndMisResponse> checkPhoneAndMis(final CheckedPhoneAndMisRequest checkedPhoneAndMisRequest) {
        Object[] os = {checkedPhoneAndMisRequest};
        ChangeQuickRedirect changeQuickRedirect = PhoneCheckApiImpl.changeQuickRedirect;
        // If PatchProxy accepts the call under this key, its dispatched result, built from the
        // request in os, replaces the service call below.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "8480b51dbfe6daeb06247f731268692f",
                4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "8480b51dbfe6daeb06247f731268692f");
        }
        // Nothing is subscribed here; the Observable is returned as built.
        return getDefaultService().checkedPhoneAndMis(checkedPhoneAndMisRequest);
    }
}
