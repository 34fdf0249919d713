/*
 * Parameterless request to /api/wallet/precharge whose response is parsed into PrechargeResult;
 * like the other wallet requests, it returns false from shouldAddFingerprint.
 */
package com.meituan.android.wallet.voucher.request;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;

public class PrechargeRequest extends BaseBusinessRequest<PrechargeResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getPath2() {
        return "/api/wallet/precharge";
    }

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }
}
