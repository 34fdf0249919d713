/*
 * Holds the data for one cashier screen parsed from JSON: order details, the total fee, the
 * subject, header text, expiry and current time, cash ticket and credit options, a guide page, and
 * the payment cards. getPayInfo and getBanner pass their list to ListUtils.removeNullElements on
 * each call and then return the stored list itself. Every other getter returns its field as
 * parsed.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.model.bean.BankCard2;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class CashierData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This field is public and is also returned by getBanner. Reading the field directly skips the
     * ListUtils.removeNullElements step that getBanner applies.
     */
    @SerializedName("banner")
    public List<BannerEntry> banner;
    @SerializedName("cash_ticket")
    private CashTicket cashTicket;
    /**
     * A count read separately from JSON, not derived from cashTicket, which holds at most one
     * ticket.
     */
    @SerializedName("cash_ticket_count")
    private int cashTicketCount;
    @SerializedName("cash_ticket_desc")
    private String cashTicketDesc;
    private String cashierTitle;
    @SerializedName("credit_info")
    private CreditInfo creditInfo;
    /**
     * Gson leaves absent keys at their field defaults, so a missing current_time or expire_time
     * reads as 0 rather than causing an error. This class does no arithmetic on either value.
     */
    @SerializedName("current_time")
    private int currentTime;
    @SerializedName("expire_time")
    private int expireTime;
    @SerializedName("head_info")
    private String headInfo;
    @SerializedName("head_notice")
    private String headNotice;
    @SerializedName("order_info")
    private OrderInfo orderInfo;
    /**
     * Entries are BankCard2 from the pay module. Null items are dropped when read through
     * getPayInfo.
     */
    @SerializedName("pay_info")
    private List<BankCard2> payInfo;
    @SerializedName("subject")
    private String subject;
    @SerializedName("subject_url")
    private String subjectUrl;
    @SerializedName("total_fee")
    private float totalFee;
    @SerializedName("trans_guidepage")
    private AgreementDialogInfo transGuidePage;
    @SerializedName("tradeno")
    private String tradeNo;

    public String getHeadNotice() {
        return this.headNotice;
    }

    public float getTotalFee() {
        return this.totalFee;
    }

    public String getSubject() {
        return this.subject;
    }

    public int getExpireTime() {
        return this.expireTime;
    }

    public List<BankCard2> getPayInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "63853ce3cf0de70445942f3f622cab67", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, this, redirect, false, "63853ce3cf0de70445942f3f622cab67");
        }
        ListUtils.removeNullElements(this.payInfo);
        return this.payInfo;
    }

    public String getCashierTitle() {
        return this.cashierTitle;
    }

    public String getHeadInfo() {
        return this.headInfo;
    }

    /**
     * The step runs on every call, so rows added later through the public banner field still go
     * through ListUtils.removeNullElements when read here.
     */
    public List<BannerEntry> getBanner() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0a6fc41be67d7eafe6bb2bf9d4acd395", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, this, redirect, false, "0a6fc41be67d7eafe6bb2bf9d4acd395");
        }
        ListUtils.removeNullElements(this.banner);
        return this.banner;
    }

    public CashTicket getCashTicket() {
        return this.cashTicket;
    }

    public int getCashTicketCount() {
        return this.cashTicketCount;
    }

    public String getCashTicketDesc() {
        return this.cashTicketDesc;
    }

    public String getSubjectUrl() {
        return this.subjectUrl;
    }

    public CreditInfo getCreditInfo() {
        return this.creditInfo;
    }

    public int getCurrentTime() {
        return this.currentTime;
    }

    public AgreementDialogInfo getTransGuidePage() {
        return this.transGuidePage;
    }

    public OrderInfo getOrderInfo() {
        return this.orderInfo;
    }
}
