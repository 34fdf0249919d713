/*
 * Describes one calendar day for a room list as a millisecond-style timestamp plus holiday and
 * vacation text, and derives display values from that timestamp. getDateStr, getWeekday and
 * isToday all read date at call time, so setDate changes every derived result. The stored
 * dayOfWeek and isWeekend are kept as given and are never checked against date. The two
 * constructors fill different subsets of fields and leave the rest at Java defaults.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.utils.DateFormatter;
import com.sankuai.mhotel.egg.utils.TimeUtils;

import java.util.Calendar;

public class RoomDate {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The timestamp is handed to DateFormatter and TimeUtils; no method here checks its range.
     */
    private long date;
    private String holiday;
    /**
     * Kept exactly as supplied; getWeekday ignores it and recomputes from date, so the two can
     * disagree if set separately.
     */
    private int dayOfWeek;
    private boolean isWeekend;
    private String vacation;
    private String vacationTip;
    private int vacationType;
    private String i18nWeekDefine;

    /**
     * 构造方法
     *
     * @param date       日期
     * @param holiday    节日
     * @param dayOfWeek  星期
     * @param isWeekend  是否是周末
     * @param vacation   假期
     * @param vacationTip 假期Tip
     * @param vacationType 假期类型
     */
    public RoomDate(long date, String holiday, int dayOfWeek, boolean isWeekend, String vacation, String vacationTip, int vacationType) {
        // Primitives are boxed for the patch call, with the boolean passed as a Byte of 1 or 0; if
        // a patch handles the call, this body assigns no fields and all of them keep their
        // defaults.
        if (PatchProxy.isSupport(new Object[]{new Long(date), holiday, new Integer(dayOfWeek), new Byte(isWeekend ? (byte) 1 : (byte) 0), vacation, vacationTip, new Integer(vacationType)}, this, changeQuickRedirect, false, "3e844a42fc69e967857686d87b09ecb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(date), holiday, new Integer(dayOfWeek), new Byte(isWeekend ? (byte) 1 : (byte) 0), vacation, vacationTip, new Integer(vacationType)}, this, changeQuickRedirect, false, "3e844a42fc69e967857686d87b09ecb5");
        } else {
            this.date = date;
            this.holiday = holiday;
            this.dayOfWeek = dayOfWeek;
            this.isWeekend = isWeekend;
            this.vacation = vacation;
            this.vacationTip = vacationTip;
            this.vacationType = vacationType;
        }
    }

    /**
     * This constructor leaves isWeekend false, vacation and vacationTip null and vacationType 0,
     * while the first constructor leaves i18nWeekDefine null.
     */
    public RoomDate(long date, String holiday, int dayOfWeek, String i18nWeekDefine) {
        if (PatchProxy.isSupport(new Object[]{new Long(date), holiday, new Integer(dayOfWeek), i18nWeekDefine}, this, changeQuickRedirect, false, "dcd9fe60544b9d71c67a7325884bb38e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(date), holiday, new Integer(dayOfWeek), i18nWeekDefine}, this, changeQuickRedirect, false, "dcd9fe60544b9d71c67a7325884bb38e");
        } else {
            this.date = date;
            this.holiday = holiday;
            this.dayOfWeek = dayOfWeek;
            this.i18nWeekDefine = i18nWeekDefine;
        }
    }

    public String getDateStr() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86d4998f36e5813e26078bf540cb8abc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86d4998f36e5813e26078bf540cb8abc");
        }
        // Formats with a month/day pattern that has no year in it, so the same day in different
        // years gives the same text.
        return DateFormatter.formatTimestamp(date, "MM/dd");
    }

    /**
     * 获得节日
     *
     * @return 节日
     */
    public String getHoliday() {
        return holiday;
    }

    /**
     * 设置节日
     *
     * @param holiday 节日
     */
    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    /**
     * 获得日期
     *
     * @return 日期
     */
    public long getDate() {
        return date;
    }

    /**
     * 设置日期
     *
     * @param date 日期
     */
    public void setDate(long date) {
        // The only setter here that goes through PatchProxy; when a patch takes the call, date is
        // left unchanged.
        if (PatchProxy.isSupport(new Object[]{new Long(date)}, this, changeQuickRedirect, false, "2df7fa9a60c27ee6421db1754c46068e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(date)}, this, changeQuickRedirect, false, "2df7fa9a60c27ee6421db1754c46068e");
        } else {
            this.date = date;
        }
    }

    /**
     * 获得星期
     *
     * @return the day of week
     */
    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public boolean isWeekend() {
        return isWeekend;
    }

    public void setWeekend(boolean weekend) {
        isWeekend = weekend;
    }

    public String getVacation() {
        return vacation;
    }

    public void setVacation(String vacation) {
        this.vacation = vacation;
    }

    public String getVacationTip() {
        return vacationTip;
    }

    public void setVacationTip(String vacationTip) {
        this.vacationTip = vacationTip;
    }

    public int getVacationType() {
        return vacationType;
    }

    public void setVacationType(int vacationType) {
        this.vacationType = vacationType;
    }

    public String getI18nWeekDefine() {
        return i18nWeekDefine;
    }

    public void setI18nWeekDefine(String i18nWeekDefine) {
        this.i18nWeekDefine = i18nWeekDefine;
    }

    /**
     * Returns one of seven fixed string constants, chosen from the weekday of date rather than
     * from the dayOfWeek field.
     */
    public String getWeekday() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91f5327e917919321b68181166650cab", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91f5327e917919321b68181166650cab");
        }
        // Calendar.DAY_OF_WEEK is always 1 to 7, with SUNDAY as 1 and SATURDAY as 7.
        int day = TimeUtils.getCalendar(date).get(Calendar.DAY_OF_WEEK);
        if (Calendar.MONDAY == day) {
            return "\u5468\u4e00";
        } else if (Calendar.TUESDAY == day) {
            return "\u5468\u4e8c";
        } else if (Calendar.WEDNESDAY == day) {
            return "\u5468\u4e09";
        } else if (Calendar.THURSDAY == day) {
            return "\u5468\u56db";
        } else if (Calendar.FRIDAY == day) {
            return "\u5468\u4e94";
        } else if (Calendar.SATURDAY == day) {
            return "\u5468\u516d";
        } else {
            // After Monday through Saturday are ruled out, SUNDAY is the only value left, so this
            // branch is reached only for Sunday.
            return "\u5468\u65e5";
        }
    }

    public boolean isToday() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "504b0e45afa1ba52a5f8d87810e1ead2", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "504b0e45afa1ba52a5f8d87810e1ead2");
        }
        // Both calendars come from TimeUtils, so the comparison uses whatever calendar setup that
        // helper gives for both the target and the current time.
        Calendar target = TimeUtils.getCalendar(date);
        Calendar current = TimeUtils.getCurrentCalendar();
        // Only year, month and day of month are compared, so the time of day is ignored; for
        // example, 23:59 and 00:01 on the same date both return true, while the same month and day
        // in another year returns false.
        return target.get(Calendar.YEAR) == current.get(Calendar.YEAR) &&
                target.get(Calendar.MONTH) == current.get(Calendar.MONTH) &&
                target.get(Calendar.DAY_OF_MONTH) == current.get(Calendar.DAY_OF_MONTH);

    }
}
