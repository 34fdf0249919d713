/*
 * Carries the settings entry of the wallet home data, mapped from the settingTitle, settingIcon,
 * settingDesc and settingRed keys; the icon is stored but has no getter.
 */
package com.meituan.android.wallet.index.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * wallet setting信息
 */
@JsonBean
public class SettingInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    @SerializedName(value = "settingTitle")
    private String title;
    @SerializedName(value = "settingIcon")
    private String icon;
    @SerializedName(value = "settingDesc")
    private String desc;
    /**
     * Stays false when the settingRed key is absent, because a boolean field keeps its default
     * value.
     */
    @SerializedName(value = "settingRed")
    private boolean red;

    public SettingInfo() {

    }

    public String getTitle() {
        return title;
    }

    public boolean isRed() {
        return red;
    }

    public String getDesc() {
        return desc;
    }
}
