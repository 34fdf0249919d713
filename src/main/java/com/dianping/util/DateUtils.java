package com.dianping.util;

public class DateUtils {

    // 当前时间（毫秒）
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
