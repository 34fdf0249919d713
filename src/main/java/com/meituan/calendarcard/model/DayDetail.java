/*
 * Public text fields for a day: a main text and a lunar text.
 */
package com.meituan.calendarcard.model;

import com.meituan.robust.ChangeQuickRedirect;

public class DayDetail {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String lunarText;
    public String text;

}
