/*
 * Describes the request to the wallet balance-info endpoint: its path, the BalanceInfo type the
 * base request parses the reply into, and that no fingerprint is attached.
 */
package com.meituan.android.wallet.balancelist;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;

public class BalanceInfoRequest extends BaseBusinessRequest<BalanceInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getPath2() {
        return "/api/wallet/balanceinfo";
    }

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }
}
