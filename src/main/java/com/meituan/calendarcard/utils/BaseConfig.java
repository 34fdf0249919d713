package com.meituan.calendarcard.utils;

import android.content.Context;

/**
 * 日历卡片的配置入口，选择方式与尺寸换算同 CalendarUtils
 */
public class BaseConfig extends CalendarUtils {

    // dp2px
    public static int a(Context context, float dp) {
        return dp2px(context, dp);
    }
}
