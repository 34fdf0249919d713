/*
 * Carries one cash ticket as read from JSON: amount, begin and end times, notice, title and an
 * integer type, with the keys begintime and endtime mapped to the fields through Gson's
 * SerializedName.
 */
package com.meituan.android.wallet.cashticket;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class CashTicket implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1;
    private double amount;
    @SerializedName("begintime")
    private long beginTime;
    @SerializedName("endtime")
    private long endTime;
    private String notice;
    private String title;
    private int type;

    public double getAmount() {
        return this.amount;
    }

    public int getType() {
        return this.type;
    }

    /**
     * This is the only setter; WalletCashTicketListFragment calls it on otherwise empty tickets to
     * make section markers of type 0 and 4.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return this.title;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getNotice() {
        return this.notice;
    }
}
