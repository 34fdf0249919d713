/*
 * Style values for drawing a day, all kept as plain public strings for the font and the colours.
 */
package com.meituan.calendarcard.model.style;

import com.meituan.robust.ChangeQuickRedirect;

public class DayStyle {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String fontName;
    public String textColor;
    public String backgroundColor;
    // 价格与节假日文字的颜色
    public String priceColor;
    public String holidayColor;
}
