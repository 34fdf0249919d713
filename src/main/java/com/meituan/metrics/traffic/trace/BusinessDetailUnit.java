/*
 * Adds to the up, down and total counts held in DetailUnit the business and channel that the
 * traffic belongs to, plus a background-playback flag. All three values are set once in the
 * constructor and kept in public fields. toString prints them next to the inherited totals.
 */
package com.meituan.metrics.traffic.trace;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BusinessDetailUnit extends DetailUnit {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String business;
    public String channel;
    public boolean enableBgPlay;

    public BusinessDetailUnit(long upTotal, long downTotal, boolean isBackground, boolean isMobile, String business, String channel, boolean enableBgPlay) {
        super(upTotal, downTotal, isBackground, isMobile);
        // Booleans are boxed as Byte 1 or 0 for the dispatch arguments, so isMobile true becomes
        // 1.
        Object[] args = {new Long(upTotal), new Long(downTotal), new Byte(isBackground ? (byte) 1 : 0), new Byte(isMobile ? (byte) 1 : 0), business, channel, new Byte(enableBgPlay ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If the patch dispatch handles construction, the method returns before the three fields
        // are set. That leaves business and channel null and enableBgPlay false.
        if (PatchProxy.isSupport(args, this, redirect, false, "fe7f93aff2d170c03380e59a7abb7ebe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fe7f93aff2d170c03380e59a7abb7ebe");
            return;
        }
        this.business = business;
        this.channel = channel;
        this.enableBgPlay = enableBgPlay;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2997ef5ff99cdcc8ecd5ed7bf5f9fd98", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "2997ef5ff99cdcc8ecd5ed7bf5f9fd98");
        }
        // total is read from DetailUnit, not passed in here. A null business or channel prints as
        // "null" through string concatenation.
        return "BusinessDetailUnit{total=" + this.total + ", upTotal=" + this.upTotal + ", downTotal=" + this.downTotal + ", business=" + this.business + ", channel=" + this.channel + ", enableBgPlay=" + this.enableBgPlay + '}';
    }
}
