/*
 * Holds a single visibility flag that stays visible until it is set to false.
 */
package com.meituan.calendarcard.model.style;

import com.meituan.robust.ChangeQuickRedirect;

public class VisibilityStyle {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean visible = true;
}
