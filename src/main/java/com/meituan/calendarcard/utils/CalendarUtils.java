package com.meituan.calendarcard.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历卡片的公用方法：尺寸换算、选择方式、日期区间
 */
public class CalendarUtils {

    // 日期的选择方式：单选、不连续多选、连续区间
    public enum SelectMode {
        single, multi_discrete, multi_continuos
    }

    // 单个日期卡片的选择方式
    public enum SelectType {
        single, multi_discrete, multi_continuos
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * start 与 end 之间逐日的日期（按天，不含时分秒），两端是否包含由 includeEnds 决定；
     * start 晚于 end 时返回空列表。rangeType 为调用方的区间配置，逐日列出时不用。
     */
    public static List<Calendar> getDatesBetween(Calendar start, Calendar end, Object rangeType, boolean includeEnds) {
        List<Calendar> dates = new ArrayList<>();
        if (start == null || end == null) {
            return dates;
        }
        Calendar day = dayOf(start);
        Calendar last = dayOf(end);
        if (day.after(last)) {
            return dates;
        }
        if (!includeEnds) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        while (day.before(last) || (includeEnds && day.equals(last))) {
            dates.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    private static Calendar dayOf(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
