/*
 * Represents one day for room views: a date value, an optional holiday label and a stored
 * dayOfWeek. getDateStr formats the date with DateUtils2. getWeekday turns it into a Chinese
 * weekday label through DateUtils3.toCalendar. isToday compares its calendar day with
 * DateUtils3.now(). The constructor and setDate run the PatchProxy check, while the String and int
 * setters do not.
 */
package com.sankuai.mhotel.egg.bean.room;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.utils.DateUtils2;
import com.sankuai.mhotel.egg.utils.DateUtils3;

import java.util.Calendar;

public class RoomDate {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long date;
    private int dayOfWeek;
    private String holiday;

    /**
     * When a patch handles construction, all three fields keep their defaults: date 0, holiday
     * null, dayOfWeek 0.
     */
    public RoomDate(long date, String holiday, int dayOfWeek) {
        Object[] objArr = {new Long(date), holiday, new Integer(dayOfWeek)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "07f5bfeb4e6b42621c69a045f68d1eda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "07f5bfeb4e6b42621c69a045f68d1eda");
            return;
        }
        this.date = date;
        this.holiday = holiday;
        this.dayOfWeek = dayOfWeek;
    }

    public String getDateStr() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a16e74cf3c5f70d1cdd3d17b14fdce93", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a16e74cf3c5f70d1cdd3d17b14fdce93");
        }
        // The MM-dd pattern has no year, so the same day in different years yields the same text.
        return DateUtils2.format(this.date, "MM-dd");
    }

    public String getHoliday() {
        return this.holiday;
    }

    /**
     * holiday may be null. Nothing in this class reads it apart from getHoliday.
     */
    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        Object[] objArr = {new Long(date)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1014581d9a50ed221b9d06d0f81b40f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1014581d9a50ed221b9d06d0f81b40f");
            return;
        }
        this.date = date;
    }

    public int getDayOfWeek() {
        return this.dayOfWeek;
    }

    /**
     * dayOfWeek is only stored. getWeekday ignores it and recomputes from date, so the two can
     * disagree if only one of them is changed.
     */
    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values 2 to 7 (MONDAY to SATURDAY) to 周一 through 周六. For example,
     * a Wednesday gives 4 and returns 周三.
     */
    public String getWeekday() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b8af6ab0a28a8f5105ef4db0dc0d01bd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b8af6ab0a28a8f5105ef4db0dc0d01bd");
        }
        // 7 is Calendar.DAY_OF_WEEK; Sunday falls through to the last return
        int day = DateUtils3.toCalendar(this.date).get(7);
        if (2 == day) {
            return "周一";
        }
        if (3 == day) {
            return "周二";
        }
        if (4 == day) {
            return "周三";
        }
        if (5 == day) {
            return "周四";
        }
        if (6 == day) {
            return "周五";
        }
        if (7 == day) {
            return "周六";
        }
        return "周日";
    }

    /**
     * Compares only Calendar.YEAR, MONTH and DAY_OF_MONTH (fields 1, 2 and 5), so the time of day
     * is ignored.
     */
    public boolean isToday() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d0315bfc427929bde29ff00eafd83e5a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d0315bfc427929bde29ff00eafd83e5a")).booleanValue();
        }
        Calendar calendar = DateUtils3.toCalendar(this.date);
        Calendar now = DateUtils3.now();
        // Example: a stored date at 23:59 today and a current time of 00:05 the same day match on
        // all three fields, so the result is true.
        return calendar.get(1) == now.get(1) && calendar.get(2) == now.get(2) && calendar.get(5) == now.get(5);
    }
}
