package com.meituan.android.mss.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 签名用的时间。useSntp 要求网络校时，这里没有校时服务，取设备时间。
 */
public class TimeUtils {
    public static long getTimeMillis(boolean useSntp) {
        return System.currentTimeMillis();
    }

    // GMT 格式，如 "Tue, 15 Dec 2026 02:20:00 GMT"
    public static String getDateString(boolean useSntp) {
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(new Date(getTimeMillis(useSntp)));
    }
}
