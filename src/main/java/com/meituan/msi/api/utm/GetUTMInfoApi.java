/*
 * Answers the getUTMInfo call by building a GetUTMInfoResponse from the application context and
 * shared CommonParams values, then handing it to context.onSuccess. Both methods first ask
 * PatchProxy whether the call should be dispatched elsewhere; if so, the local body is skipped.
 * Missing values become empty strings, never null.
 */
package com.meituan.msi.api.utm;

import android.content.Context;

import com.meituan.android.base.CommonParams;
import com.meituan.android.base.util.CampaignUtils;
import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetUTMInfoApi implements IMsiApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "getUTMInfo", response = GetUTMInfoResponse.class)
    public void getUTMInfo(ApiContext context) {
        Object[] args = {context};
        // When PatchProxy supports this call, it dispatches it and returns, so no response is sent
        // from the body below.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "02fbd490ea34dca61a22ea844191b53e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "02fbd490ea34dca61a22ea844191b53e");
            return;
        }
        // The response is built from the application-wide context, not from the ApiContext that
        // receives the result.
        context.onSuccess(buildResponse(MsiApp.getContext()));
    }

    private GetUTMInfoResponse buildResponse(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4ede7d744f1acfc3f35232d5a309098e", 4611686018427387904L)) {
            return (GetUTMInfoResponse) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4ede7d744f1acfc3f35232d5a309098e");
        }
        GetUTMInfoResponse utmInfoResponse = new GetUTMInfoResponse();
        UserCenter user = UserCenter.getInstance(context);

        utmInfoResponse.utm_medium = "android";

        utmInfoResponse.utm_term = String.valueOf(CommonParams.cityId);

        // nullToEmpty keeps these fields non-null; for example, an unset defaultImei yields "".
        utmInfoResponse.utm_content = nullToEmpty(CommonParams.defaultImei);
        utmInfoResponse.utm_source = nullToEmpty(CommonParams.deviceUuid);

        try {
            // Any exception from the login-type or campaign lookup leaves utm_campaign empty
            // instead of failing the whole call.
            utmInfoResponse.utm_campaign = nullToEmpty(CampaignUtils.getCampaign(user.getLoginType()));
        } catch (Exception e) {
            utmInfoResponse.utm_campaign = "";
        }

        return utmInfoResponse;
    }

    private String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
