/*
 * Read-only, serializable bean for contract text and links. Gson fills each field from the
 * snake_case JSON key named in its @SerializedName, and the getters return those raw values with
 * no defaults, so an absent key reads as null.
 */
package com.meituan.android.paycommon.lib.wxpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class WxContractInfo implements Serializable{

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 协议前缀
     */
    @SerializedName("contract_prefix")
    private String contractPrefix;

    /**
     * 协议名称
     */
    @SerializedName("contract_name")
    private String contractName;

    /**
     * Filled from the JSON key contract_url and stored exactly as sent, with no validation or
     * formatting of the link.
     */
    @SerializedName("contract_url")
    private String contractUrl;

    /**
     * 引导地址
     */
    @SerializedName("guide_url")
    private String guideUrl;

    /**
     * 开通的额度范围描述
     */
    @SerializedName("np_limit")
    private String npLimit;

    /**
     * 提示信息
     */
    @SerializedName("np_msg")
    private String npMsg;

    /**
     * The values come only from parsing, since no setters exist; a caller that needs a fallback
     * text or link must supply it itself.
     */
    public String getContractUrl() {
        return contractUrl;
    }

    public String getGuideUrl() {
        return guideUrl;
    }

    public String getNpLimit() {
        return npLimit;
    }

    public String getNpMsg() {
        return npMsg;
    }

    public String getContractName() {
        return contractName;
    }

    public String getContractPrefix() {
        return contractPrefix;
    }
}
