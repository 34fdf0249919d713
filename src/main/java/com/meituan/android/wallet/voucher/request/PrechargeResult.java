/*
 * Response model of the precharge call, holding a trade number and a message, each read through a
 * plain getter.
 */
package com.meituan.android.wallet.voucher.request;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class PrechargeResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String tradeNo;
    private String message;

    public String getTradeNo() {
        return tradeNo;
    }

    public String getMessage() {
        return message;
    }
}
