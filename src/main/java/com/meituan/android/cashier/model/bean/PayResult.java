package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 收银台下单（directpay）的返回：用哪种支付方式付（pay_type），以及交给该支付方式的地址或支付串（url）
 */
@JsonBean
public class PayResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("pay_type")
    private String payType;

    @SerializedName("url")
    private String url;

    public String getPayType() {
        return payType;
    }

    public String getUrl() {
        return url;
    }
}
