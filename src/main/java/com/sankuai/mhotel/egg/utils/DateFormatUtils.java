package com.sankuai.mhotel.egg.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 日期格式化、解析、按天偏移
 */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * yyyy-MM-dd
     */
    public static String format(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * HH:mm
     */
    public static String formatTime(long millis) {
        return format(millis, "HH:mm");
    }

    /**
     * 解析失败抛 ParseException，调用方跳过该项
     */
    public static Date parse(String text, String pattern) throws ParseException {
        if (text == null) {
            throw new ParseException("null", 0);
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
    }

    /**
     * 两个时间相隔的整天数
     */
    public static long daysBetween(long start, long end) {
        return TimeUnit.MILLISECONDS.toDays(dayStart(end) - dayStart(start));
    }

    /**
     * 今天之后第 offset 天，写成 yyyyMMdd 的整数
     */
    public static int getDateKey(int offset) {
        return getDateByOffset(offset);
    }

    public static int getDateByOffset(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 从今天起 count 天的标题：今天、明天、其后为 MM-dd
     */
    public static String[] getDateTitles(int count) {
        String[] titles = new String[count];
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.CHINA);
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                titles[i] = "今天";
            } else if (i == 1) {
                titles[i] = "明天";
            } else {
                titles[i] = format.format(calendar.getTime());
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return titles;
    }

    private static long dayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
