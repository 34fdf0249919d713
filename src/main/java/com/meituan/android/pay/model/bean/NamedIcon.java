/*
 * Pairs a display name with an icon string, both read from the JSON keys name and icon and exposed
 * read-only.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class NamedIcon implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("name")
    private String name; // 名字
    /**
     * Kept as a plain String; nothing here checks its format.
     */
    @SerializedName("icon")
    private String icon;  // 图标

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
