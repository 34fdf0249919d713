/*
 * Server description of a payment page: a numeric page_type, title and tip texts, the URL to
 * submit to, and optional nested objects for the voice code entry, the no-password credit
 * adjustment and the no-password guide. Gson fills every field, and the class only exposes
 * getters.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class PayPageInfo implements Serializable {

    /**
     * Left at 0 when page_type is missing, so callers that branch on it get 0 in that case.
     */
    @SerializedName(value = "page_type")
    private int pageType;

    @SerializedName(value = "page_title")
    private String pageTitle;

    @SerializedName(value = "page_tip")
    private String pageTip;

    @SerializedName(value = "page_subtip")
    private String pageSubTip;

    /**
     * The JSON key is the camelCase "forgetEntry", unlike the snake_case keys around it, so the
     * server name must match exactly.
     */
    @SerializedName(value = "forgetEntry")
    private String forgetEntry;

    @SerializedName(value = "submit_url")
    private String submitUrl;

    @SerializedName(value = "voicecode_entry")
    private VoiceCodePageInfo voiceCodeEntry;

    @SerializedName(value = "adjust_nopassword_credit")
    private CreditAdjustInfo adjustNoPasswordCredit;

    /**
     * These three nested objects stay null when the server omits them, so callers need null checks
     * before use.
     */
    @SerializedName(value = "nopasswordguide")
    private NoPasswordGuide noPasswordGuide;


    public String getPageTitle() {
        return pageTitle;
    }

    public VoiceCodePageInfo getVoiceCodeEntry() {
        return voiceCodeEntry;
    }

    public int getPageType() {
        return pageType;
    }

    public String getPageTip() {
        return pageTip;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public String getPageSubTip() {
        return pageSubTip;
    }

    public NoPasswordGuide getNoPasswordGuide() {
        return noPasswordGuide;
    }

    public CreditAdjustInfo getAdjustNoPasswordCredit() {
        return adjustNoPasswordCredit;
    }

}
