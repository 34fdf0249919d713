/*
 * Carries the texts for an SMS verification page, the URL used to request a code and extra string
 * parameters. Gson fills each field from the key named in its @SerializedName, and the getters
 * expose the values read-only.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.Map;

@JsonBean
public class SmsVerifyPageInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("page_title")
    private String pageTitle;
    @SerializedName("page_text")
    private String pageText;
    @SerializedName("page_tip")
    private String pageTip;
    @SerializedName("button_text")
    private String buttonText;
    @SerializedName("smscode_url")
    private String smscodeUrl;
    @SerializedName("outer_params")
    private Map<String, String> outerParams;

    public String getPageText() {
        return pageText;
    }

    public String getPageTip() {
        return pageTip;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getSmscodeUrl() {
        return smscodeUrl;
    }

    /**
     * Returns the map instance itself, so entries a caller adds or removes change this object's
     * data; the value is null when the JSON has no outer_params.
     */
    public Map<String, String> getOuterParams() {
        return outerParams;
    }
}
