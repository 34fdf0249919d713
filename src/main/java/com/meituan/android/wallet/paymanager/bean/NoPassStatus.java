package com.meituan.android.wallet.paymanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 免密支付状态：是否开通及展示文案
 */
@JsonBean
public class NoPassStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("label")
    private String label;

    @SerializedName("content")
    private String content;

    public boolean isEnabled() {
        return enabled;
    }

    public String getLabel() {
        return label;
    }

    public String getContent() {
        return content;
    }
}
