package com.sankuai.mhotel.egg.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 改价页用的日期格式与“当天零点”换算。格式对象只在主线程使用。
 */
public final class DateFormats {
    public static final SimpleDateFormat DateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    private DateFormats() {
    }

    public static long now() {
        return DateUtils3.currentTimeMillis();
    }

    public static Date today() {
        return new Date(now());
    }

    /**
     * millis 所在那天的零点
     */
    public static Date toDate(long millis) {
        return startOfDay(new Date(millis));
    }

    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
