package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

import java.util.Map;

/**
 * mtRequestPayment 的入参：交易单号、支付 token 及收银台参数
 */
@MsiSupport
public class MtRequestPaymentParam {
    @MsiParamChecker(required = true)
    public String tradeno;
    @MsiParamChecker(required = true)
    public String payToken;
    public String cashier_type;
    public String merchant_no;
    public String callbackUrl;
    public Map<String, Object> extra_data;
    public Map<String, Object> extra_statics;
}
