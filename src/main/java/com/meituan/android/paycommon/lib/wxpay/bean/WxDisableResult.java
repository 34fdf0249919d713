/*
 * Serializable Gson bean for the typed reply of DisableWxNoPassRequest, holding a success flag and
 * a message.
 */
package com.meituan.android.paycommon.lib.wxpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class WxDisableResult implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("result")
    private boolean result;
    private String message;

    /**
     * Returns false when "result" is absent, because Gson leaves the primitive at its default.
     */
    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
