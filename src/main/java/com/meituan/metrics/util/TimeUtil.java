package com.meituan.metrics.util;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间工具：系统日期用 yyyyMMdd 表示。
 */
public class TimeUtil {
    private static final String DATE_PATTERN = "yyyyMMdd";

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 校准后的当前时间；没有可用的时间服务时就是系统时间。
     */
    public static long currentTimeMillisSNTP() {
        return System.currentTimeMillis();
    }

    public static long elapsedTimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * 进程启动时的 elapsedRealtime；拿不到时（Android 7.0 以下）返回 0。
     */
    public static long processStartElapsedTimeMillis() {
        if (Build.VERSION.SDK_INT >= 24) {
            return Process.getStartElapsedRealtime();
        }
        return 0;
    }

    public static String currentSysDate() {
        return getSysDate(System.currentTimeMillis());
    }

    public static String getSysDate(long timeMillis) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date(timeMillis));
    }

    /**
     * 两个日期之间（含首尾）的每一天，如 20240130 到 20240201 得到 20240130、20240131、20240201；
     * 日期无法解析或起点晚于终点时返回空列表。
     */
    public static List<String> getDatesBetween(String startDate, String endDate) {
        List<String> dates = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        try {
            Calendar current = Calendar.getInstance();
            current.setTime(format.parse(startDate));
            Date end = format.parse(endDate);
            while (!current.getTime().after(end)) {
                dates.add(format.format(current.getTime()));
                current.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException | NullPointerException e) {
            dates.clear();
        }
        return dates;
    }

    /**
     * 该日期最后一毫秒的时间戳；日期无法解析时返回 -1。
     */
    public static long getEndOfDayTimestamp(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return calendar.getTimeInMillis() - 1;
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    public static String formatTimeStamp(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
    }

    public static String formatDateTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }
}
