/*
 * Request for the wallet bank card list, with the response parsed as BankCardListData; it goes to
 * the path from getPath2 and returns false from shouldAddFingerprint.
 */
package com.meituan.android.wallet.bankcard.bankcardlist;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;

public class BankCardListRequest extends BaseBusinessRequest<BankCardListData>{
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }

    @Override
    public String getPath2() {
        return "/api/wallet/bankcard";
    }
}
