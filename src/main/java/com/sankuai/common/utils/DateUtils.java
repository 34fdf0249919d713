package com.sankuai.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * A date pattern that may be used from any thread.
     */
    public static class DateFormatter {

        private final ThreadLocal<SimpleDateFormat> format;

        public DateFormatter(final String pattern) {
            format = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return new SimpleDateFormat(pattern, Locale.getDefault());
                }
            };
        }

        public String format(Date date) {
            return format.get().format(date);
        }

        public String format(long millis) {
            return format(new Date(millis));
        }
    }
}
