/*
 * Holds one integer change flag that views read to decide whether to rebind, then reset to
 * NO_DATA_CHANGED_FLAG (0).
 */
package com.meituan.hotel.lisper.detail;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ChangedFlagModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int NO_DATA_CHANGED_FLAG = 0;
    public static final int ERROR = 1;
    /**
     * Equals 16777216.
     */
    public static final int UPDATE_ALL_FLAG = 1 << 24;

    private int changedFlag;

    public int getChangedFlag() {
        return changedFlag;
    }

    public void clearChangeFlag() {
        changedFlag = NO_DATA_CHANGED_FLAG;
    }

    /**
     * Replaces the whole flag rather than adding bits to it.
     */
    public void setChangedFlag(int model) {
        this.changedFlag = model;
    }
}
