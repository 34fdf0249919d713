package com.meituan.android.paycommon.lib.wxpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 协议链接：前缀文字、链接文字和协议页地址
 */
@JsonBean
public class AgreementInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("prefix")
    private String prefix;

    @SerializedName("link_text")
    private String linkText;

    @SerializedName("url")
    private String url;

    public String getPrefix() {
        return prefix;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getUrl() {
        return url;
    }
}
