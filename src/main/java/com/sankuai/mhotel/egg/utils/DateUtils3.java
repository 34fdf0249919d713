package com.sankuai.mhotel.egg.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期换算：毫秒、Date、Calendar 之间互转，取当天零点
 */
public final class DateUtils3 {

    private DateUtils3() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static Date currentTime() {
        return new Date(currentTimeMillis());
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    public static Date getDate(long millis) {
        return toDate(millis);
    }

    public static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static Calendar getCalendar(long millis) {
        return toCalendar(millis);
    }

    public static Calendar fromMillis(long millis) {
        return toCalendar(millis);
    }

    public static Calendar getCalendar() {
        return toCalendar(currentTimeMillis());
    }

    public static Calendar getCurrentCalendar() {
        return getCalendar();
    }

    public static Calendar now() {
        return getCalendar();
    }

    /**
     * 当天零点的毫秒数
     */
    public static long getDayStart(long millis) {
        Calendar calendar = toCalendar(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 今天零点的毫秒数
     */
    public static long today() {
        return getDayStart(currentTimeMillis());
    }

    /**
     * month 从 0 开始，与 Calendar 一致；时间为当天零点
     */
    public static Calendar createCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public static Calendar calendarOf(int year, int month, int day) {
        return createCalendar(year, month, day);
    }
}
