/*
 * JSON-mapped result holding one BankCardList, read through getBankCard; the field stays null
 * unless the mapping fills it.
 */
package com.meituan.android.wallet.bankcard.bankcardlist;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.wallet.bankcard.append.bean.BankCardList;
import com.meituan.robust.ChangeQuickRedirect;

@JsonBean
public class BankCardListResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BankCardList bankCard;

    public BankCardList getBankCard() {
        return bankCard;
    }
}
