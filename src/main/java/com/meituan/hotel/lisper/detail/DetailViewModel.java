/*
 * Carries an int change flag for DetailViewBlock.bindView: a non-zero value triggers a refresh,
 * and clearChangeFlag returns it to NO_DATA_CHANGED_FLAG (0).
 */
package com.meituan.hotel.lisper.detail;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class DetailViewModel implements Serializable {
    public static final int ERROR = 1;
    public static final int UPDATE_ALL_FLAG = 16777216;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int NO_DATA_CHANGED_FLAG = 0;
    private int changedFlag;

    public int getChangedFlag() {
        return this.changedFlag;
    }

    public void clearChangeFlag() {
        this.changedFlag = 0;
    }

    /**
     * Replaces any earlier flag rather than combining bits with it.
     */
    public void setChangedFlag(int changedFlag) {
        this.changedFlag = changedFlag;
    }
}
