/*
 * Formats timestamps and reads weekday numbers, relying on TimeUtils for Date and Calendar
 * construction. Each call builds its own SimpleDateFormat. formatTimestamp pins GMT+8, while
 * getCurrentDateTime uses the device's default time zone.
 */
package com.sankuai.mhotel.egg.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateFormatter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The zone is fixed to GMT+8, so the output does not follow the device setting. A null pattern
     * or a malformed one makes the SimpleDateFormat constructor throw.
     */
    public static String formatTimestamp(long j, String str) {
        Object[] objArr = {new Long(j), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "6f685c025dbb9eb9f2bad3010b8630c8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "6f685c025dbb9eb9f2bad3010b8630c8");
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return simpleDateFormat.format(TimeUtils.getDate(j));
    }

    public static int getDayOfWeek(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "efb84846433405e4552f1b2dea83fb42", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "efb84846433405e4552f1b2dea83fb42")).intValue();
        }
        // 7 is Calendar.DAY_OF_WEEK, so the result runs from 1 (Sunday) to 7 (Saturday) for the
        // Calendar that TimeUtils builds from j.
        return TimeUtils.getCalendar(j).get(7);
    }

    public static String getCurrentDateTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "e613cde3c20e6b1e84a153ac66b09f81", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "e613cde3c20e6b1e84a153ac66b09f81");
        }
        // Locale.CHINA fixes the locale-dependent symbols, and the zone is the device default
        // rather than formatTimestamp's GMT+8.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
