/*
 * Holds shared date patterns and checks whether a timestamp falls on the same calendar date as
 * TimeUtils' current time.
 */
package com.sankuai.mhotel.egg.utils;

import android.text.format.Time;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;

public class DateUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single-letter M and d drop leading zeros, unlike isoDateFormat's MM and dd, which always pad
     * to two digits.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat dateTimeShortFormat = new SimpleDateFormat("yyyy-M-d HH:mm");
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Reads year, month and day of j, then reuses the same Time object for the current time. Both
     * readings use the device's default zone, and the hour is ignored, so any two moments on one
     * local date match.
     */
    public static boolean isSameDay(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "58c7ab16fdc0546465403540f29b9154", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "58c7ab16fdc0546465403540f29b9154")).booleanValue();
        }
        Time time = new Time();
        time.set(j);
        int i = time.year;
        int i2 = time.month;
        int i3 = time.monthDay;
        // Must come after the three reads because set overwrites the fields captured above.
        time.set(TimeUtils.getCurrentTimeMillis());
        return i == time.year && i2 == time.month && i3 == time.monthDay;
    }
}
