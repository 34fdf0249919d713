/*
 * Holds the details of one refund as plain fields, with getters and setters that do no checks. The
 * refund time is kept both as a number and as text, and nothing here keeps the two in step.
 * setRefundTime, like the constructor, first lets a patch loaded through PatchProxy take over the
 * call, in which case the field is not assigned.
 */
package com.sankuai.mhotel.egg.bean.bill;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BillOrderRefund {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored as any int; this class gives no meaning to its values.
     */
    private int assumeType;
    /**
     * No range or sign check; a negative value is stored as given.
     */
    private int refundMoneyCent;
    private String refundPromittens;
    private String refundReason;
    private long refundTime;
    private String refundTimeStr;

    /**
     * Leaves the amount and time at 0 and every string at null.
     */
    public BillOrderRefund() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ede519406643056b38aa98e59eadbbd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ede519406643056b38aa98e59eadbbd", new Class[0], Void.TYPE);
        }
    }

    public int getAssumeType() {
        return this.assumeType;
    }

    public int getRefundMoneyCent() {
        return this.refundMoneyCent;
    }

    public String getRefundPromittens() {
        return this.refundPromittens;
    }

    public String getRefundReason() {
        return this.refundReason;
    }

    public long getRefundTime() {
        return this.refundTime;
    }

    public String getRefundTimeStr() {
        return this.refundTimeStr;
    }

    public void setAssumeType(int assumeType) {
        this.assumeType = assumeType;
    }

    public void setRefundMoneyCent(int refundMoneyCent) {
        this.refundMoneyCent = refundMoneyCent;
    }

    public void setRefundPromittens(String refundPromittens) {
        this.refundPromittens = refundPromittens;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public void setRefundTime(long refundTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(refundTime)}, this, changeQuickRedirect, false, "7fc2766bdcee6d2bf78cf64f1084a5e7", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(refundTime)}, this, changeQuickRedirect, false, "7fc2766bdcee6d2bf78cf64f1084a5e7", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.refundTime = refundTime;
        }
    }

    public void setRefundTimeStr(String refundTimeStr) {
        this.refundTimeStr = refundTimeStr;
    }
}
