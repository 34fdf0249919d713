package com.meituan.android.wallet.index.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 钱包首页的服务入口
 */
@JsonBean
public class ServiceItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("icon_url")
    private String iconUrl;

    @SerializedName("label_url")
    private String labelUrl;

    @SerializedName("link_url")
    private String linkUrl;

    @SerializedName("placeholder")
    private boolean placeholder;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }
}
