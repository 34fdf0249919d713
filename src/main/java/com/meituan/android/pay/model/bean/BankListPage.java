/*
 * Models a page that lists bank cards, and picks a card from that list for a given payment amount.
 * All list access goes through getBankList, which strips null entries from the stored list in
 * place before returning it, so the selection loops never see a null entry. Several methods first
 * ask Robust's PatchProxy whether a replacement is registered and, if so, return the dispatched
 * result instead of running their own body. Whether a card can pay an amount is decided by
 * BankCard2.isAmountAllowed and isUnavailable, not here.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class BankListPage implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("page_title")
    private String pageTitle;//页面标题
    @SerializedName("page_subtitle")
    private String pageSubtitle;//页面副标题
    @SerializedName("page_subtitle2")
    private String pageSubtitle2;//第二副标题
    @SerializedName("banklist")
    private List<BankCard2> bankList; //银行卡列表


    public List<BankCard2> getBankList() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BankListPage.changeQuickRedirect;
        // When PatchProxy reports a patch for this method, its dispatched result is returned and
        // the null removal below is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c3144a18811ba4544c02a78831c85cae",
                4611686018427387904L)) {
            return (List<BankCard2>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "c3144a18811ba4544c02a78831c85cae");
        }
        // Mutates the stored list itself, so the removed nulls are gone for every later caller
        // too. It runs again on each call, so loops that call getBankList repeatedly repeat the
        // removal.
        ListUtils.removeNullElements(bankList);
        return bankList;
    }

    public String getPageSubtitle() {
        return pageSubtitle;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getPageSubtitle2() {
        return pageSubtitle2;
    }

    public BankCard2 getBankForAmount(float amount) {
        Object[] args = {new Float(amount)};
        ChangeQuickRedirect changeQuickRedirect = BankListPage.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7ab5542720bf19ee7280edaf2b8276a5",
                4611686018427387904L)) {
            return (BankCard2) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "7ab5542720bf19ee7280edaf2b8276a5");
        }
        // Picks in two stages. If no "quickbank" entry rejects the amount, the list's first entry
        // is returned directly. Otherwise the first entry whose isAmountAllowed accepts the amount
        // is returned. For example, with [A, B] where A is a quickbank entry that rejects 500, a
        // call with 500 goes to the loop and returns B if B accepts 500, or null if neither does.
        if (!CollectionUtils2.isListEmpty(getBankList())) {
            if (isQuickBankAllowed(amount)) {
                return getBankList().get(0);
            } else {
                for (BankCard2 bank : getBankList()) {
                    if (bank.isAmountAllowed(amount)) {
                        return bank;
                    }
                }
            }
        }
        // Reached for an empty list, or when the loop finds no entry that accepts the amount.
        return null;
    }

    public BankCard2 getLastBank() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BankListPage.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f4971d97c16c11b3a32cbbe05f655727",
                4611686018427387904L)) {
            return (BankCard2) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "f4971d97c16c11b3a32cbbe05f655727");
        }
        // The emptiness check guarantees a size of at least 1, so size - 1 never goes negative.
        if (!CollectionUtils2.isListEmpty(getBankList())) {
            int size = getBankList().size();
            //获取列表里面的最后一项
            return getBankList().get(size - 1);
        } else {
            return null;
        }
    }

    public boolean isQuickBankAllowed(float amount) {
        Object[] args = {new Float(amount)};
        ChangeQuickRedirect changeQuickRedirect = BankListPage.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5007e00425a112455f086b9513743426",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "5007e00425a112455f086b9513743426");
        }
        // Only entries whose bank type equals "quickbank" are tested; other types never change the
        // result. An empty list, or one with no quickbank entry, yields true.
        if (!CollectionUtils2.isListEmpty(getBankList())) {
            for (BankCard2 bank : getBankList()) {
                if ("quickbank".equals(bank.getBankType()) && !bank.isAmountAllowed(amount)) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isAllBankAllowed(float amount) {
        Object[] args = {new Float(amount)};
        ChangeQuickRedirect changeQuickRedirect = BankListPage.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "22a962006a0208fb92114474047854c6",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "22a962006a0208fb92114474047854c6");
        }
        // Vacuously true for an empty list. Otherwise a single entry that rejects the amount makes
        // the result false.
        if (!CollectionUtils2.isListEmpty(getBankList())) {
            for (BankCard2 bank : getBankList()) {
                if (!bank.isAmountAllowed(amount)) return false;
            }
        }
        return true;
    }

    /**
     * 默认卡：列表第一张；列表为空时为 null
     */
    public BankCard2 getDefaultBank() {
        return CollectionUtils2.isListEmpty(getBankList()) ? null : getBankList().get(0);
    }

    /**
     * 能付 amount 的第一张卡；没有时为 null
     */
    public BankCard2 findAvailableBank(float amount) {
        if (!CollectionUtils2.isListEmpty(getBankList())) {
            for (BankCard2 bank : getBankList()) {
                // Uses BankCard2.isUnavailable, which is a separate test from the isAmountAllowed
                // check that getBankForAmount relies on.
                if (!bank.isUnavailable(amount)) {
                    return bank;
                }
            }
        }
        return null;
    }

    /**
     * Also true for an empty list, since findAvailableBank then returns null.
     */
    public boolean isAllUnavailable(float amount) {
        return findAvailableBank(amount) == null;
    }
}
