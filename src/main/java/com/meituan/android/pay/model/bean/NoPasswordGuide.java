package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

/**
 * 免密支付开通引导：标题、额度、协议和按钮
 */
@JsonBean
public class NoPasswordGuide implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String title;

    @SerializedName("credit")
    private String credit;

    @SerializedName("agreement_tip")
    private String agreementTip;

    @SerializedName("agreement_name")
    private String agreementName;

    @SerializedName("agreement_url")
    private String agreementUrl;

    @SerializedName("cancel_text")
    private String cancelText;

    @SerializedName("confirm_text")
    private String confirmText;

    @SerializedName("submit_url")
    private String submitUrl;

    public String getTitle() {
        return title;
    }

    public String getCredit() {
        return credit;
    }

    public String getAgreementTip() {
        return agreementTip;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }
}
