/*
 * Gson model of a payment method's icon object, holding one string that getUrl returns; the field
 * is null when the JSON has no matching key.
 */
package com.meituan.android.barcodecashier.barcode.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class IconInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    // JSON key is the plain field name "a"
    @SerializedName("a")
    private String url;

    public String getUrl() {
        return url;
    }
}
