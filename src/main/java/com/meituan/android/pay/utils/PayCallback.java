package com.meituan.android.pay.utils;

import com.meituan.android.pay.model.bean.BankInfo;

import java.util.Map;

/**
 * 回调接口
 */
public interface PayCallback {

    /**
     * 支付完成回调
     *
     * @param bankInfo  bankInfo
     * @param extension 扩展参数
     */
    public void onPayFinished(BankInfo bankInfo, Map<Object, Object> extension);

    /**
     * 时间更新回调
     */
    public void onTimeUpdate(long timeout);

}
