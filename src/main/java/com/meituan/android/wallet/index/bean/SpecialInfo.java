/*
 * Holds the special section of the wallet home data, a single yellowTip text mapped from the key
 * of the same name; it is null when the response leaves it out.
 */
package com.meituan.android.wallet.index.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * wallet special信息
 */
@JsonBean
public class SpecialInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName(value = "yellowTip")
    private String yellowTip;

    public SpecialInfo() {

    }

    public String getYellowTip() {
        return yellowTip;
    }
}
