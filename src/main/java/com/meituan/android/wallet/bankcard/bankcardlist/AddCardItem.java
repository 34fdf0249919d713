package com.meituan.android.wallet.bankcard.bankcardlist;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 底部点击"添加银行卡"
 */
@JsonBean
public class AddCardItem {
    /** patch 标记 */
    public static ChangeQuickRedirect changeQuickRedirect;
}
