/*
 * Builds the request for the /cashier/querywxnpopen path. It sends the trade number and pay token,
 * adds an nb_source value only when one is given, and reads the response as a WxNoPassStatus.
 */
package com.meituan.android.cashier.model.request;

import android.text.TextUtils;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.android.paycommon.lib.wxpay.bean.WxNoPassStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QueryWxNpOpenRequest extends BaseBusinessRequest<WxNoPassStatus> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public QueryWxNpOpenRequest(String tradeNo, String payToken, String nbSource) {

        if (PatchProxy.isSupport(new Object[] {tradeNo, payToken, nbSource}, this, changeQuickRedirect, false, "cff51c58c8df5418449a8f9582a1d2fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {tradeNo, payToken, nbSource}, this, changeQuickRedirect, false, "cff51c58c8df5418449a8f9582a1d2fb");
            return;
        }

        getParams().put("tradeno", tradeNo);
        getParams().put("pay_token", payToken);
        // A null or empty source is left out of the parameters, so it is never sent as an empty
        // value.
        if (!TextUtils.isEmpty(nbSource)) {
            getParams().put("nb_source", nbSource);
        }
    }

    @Override
    public String getPath2() {
        return "/cashier/querywxnpopen";
    }
}
