/*
 * Callback that receives a CashTicket through onData, or a cancellation through onCancel.
 */
package com.meituan.android.cashier.callbacks;

import com.meituan.android.cashier.model.bean.CashTicket;

/**
 * 数据回调接口
 */
public interface DataCallback {

    void onData(CashTicket cashTicket);

    void onCancel();
}
