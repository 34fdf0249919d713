/*
 * Holds one row of the balance history as a serializable bean with private fields and read-only
 * getters. The adapter draws type, balance, time, income and colorType, and the fragment reads
 * jumpType and the other fields to open a detail screen or a web page.
 */
package com.meituan.android.wallet.balancelist;

import com.meituan.android.paycommon.lib.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class BalanceItem implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shown by the adapter up to its last colon, so "12:30:45" appears as "12:30".
     */
    private String time;
    private String url;
    private String balance;
    private String type;
    private String income;
    private int colorType;
    private int businessType;
    private int objType;
    private long objId;
    /**
     * 1 opens CommonDetailActivity, and 2 opens url in a web view when url is non-empty.
     */
    private int jumpType;

    public int getJumpType() {
        return this.jumpType;
    }

    public String getType() {
        return this.type;
    }

    public String getIncome() {
        return this.income;
    }

    public String getTime() {
        return this.time;
    }

    public String getBalance() {
        return this.balance;
    }

    public int getBusinessType() {
        return this.businessType;
    }

    public long getObjId() {
        return this.objId;
    }

    public int getObjType() {
        return this.objType;
    }

    public String getUrl() {
        return this.url;
    }

    public int getColorType() {
        return this.colorType;
    }
}
