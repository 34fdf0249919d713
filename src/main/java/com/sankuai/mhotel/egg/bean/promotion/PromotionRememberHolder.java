/*
 * Plain holder for an amount, a start and end time, a per-day number and an unlimited flag, with
 * one getter and one setter per field and no checks across fields. Only the constructor,
 * setStartTime and setEndTime go through the PatchProxy check before their body runs.
 */
package com.sankuai.mhotel.egg.bean.promotion;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PromotionRememberHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int amount;
    /**
     * startTime and endTime are independent longs; nothing here keeps endTime at or after
     * startTime.
     */
    private long endTime;
    private int everydayNumber;
    /**
     * The getter is isUnlimited() but the setter is setUnlimited, so bean-style tools see the
     * property as "unlimited", not "isUnlimited".
     */
    private boolean isUnlimited;
    private long startTime;

    public PromotionRememberHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bfae2835968fa89eb263b01e94f338dd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bfae2835968fa89eb263b01e94f338dd", new Class[0], Void.TYPE);
        }
    }

    public boolean isUnlimited() {
        return this.isUnlimited;
    }

    public int getAmount() {
        return this.amount;
    }

    public void setAmount(int amount2) {
        this.amount = amount2;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime2) {
        // The long argument is boxed into a Long to fit the Object[] argument array, while
        // Long.TYPE describes the parameter as a primitive long.
        if (PatchProxy.isSupport(new Object[]{new Long(startTime2)}, this, changeQuickRedirect, false, "b74abac5883a65e15c90163c393fe322", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime2)}, this, changeQuickRedirect, false, "b74abac5883a65e15c90163c393fe322", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // The assignment runs only when isSupport returned false; on dispatch the method returns
        // first and the field stays as it was.
        this.startTime = startTime2;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime2) {
        if (PatchProxy.isSupport(new Object[]{new Long(endTime2)}, this, changeQuickRedirect, false, "5f2e8a94370ba58affcfcbf776acda42", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(endTime2)}, this, changeQuickRedirect, false, "5f2e8a94370ba58affcfcbf776acda42", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.endTime = endTime2;
    }

    public int getEverydayNumber() {
        return this.everydayNumber;
    }

    public void setEverydayNumber(int everydayNumber2) {
        this.everydayNumber = everydayNumber2;
    }

    public void setUnlimited(boolean unlimited) {
        this.isUnlimited = unlimited;
    }
}
