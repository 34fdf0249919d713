/*
 * Gson-mapped result of the query-pay request, which PayUtils.startPay consumes: pay_type selects
 * the Payer and url is passed to it. It also carries a callback URL, an order summary and a WeChat
 * contract guide. The trade number and pay token are exposed both as public fields and through
 * getters.
 */
package com.meituan.android.barcodecashier.push.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.wxpay.bean.WxContractInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class QueryPayResult implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("callback_url")
    private String callbackUrl;
    @SerializedName("url")
    private String url;
    /**
     * The pay type arrives here as a plain string key used for payer lookup, unlike OrderDetail's
     * pay_type, which is a MessageTip.
     */
    @SerializedName("pay_type")
    private String payTypeName;
    @SerializedName("order_detail")
    private OrderDetail orderDetail;
    @SerializedName("wxnp_guide")
    private WxContractInfo wxnpGuide;
    @SerializedName("tradeno")
    public String tradeno;
    @SerializedName("pay_token")
    public String payToken;

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getUrl() {
        return url;
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public WxContractInfo getWxnpGuide() {
        return wxnpGuide;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getTradeno() {
        return tradeno;
    }
}
