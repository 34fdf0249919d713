/*
 * Holds the bank card list response as two lists, cards and subCards, which the list fragment
 * reads in that order through the two getters. Each getter runs ListUtils.removeNullElements on
 * its stored field first and then returns that same field reference, not a new list.
 */
package com.meituan.android.wallet.bankcard.bankcardlist;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;
import com.meituan.android.wallet.bankcard.detail.BankCardDetail;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class BankCardListData implements Serializable {
    /** patch 标记 */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    private List<BankCardDetail> cards;
    private List<BankCardDetail> subCards;

    public List<BankCardDetail> getCards() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0307dbde7d5de7c3e473f515c3442a61", 4611686018427387904L)) {
            return (List<BankCardDetail>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0307dbde7d5de7c3e473f515c3442a61");
        }
        // This runs on every call, and showCardList calls this getter up to three times, so the
        // helper runs on each of those calls.
        ListUtils.removeNullElements(cards);
        return this.cards;
    }

    public List<BankCardDetail> getSubCards() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "07b56db1ff84928e5d10cdf39fa2d309", 4611686018427387904L)) {
            return (List<BankCardDetail>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "07b56db1ff84928e5d10cdf39fa2d309");
        }
        // Same handling as getCards, for the second list that showCardList appends after the main
        // cards.
        ListUtils.removeNullElements(subCards);
        return this.subCards;
    }
}
