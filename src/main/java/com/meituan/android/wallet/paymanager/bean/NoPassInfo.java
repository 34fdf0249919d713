package com.meituan.android.wallet.paymanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 免密支付设置页的说明文字和协议链接
 */
@JsonBean
public class NoPassInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("text")
    private String text;

    @SerializedName("link_text")
    private String linkText;

    @SerializedName("url")
    private String url;

    public String getText() {
        return text;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getUrl() {
        return url;
    }
}
