package com.meituan.android.pay.adapter;

import com.meituan.android.pay.model.bean.BankCardInfo;

import java.util.List;

/**
 * 选银行列表页要的数据
 */
public final class BankListContract {

    private BankListContract() {
    }

    public interface BankListData {
        /** 可选的银行 */
        List<BankCardInfo> getBankList();

        /** 本次要付的金额：单笔限额不够的银行不能选 */
        double getPayMoney();

        /** 列表头部的"选择卡类型"一行是否可点 */
        boolean isCardTypeEnabled();
    }
}
