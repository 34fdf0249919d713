/*
 * Holds one service entry of an order as int and long fields, read and written through getters and
 * setters. Only setBreakfastDate goes through the Robust PatchProxy hook before it assigns. Every
 * other accessor reads or writes its field directly. The static changeQuickRedirect is shared by
 * all instances, and the hook consults it.
 */
package com.sankuai.mhotel.egg.bean.order;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class RpServiceInfoModel {
    /**
     * Static, so one value covers every instance; the hooked setter passes it to PatchProxy to
     * decide whether a patch replaces its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private int serviceItemType;

    private int serviceType;

    private int serviceItemNum;
    private long breakfastDate;
    private int serviceSwitch;
    private int specBreak;

    public int getServiceItemType() {
        return serviceItemType;
    }

    public void setServiceItemType(int serviceItemType) {
        this.serviceItemType = serviceItemType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getServiceItemNum() {
        return serviceItemNum;
    }

    public void setServiceItemNum(int serviceItemNum) {
        this.serviceItemNum = serviceItemNum;
    }

    public long getBreakfastDate() {
        return breakfastDate;
    }

    public void setBreakfastDate(long breakfastDate) {
        // The primitive argument is boxed into an array so the hook can hand it to a patched
        // version of this setter.
        Object[] os = {new Long(breakfastDate)};
        ChangeQuickRedirect changeQuickRedirect = RpServiceInfoModel.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "8055e3ec97c5f58c1bc7bf2d26d2afba",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "8055e3ec97c5f58c1bc7bf2d26d2afba");
            // When a patch takes over, this return skips the assignment below, so the field
            // changes only if the patched code sets it.
            return;
        }
        this.breakfastDate = breakfastDate;
    }

    public int getServiceSwitch() {
        return serviceSwitch;
    }

    public void setServiceSwitch(int serviceSwitch) {
        this.serviceSwitch = serviceSwitch;
    }

    public int getSpecBreak() {
        return specBreak;
    }

    public void setSpecBreak(int specBreak) {
        this.specBreak = specBreak;
    }
}
