package com.sankuai.mhotel.biz.rent.type;

import android.view.ViewGroup;

import com.sankuai.mhotel.biz.rent.view.RentOrderOperationBtnView;

/**
 * 公寓订单上的操作按钮，operateValue 是按钮文字。
 */
public enum RentOrderOperateType {
    SIGN_CONTRACT("签约"),
    REFUSE_ORDER("拒单"),
    DOWNLOAD_PDF("下载合同");

    private final String operateValue;

    RentOrderOperateType(String operateValue) {
        this.operateValue = operateValue;
    }

    public String getOperateValue() {
        return operateValue;
    }

    /**
     * 在 parent 下为本操作填充一个按钮视图（不加入 parent）。
     */
    public RentOrderOperationBtnView getBtnView(ViewGroup parent) {
        return RentOrderOperationBtnView.inflate(parent, this);
    }
}
