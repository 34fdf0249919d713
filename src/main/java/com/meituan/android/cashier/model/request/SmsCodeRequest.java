/*
 * Points at /cashier/smscode with the response typed as PaymentStatus; it has no constructor, adds
 * no parameters of its own and turns the fingerprint check off.
 */
package com.meituan.android.cashier.model.request;

import com.meituan.android.cashier.model.bean.PaymentStatus;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;

public class SmsCodeRequest extends BaseBusinessRequest<PaymentStatus> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getPath2() {
        return "/cashier/smscode";
    }

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }
}
