/*
 * Carries the check entry of the wallet home data, a description text and a target address, both
 * read only after JSON parsing and null when the response leaves them out.
 */
package com.meituan.android.wallet.index.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * wallet check信息
 */
@JsonBean
public class CheckInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName(value = "checkDesc")
    private String checkDesc;
    @SerializedName(value = "checkUrl")
    private String checkUrl;

    public CheckInfo() {

    }

    public String getCheckDesc() {
        return checkDesc;
    }

    public String getCheckUrl() {
        return checkUrl;
    }
}
