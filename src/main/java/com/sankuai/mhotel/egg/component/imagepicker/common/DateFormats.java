/*
 * Shared date formatters held as static constants, each wrapping one SimpleDateFormat built at
 * class load with a fixed locale. DateFormatter makes format synchronized, so several threads can
 * use the one instance per pattern, one call at a time. Characters such as 月, 日 and 年 are not
 * pattern letters, so they print as literal text between the numbers. Only formatting is exposed.
 */
package com.sankuai.mhotel.egg.component.imagepicker.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormats {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Locale.CHINA controls the localized fields, such as the weekday names from EEEE and E; digit
     * fields print the same either way.
     */
    public static final DateFormatter monthDayFormat = new DateFormatter("MM月dd日", Locale.CHINA);;
    public static final DateFormatter shortMonthDayFormat = new DateFormatter("M月d日", Locale.CHINA);;
    public static final DateFormatter dayOfMonthFormat = new DateFormatter("dd日", Locale.CHINA);;
    public static final DateFormatter chineseFullDateFormat = new DateFormatter("yyyy年MM月dd日", Locale.CHINA);;
    public static final DateFormatter chineseYearMonthFormat = new DateFormatter("yyyy年M月", Locale.CHINA);;
    /**
     * EEEE gives the full weekday name, and E (weekdayShortFormat) gives the short form, both in
     * Locale.CHINA.
     */
    public static final DateFormatter weekdayFullFormat = new DateFormatter("EEEE", Locale.CHINA);;
    public static final DateFormatter monthDayTimeFormat = new DateFormatter("MM月dd日 HH:mm", Locale.CHINA);;
    public static final DateFormatter isoDateFormat = new DateFormatter("yyyy-MM-dd", Locale.CHINA);;
    public static final DateFormatter isoYearMonthFormat = new DateFormatter("yyyy-MM", Locale.CHINA);;
    public static final DateFormatter timeFormat = new DateFormatter("HH:mm", Locale.CHINA);;
    public static final DateFormatter monthDashDayFormat = new DateFormatter("MM-dd", Locale.CHINA);;
    public static final DateFormatter monthDotDayFormat = new DateFormatter("MM.dd", Locale.CHINA);;
    public static final DateFormatter weekdayShortFormat = new DateFormatter("E", Locale.CHINA);;
    public static final DateFormatter compactDateFormat = new DateFormatter("yyyyMMdd", Locale.CHINA);;
    public static final DateFormatter isoDateTimeFormat = new DateFormatter("yyyy-MM-dd HH:mm", Locale.CHINA);;

    public static class DateFormatter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * SimpleDateFormat is not safe to share on its own; every use here goes through the
         * synchronized format.
         */
        private SimpleDateFormat dateFormat;

        /**
         * Uses the device's default locale at construction time, so localized fields can differ
         * between devices.
         */
        public DateFormatter(String pattern) {
            this.dateFormat = null;
            Object[] objArr = {pattern};
            ChangeQuickRedirect changeQuickRedirect = DateFormatter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "991f1a8dc8879823020fdb657684cd35", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "991f1a8dc8879823020fdb657684cd35");
            } else {
                this.dateFormat = new SimpleDateFormat(pattern);
            }
        }

        public DateFormatter(String pattern, Locale locale) {
            this.dateFormat = null;
            Object[] objArr = {pattern, locale};
            ChangeQuickRedirect changeQuickRedirect = DateFormatter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9e713ccfb315cd753e32e1d422eada34", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9e713ccfb315cd753e32e1d422eada34");
            } else {
                this.dateFormat = new SimpleDateFormat(pattern, locale);
            }
        }

        /**
         * Synchronized on this formatter because SimpleDateFormat keeps working state in an
         * internal Calendar; callers of the same constant wait for each other.
         */
        public synchronized String format(Date date) {
            Object[] objArr = {date};
            ChangeQuickRedirect changeQuickRedirect = DateFormatter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8722cc3313fa1c476ddeee764b9e739d", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8722cc3313fa1c476ddeee764b9e739d");
            }
            return this.dateFormat.format(date);
        }
    }
}
