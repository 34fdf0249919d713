/*
 * Describes one page in a payment flow as parsed from JSON: its id, campaign id, title, tip and
 * text, status labels, a flash-pay-end flag, and optional password and risk-SMS verification
 * settings. tip and text have setters so callers can rewrite them after parsing. getLabels passes
 * the label list to ListUtils.removeNullElements on every read and then returns the stored list.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.model.bean.StatusInfo;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class CashierPage implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("campaign_id")
    private int campaignId;
    @SerializedName("flashpay_end")
    private boolean flashPayEnd;
    /**
     * The JSON key is id but the field is pageId, so renaming the field keeps the wire format as
     * long as the annotation stays.
     */
    @SerializedName("id")
    private int pageId;
    @SerializedName("text")
    private String text;
    @SerializedName("tip")
    private String tip;
    @SerializedName("title")
    private String title;
    @SerializedName("label")
    private List<StatusInfo> labels;
    /**
     * Each verification object stays null when its key is absent from the JSON.
     */
    @SerializedName("verify_pay_password")
    private PasswordConfig verifyPayPassword;
    @SerializedName("verify_pay_risksms")
    private SmsVerifyPageInfo verifyPayRiskSms;

    public int getPageId() {
        return this.pageId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTip() {
        return this.tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<StatusInfo> getLabels() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ae11acbdc295765191a07afc4c685676", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, this, redirect, false, "ae11acbdc295765191a07afc4c685676");
        }
        ListUtils.removeNullElements(this.labels);
        return this.labels;
    }

    public PasswordConfig getVerifyPayPassword() {
        return this.verifyPayPassword;
    }

    public SmsVerifyPageInfo getVerifyPayRiskSms() {
        return this.verifyPayRiskSms;
    }

    public boolean isFlashPayEnd() {
        return this.flashPayEnd;
    }

    public int getCampaignId() {
        return this.campaignId;
    }
}
