/*
 * Page model for choosing a bank card: a title, an optional alert, the list of existing cards, the
 * entry for adding a new card and transfer details, all bound by Gson.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class PayBankInfo implements Serializable {
    @SerializedName(value = "alert")
    private AlertInfo alert;
    @SerializedName(value = "page_title")
    private String pageTitle;
    @SerializedName(value = "banklist")
    private List<BankCard2> bankList;
    @SerializedName(value = "use_newcard")
    private BankCard2 useNewCard;
    @SerializedName(value = "trans_info")
    private OutMoneyInfo transInfo;

    public AlertInfo getAlert() {
        return alert;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public OutMoneyInfo getTransInfo() {
        return transInfo;
    }

    /**
     * Each call runs ListUtils.removeNullElements on the stored list and then returns that same
     * list reference, not a copy, so whatever that call changes is seen by every later caller.
     */
    public List<BankCard2> getBankList() {
        ListUtils.removeNullElements(bankList);
        return bankList;
    }

    public BankCard2 getUseNewCard() {
        return useNewCard;
    }
}
