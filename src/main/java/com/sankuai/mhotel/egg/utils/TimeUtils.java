package com.sankuai.mhotel.egg.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 当前时间、日历换算
 */
public final class TimeUtils {
    private static final AtomicInteger REQUEST_CODE = new AtomicInteger((int) (System.currentTimeMillis() & 0xffff));

    private TimeUtils() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return currentTimeMillis();
    }

    public static long currentMillis() {
        return currentTimeMillis();
    }

    public static long currentTime() {
        return currentTimeMillis();
    }

    public static long getCurrentTime() {
        return currentTimeMillis();
    }

    public static long now() {
        return currentTimeMillis();
    }

    public static Date getCurrentDate() {
        return new Date(currentTimeMillis());
    }

    public static Date getDate(long millis) {
        return new Date(millis);
    }

    public static Calendar getCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static Calendar getCurrentCalendar() {
        return getCalendar(currentTimeMillis());
    }

    /**
     * 今天零点
     */
    public static Calendar getNow() {
        Calendar calendar = getCurrentCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static boolean isSameDay(long first, long second) {
        Calendar a = getCalendar(first);
        Calendar b = getCalendar(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(long millis) {
        return isSameDay(millis, currentTimeMillis());
    }

    /**
     * 通知用的 PendingIntent 请求码，每次调用都不相同
     */
    public static long nextRequestCode() {
        return REQUEST_CODE.incrementAndGet();
    }
}
