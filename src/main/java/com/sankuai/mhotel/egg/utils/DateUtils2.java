package com.sankuai.mhotel.egg.utils;

import android.content.Context;

import com.sankuai.mhotel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与解析
 */
public final class DateUtils2 {

    private DateUtils2() {
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * HH:mm
     */
    public static String formatTime(long millis) {
        return format(millis, "HH:mm");
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String formatDateTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * 解析失败返回 null
     */
    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 解析失败返回 0
     */
    public static long parseToMillis(String text, String pattern) {
        Date date = parse(text, pattern);
        return date == null ? 0 : date.getTime();
    }

    public static Date getDate(long millis) {
        return new Date(millis);
    }

    /**
     * 周一到周日的中文写法
     */
    public static String getWeekStr(Context context, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String[] weekDays = context.getResources().getStringArray(R.array.mh_array_week_per_day);
        return weekDays[(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7];
    }
}
