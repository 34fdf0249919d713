/*
 * Builds the withdrawal preview request. It targets /api/wallet/prewithdraw with no parameters,
 * expects a WithdrawPreviewBean and tells the base request not to add a fingerprint.
 */
package com.meituan.android.wallet.withdraw.request;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 预览请求
 */
public class PreWithdrawRequest extends BaseBusinessRequest<WithdrawPreviewBean> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getPath2() {
        return "/api/wallet/prewithdraw";
    }

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }

}
