/*
 * Builds the /cashier/payinfo request for a PayInfo from a PayInfoParams. It always sends the
 * trade number and pay token, sends installed_apps only when positive and callback_url only when
 * non-empty, and returns false for the fingerprint check.
 */
package com.meituan.android.cashier.model.request;

import android.text.TextUtils;

import com.meituan.android.cashier.model.bean.PayInfo;
import com.meituan.android.cashier.model.params.PayInfoParams;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayInfoRequest extends BaseBusinessRequest<PayInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * payInfoParams must be non-null because its fields are read without a check.
     */
    public PayInfoRequest(PayInfoParams payInfoParams) {
        if (PatchProxy.isSupport(new Object[]{payInfoParams}, this, changeQuickRedirect, false, "4602e06d6e6789528a0a29cac572c0e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payInfoParams}, this, changeQuickRedirect, false, "4602e06d6e6789528a0a29cac572c0e0");
            return;
        }
        getParams().put("tradeno", payInfoParams.tradeNo);
        getParams().put("pay_token", payInfoParams.payToken);
        // An installedApps of 0 sends nothing and 3 sends "3"; TextUtils.isEmpty drops a null or
        // "" callback URL in the same way.
        if (payInfoParams.installedApps > 0) {
            getParams().put("installed_apps", String.valueOf(payInfoParams.installedApps));
        }
        if (!TextUtils.isEmpty(payInfoParams.callbackUrl)) {
            getParams().put("callback_url", payInfoParams.callbackUrl);
        }
    }

    @Override
    public String getPath2() {
        return "/cashier/payinfo";
    }

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }
}
