package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 支付成功的结果
 */
@MsiSupport
public class MtRequestPaymentResult {
    public String value;
    public String payResultExtra;
    public int status;
    public String extraData;
    public String action;
}
