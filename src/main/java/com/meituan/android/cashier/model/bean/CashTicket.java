/*
 * Read-only data for one cash ticket parsed from JSON: an amount, a description, begin and end
 * times, a validity value and an expiry reminder tip.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class CashTicket implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed serialVersionUID keeps Java-serialized tickets readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1;
    private float amount;
    @SerializedName("begintime")
    private long beginTime;
    private String desc;
    @SerializedName("endtime")
    private long endTime;
    @SerializedName("expireRemindTip")
    private String expireRemindTip;
    private long validity;

    public float getAmount() {
        return this.amount;
    }

    public long getValidity() {
        return this.validity;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getExpireRemindTip() {
        return this.expireRemindTip;
    }
}
