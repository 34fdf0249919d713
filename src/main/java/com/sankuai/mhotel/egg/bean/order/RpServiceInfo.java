/*
 * Serializable holder for one service entry's settings: item and service types, an item count, a
 * breakfast date, a switch and a spec field, all stored as raw numbers. Only setBreakfastDate
 * checks PatchProxy first; the other methods are plain accessors. The static changeQuickRedirect
 * is not part of the serialized state, because Java serialization skips static fields.
 */
package com.sankuai.mhotel.egg.bean.order;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class RpServiceInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int serviceItemType;
    private int serviceType;
    private int serviceItemNum;
    /**
     * Stored as a long; nothing in this class turns it into text.
     */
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
        Object[] args = {new Long(breakfastDate)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8196885c61e0530e07f357a074f27fdd",
                4611686018427387904L)) {
            // When a patch handles the call, the field keeps its previous value.
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8196885c61e0530e07f357a074f27fdd");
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
