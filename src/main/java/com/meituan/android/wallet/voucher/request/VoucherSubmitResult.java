package com.meituan.android.wallet.voucher.request;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 充值码提交结果：收银台交易号和支付令牌
 */
@JsonBean
public class VoucherSubmitResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("message")
    private String message;

    @SerializedName("trade_no")
    private String tradeNo;

    @SerializedName("pay_token")
    private String payToken;

    @SerializedName("extra_info")
    private String extraInfo;

    public String getMessage() {
        return message;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
