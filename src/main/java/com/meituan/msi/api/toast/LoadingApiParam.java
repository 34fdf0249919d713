/*
 * Holds options for a loading indicator: its title, a mask flag and screen-relative placement.
 */
package com.meituan.msi.api.toast;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class LoadingApiParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null when no title is set.
     */
    public String title = null;

    public boolean mask;

    /**
     * 是否跟定位在屏幕上
     */
    public boolean relativeToScreen = false;
}
