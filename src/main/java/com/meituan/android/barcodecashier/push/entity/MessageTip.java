/*
 * Gson-mapped pair of texts, a "message" and a "tip", exposed only through getters. A field stays
 * null when the JSON lacks its key.
 */
package com.meituan.android.barcodecashier.push.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class MessageTip implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("message")
    private String message;

    @SerializedName("tip")
    private String tip;

    public String getMessage() {
        return message;
    }

    public String getTip() {
        return tip;
    }
}
