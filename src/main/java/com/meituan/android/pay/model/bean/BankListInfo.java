package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 银行列表接口（/cashier/banklist）的返回：可选的银行
 */
@JsonBean
public class BankListInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("banklist")
    private List<BankCardInfo> bankList;

    public List<BankCardInfo> getBankList() {
        ListUtils.removeNullElements(bankList);
        return bankList;
    }
}
