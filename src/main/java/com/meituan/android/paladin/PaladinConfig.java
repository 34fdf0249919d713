/*
 * Holds the remotely delivered switch values. HornConfigCallback fills enable, shutDown and ratio
 * through the setters, and toString joins all four fields into one line separated by " - ".
 */
package com.meituan.android.paladin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 动态下发开关需要使用的配置结构
 */
public class PaladinConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean enable;

    /**
     * Parsed with optDouble, so a missing "ratio" key leaves NaN here rather than 0.
     */
    private double ratio;

    private boolean shutDown;

    /**
     * Nothing in this class assigns taskLimit, so it reads 0 on objects filled only through these
     * setters.
     */
    private int taskLimit;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        // Only setRatio and toString carry a PatchProxy redirect check; when it matches, the
        // dispatched call replaces the assignment.
        if (PatchProxy.isSupport(new Object[]{ratio}, this, changeQuickRedirect, false, "978a66dbd19b4b6ee1b4ac30dda6bcd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ratio}, this, changeQuickRedirect, false, "978a66dbd19b4b6ee1b4ac30dda6bcd3");
            return;
        }
        this.ratio = ratio;
    }

    public boolean isShutDown() {
        return shutDown;
    }

    public void setShutDown(boolean shutDown) {
        this.shutDown = shutDown;
    }

    public int getTaskLimit() {
        return taskLimit;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "72f781b1686616d146bd7a57a880f27b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "72f781b1686616d146bd7a57a880f27b");
        }
        // With default fields the result is "enable:false - ratio:0.0 - isShutDown:false -
        // taskLimit:0".
        StringBuilder sb = new StringBuilder();
        sb.append("enable:");
        sb.append(enable);
        sb.append(" - ");
        sb.append("ratio:");
        sb.append(ratio);
        sb.append(" - ");
        sb.append("isShutDown:");
        sb.append(shutDown);
        sb.append(" - ");
        sb.append("taskLimit:");
        sb.append(taskLimit);
        return sb.toString();
    }
}
