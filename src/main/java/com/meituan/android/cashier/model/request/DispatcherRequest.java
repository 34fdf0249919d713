package com.meituan.android.cashier.model.request;

import android.text.TextUtils;

import com.meituan.android.cashier.model.bean.CashierChannel;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DispatcherRequest extends BaseBusinessRequest<CashierChannel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Works the same way as PayInfoRequest, but takes loose arguments instead of a PayInfoParams.
     */
    public DispatcherRequest(String tradeno, String token, String callbackUrl, int installedApps) {
        if (PatchProxy.isSupport(new Object[]{tradeno, token, callbackUrl, installedApps}, this, changeQuickRedirect, false, "a85a024afc1e88250a3116c0dedb2872", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tradeno, token, callbackUrl, installedApps}, this, changeQuickRedirect, false, "a85a024afc1e88250a3116c0dedb2872");
            return;
        }
        getParams().put("tradeno", tradeno);
        getParams().put("pay_token", token);
        // Zero or negative counts are left out entirely rather than sent as "0".
        if (installedApps > 0) {
            getParams().put("installed_apps", String.valueOf(installedApps));
        }
        // Null and empty URLs are both skipped.
        if (!TextUtils.isEmpty(callbackUrl)) {
            getParams().put("callback_url", callbackUrl);
        }
    }

    @Override
    public String getPath2() {
        return "/cashier/dispatcher";
    }
}
