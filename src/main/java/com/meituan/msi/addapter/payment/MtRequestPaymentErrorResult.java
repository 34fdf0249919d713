package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 支付取消或失败时随错误返回的数据
 */
@MsiSupport
public class MtRequestPaymentErrorResult {
    public String value;
    public String payResultExtra;
    public String errorCode;
    public String errorMsg;
    public String action;
}
