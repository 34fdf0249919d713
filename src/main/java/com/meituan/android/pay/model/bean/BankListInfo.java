package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;

import com.meituan.android.pay.adapter.BankListContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 银行列表接口（/cashier/banklist）的返回：可选的银行
 */
@JsonBean
public class BankListInfo implements Serializable, BankListContract.BankListData {

    private static final long serialVersionUID = 1L;

    @SerializedName("banklist")
    private List<BankCardInfo> bankList;

    /** 本次要付的金额 */
    @SerializedName("pay_money")
    private double payMoney;

    @SerializedName("card_type_enabled")
    private boolean cardTypeEnabled;

    @Override
    public List<BankCardInfo> getBankList() {
        if (bankList == null) {
            bankList = new ArrayList<>();
        }
        ListUtils.removeNullElements(bankList);
        return bankList;
    }

    @Override
    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    @Override
    public boolean isCardTypeEnabled() {
        return cardTypeEnabled;
    }
}
