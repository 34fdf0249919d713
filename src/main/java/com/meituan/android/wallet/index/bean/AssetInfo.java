/*
 * Holds the asset part of the wallet home response, an account block and a card block, both read
 * only through getters and null until filled.
 */
package com.meituan.android.wallet.index.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * wallet 资产信息
 */
@JsonBean
public class AssetInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private AccountInfo accountInfo;
    private CardInfo cardInfo;

    public AssetInfo() {
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }
}
