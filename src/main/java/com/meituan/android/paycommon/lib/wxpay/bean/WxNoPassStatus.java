/*
 * Serializable Gson bean for the typed reply of QueryWxNoPassRequest; enabled and message have no
 * @SerializedName, so both are matched by field name.
 */
package com.meituan.android.paycommon.lib.wxpay.bean;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class WxNoPassStatus implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads false when the key is missing, since it is a primitive.
     */
    private boolean enabled;
    private String message;

    public boolean isEnabled() {
        return enabled;
    }

    public String getMessage() {
        return message;
    }
}
