package com.meituan.calendarcard.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class UnitUtils {

    public static int dip2px(Context context, float dp) {
        return CalendarUtils.dp2px(context, dp);
    }
}
