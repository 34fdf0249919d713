/*
 * Requests the wallet home data from the /api/wallet/walletmain path and yields a WalletMain,
 * answering false to shouldAddFingerprint.
 */
package com.meituan.android.wallet.index.request;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.android.wallet.index.bean.WalletMain;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 钱包首页数据接口
 */
public class WalletMainRequest extends BaseBusinessRequest<WalletMain> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }


    @Override
    public String getPath2() {
        return "/api/wallet/walletmain";
    }
}
