/*
 * Produces the current time as an RFC 822 style GMT string for request headers. It keeps one
 * SimpleDateFormat per thread, because SimpleDateFormat is not safe for concurrent use.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    // rfc 822 时间格式
    private static ThreadLocal<SimpleDateFormat> gmtFormatter = new ThreadLocal<SimpleDateFormat>() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public SimpleDateFormat initialValue() {
            // Each thread builds its own formatter lazily, on its first get().
            return createFormatter();
        }

        public SimpleDateFormat createFormatter() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                return (SimpleDateFormat) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            }
            // Locale.US keeps the day and month names in English whatever the device locale is.
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        }
    };

    public static String getGmtDate() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
        }
        Calendar cd = Calendar.getInstance();
        SimpleDateFormat formatter = gmtFormatter.get();
        // The zone is set on every call, because the formatter is created with the device's
        // default zone.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        String gmt_date = formatter.format(cd.getTime());
        // Goes through logError, which prints only while debug output is enabled.
        LogUtils2.logError("DateUtils", "current date GMT format : " + gmt_date);
        return gmt_date;
    }


}
