/*
 * Builds the ordered list of days that one month of a calendar card grid shows, from a map of day
 * models keyed by Calendar, and fills the gaps so the list lines up in Sunday-first weeks. setData
 * sorts the supplied dates and keeps the map, and setDayStyles adds the style map. The fill
 * methods then insert disabled placeholder days (grey, or with a blank title) before, inside and
 * after the supplied dates, and write matching entries into the maps. The dates list and the maps
 * are shared state that these methods edit, so the maps must be set before any fill runs.
 * Subclasses supply getView, getCount and the loadMonthStart and loadMonthEnd steps.
 */
package com.meituan.calendarcard.calendar.monthcardadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.meituan.calendarcard.calendar.daycard.BaseDayCard;
import com.meituan.calendarcard.interfaces.DayCardFilter;
import com.meituan.calendarcard.interfaces.DayCardSelectListener;
import com.meituan.calendarcard.interfaces.DateRangeListener;
import com.meituan.calendarcard.model.DayInfo;
import com.meituan.calendarcard.model.style.DayStyle;
import com.meituan.calendarcard.utils.CalendarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class BaseMonthCardAdapter {
    /**
     * Static redirect slot checked by PatchProxy.isSupport at the top of most methods; when
     * support is reported, accessDispatch runs instead and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;

    /**
     * Dates in display order: after setData they are the sorted keys of dayModels, and the fill
     * methods insert placeholder Calendars around them, so positions here are the positions
     * subclasses render.
     */
    protected List<Calendar> dates;
    public boolean rangeEnabled;
    public boolean clickEnabled;
    public CalendarUtils.SelectMode selectionMode;
    protected Calendar minDate;
    protected Calendar maxDate;
    protected Calendar currentDate;
    /**
     * setData stores the caller's map reference itself, so the placeholder entries that the fill
     * methods add also appear in the caller's map.
     */
    protected Map<Calendar, DayInfo> dayModels;
    /**
     * Placeholder days get a grey entry here, while blank-titled padding days get none, so lookups
     * for them return null.
     */
    protected Map<Calendar, DayStyle> dayStyles;
    protected DayCardSelectListener onCardClick;
    protected DayCardFilter onDateChange;
    protected DateRangeListener onDateSelect;
    /**
     * Default 255; the travel subclass recomputes it as 255 divided by the number of week rows
     * before converting it with dp2px.
     */
    protected int cardHeight;
    /**
     * Sibling month adapters keyed by int; setAdapters replaces this initial empty array with a
     * shared one.
     */
    protected SparseArray<BaseMonthCardAdapter> adapters;
    /**
     * Day cards cached by position, so a later getView for the same position reuses the card.
     */
    protected SparseArray<BaseDayCard> cards;

    public BaseMonthCardAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "975b6dd232780bc4a00b73026fbf203e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "975b6dd232780bc4a00b73026fbf203e");
            return;
        }
        // Defaults: no range or click mode, single selection, and a fresh empty date list and card
        // cache for this instance.
        this.rangeEnabled = false;
        this.clickEnabled = false;
        this.selectionMode = CalendarUtils.SelectMode.single;
        this.cardHeight = 255;
        this.adapters = new SparseArray<>();
        this.cards = new SparseArray<>();
        this.dates = new ArrayList<>();

        this.context = context;
    }

    public boolean isEmpty() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f16018d65c550de49351fb45ed99be2a", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f16018d65c550de49351fb45ed99be2a")).booleanValue() : getCount() == 0;
    }

    public void setMinDate(Calendar calendar) {

        this.minDate = calendar;
    }

    public void setMaxDate(Calendar calendar) {
        this.maxDate = calendar;
    }

    public void setCurrentDate(Calendar calendar) {
        this.currentDate = calendar;
    }

    public void setData(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "4f06c309b33999dc94ae7099f41546dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "4f06c309b33999dc94ae7099f41546dc");
            return;
        }
        // Because the list is cleared first, a non-Map argument leaves dates empty while dayModels
        // keeps its previous map.
        dates.clear();
        if (object instanceof Map) {
            dates.addAll(((Map) object).keySet());
            dayModels = (Map) object;

            // Calendar compares by instant, so keys end up in chronological order; the fill
            // methods rely on this ascending order when they compare day-of-month values.
            Collections.sort(dates);
        }

    }

    public void setDayStyles(Object object) {
        // A non-Map argument is ignored and the previous styles stay.
        if (object instanceof Map) {
            dayStyles = (Map) object;
        }
    }

    /**
     * @param calendar
     * @param isPadding 是否用空白补齐
     */
    public int fillMissingDays(Calendar calendar, boolean isPadding) {
        if (PatchProxy.isSupport(new Object[]{calendar, new Byte(isPadding ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "746aeab3781852865c9d0997a1c150bf", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{calendar, new Byte(isPadding ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "746aeab3781852865c9d0997a1c150bf")).intValue();
        }
        // Works on clones so the caller's Calendar is untouched; start becomes day 1 and end the
        // last day of that month.
        Calendar start = (Calendar) calendar.clone();
        Calendar end = (Calendar) calendar.clone();
        start.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        end.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Leading previous-month days go to positions 0 to k-1, and index starts at k, the
        // position of day 1; a month starting on Wednesday gives k = 3.
        int index = prependPrevMonthDays(start, isPadding);
        // The loop stops while start is still before end, so it visits day 1 up to the second-last
        // day; index advances once per visited day, making the result k plus the month length
        // minus one, e.g. 3 + 30 = 33 for a 31-day month.
        while (start.getTimeInMillis() < end.getTimeInMillis()) {
            // Only day-of-month is compared, so entries from index on must belong to this month
            // and be ascending. With the 3rd and 5th supplied and k = 3, the 1st and 2nd are
            // inserted at 3 and 4, the 3rd is skipped at 5, and the 4th goes in at 6; once index
            // passes the end of dates nothing more is inserted here.
            if (index < dates.size() && start.get(Calendar.DATE) < dates.get(index).get(Calendar.DATE)) {
                Calendar date = (Calendar) start.clone();
                dates.add(index, date);
                // Both branches give the inserted day a disabled model and a grey text style,
                // whatever isPadding is; both maps must already be set, or the put calls throw.
                if (!isPadding) {
                    DayInfo dayInfo = new DayInfo();
                    dayInfo.setEnabled(false);

                    dayModels.put(date, dayInfo);

                    DayStyle dayStyle = new DayStyle();
                    dayStyle.textColor = "#FFCCCCCC";
                    dayStyles.put(date, dayStyle);
                } else {
                    DayInfo dayInfo = new DayInfo();
                    dayInfo.setEnabled(false);

                    dayModels.put(date, dayInfo);

                    DayStyle dayStyle = new DayStyle();
                    dayStyle.textColor = "#FFCCCCCC";
                    dayStyles.put(date, dayStyle);

                }
                index++;
            } else {
                // An existing supplied date is kept and stepped over.
                index++;
            }
            start.add(Calendar.DATE, 1);
        }
        return index;
    }

    public void fillTrailingDays(Calendar calendar) {
        if (PatchProxy.isSupport(new Object[]{calendar}, this, changeQuickRedirect, false, "60989476353c0a4c4ca543676c582496", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{calendar}, this, changeQuickRedirect, false, "60989476353c0a4c4ca543676c582496");
            return;
        }
        Calendar start = (Calendar) calendar.clone();
        Calendar end = (Calendar) calendar.clone();
        start.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        end.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Appends after the current end; dates must be non-empty, because the last element is read
        // on every step.
        int index = dates.size();
        while (start.getTimeInMillis() <= end.getTimeInMillis()) {
            // The last element is re-read each time, so after one append it is the day just added
            // and every later day passes too; if the last supplied date is the 28th of a 30-day
            // month, the 29th and 30th are appended.
            if (start.get(Calendar.DATE) > dates.get(dates.size() - 1).get(Calendar.DATE)) {
                Calendar date = (Calendar) start.clone();
                dates.add(index, date);
                DayInfo dayInfo = new DayInfo();
                dayInfo.setEnabled(false);
                DayStyle dayStyle = new DayStyle();
                dayStyle.textColor = "#FFCCCCCC";
                dayStyles.put(date, dayStyle);
                dayModels.put(date, dayInfo);
                index++;
            }
            start.add(Calendar.DATE, 1);
        }
        // end is the month's last day, so the grid is then completed up to Saturday.
        padToWeekEnd(end);
    }

    /**
     * @param calendar
     * @return 用空白继续补齐本周日期, 返回补完第一个周日日期index
     */
    public int padToWeekEnd(Calendar calendar) {
        if (PatchProxy.isSupport(new Object[]{calendar}, this, changeQuickRedirect, false, "a6a2cc642d5bdf35c77deaa7a82b8610", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{calendar}, this, changeQuickRedirect, false, "a6a2cc642d5bdf35c77deaa7a82b8610")).intValue();
        }
        int weekDay = toWeekIndex(calendar.get(Calendar.DAY_OF_WEEK));
        // Cells left in the Sunday-first week: a month ending on Thursday (index 4) gets 2 days,
        // one ending on Saturday gets none, and one ending on Sunday gets 6.
        int pad = 6 - weekDay;
        int index = dates.size();
        if (pad > 0) {
            Calendar date = (Calendar) calendar.clone();
            for (int i = 0; i < pad; ++i) {
                date.add(Calendar.DATE, 1);
                Calendar date1 = (Calendar) date.clone();
                dates.add(index, date1);
                DayInfo dayInfo = new DayInfo();
                dayInfo.setEnabled(false);
                // These days get a blank title and no dayStyles entry, unlike the grey
                // placeholders.
                dayInfo.setTitle(" ");

                dayModels.put(date1, dayInfo);
                index++;
            }
        }
        // Returns the new size of dates, whether or not anything was appended.
        return index;
    }

    /**
     * @param calendar
     * @param isPadding 是否用空白补齐
     * @return 本月第一天的index
     */
    public int prependPrevMonthDays(Calendar calendar, boolean isPadding) {
        if (PatchProxy.isSupport(new Object[]{calendar, new Byte(isPadding ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a10fbf67923604678525f07bc0e95507", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{calendar, new Byte(isPadding ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a10fbf67923604678525f07bc0e95507")).intValue();
        }
        // calendar is expected to be the first day of a month; weekDay days of the previous month
        // fill the row before it.
        int weekDay = toWeekIndex(calendar.get(Calendar.DAY_OF_WEEK));
        int index = 0;
        if (weekDay > 0) {
            Calendar date = (Calendar) calendar.clone();
            date.add(Calendar.MONTH, -1);
            // Starts at day (last - weekDay + 1) of the previous month: for a Wednesday start (3)
            // after a 30-day month, the 28th, 29th and 30th go to positions 0, 1 and 2.
            date.set(Calendar.DATE, date.getActualMaximum(Calendar.DATE) - weekDay + 1);
            for (int i = 0; i < weekDay; i++) {
                Calendar date1 = (Calendar) date.clone();
                dates.add(index, date1);
                // Without padding the days get a grey style like other disabled days; with padding
                // they get a blank title and no style entry.
                if (!isPadding) {
                    DayInfo dayInfo = new DayInfo();
                    dayInfo.setEnabled(false);
                    DayStyle dayStyle = new DayStyle();
                    dayStyle.textColor = "#FFCCCCCC";
                    dayModels.put(date1, dayInfo);
                    dayStyles.put(date1, dayStyle);
                } else {
                    DayInfo dayInfo = new DayInfo();
                    dayInfo.setEnabled(false);
                    dayInfo.setTitle(" ");
                    dayModels.put(date1, dayInfo);
                }
                index++;
                date.add(Calendar.DATE, 1);
            }
        }
        // Equals weekDay, which is the position where day 1 now sits.
        return index;
    }

    public int prependDays(Calendar start) {
        if (PatchProxy.isSupport(new Object[]{start}, this, changeQuickRedirect, false, "e85096d526e116b611865706e8266ed6", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{start}, this, changeQuickRedirect, false, "e85096d526e116b611865706e8266ed6")).intValue();
        }
        int weekDay = toWeekIndex(start.get(Calendar.DAY_OF_WEEK));
        int index = 0;
        if (weekDay > 0) {
            // Unlike prependPrevMonthDays, this steps back one day at a time from any start date
            // and inserts each day at 0, so the list stays ascending; a Tuesday start (index 2)
            // inserts Monday, then Sunday ahead of it, both grey and disabled.
            Calendar date = (Calendar) start.clone();
            for (int i = 0; i < weekDay; i++) {
                date.add(Calendar.DATE, -1);
                Calendar date1 = (Calendar) date.clone();
                dates.add(0, date1);
                DayInfo dayInfo = new DayInfo();
                dayInfo.setEnabled(false);
                DayStyle dayStyle = new DayStyle();
                dayStyle.textColor = "#FFCCCCCC";
                dayModels.put(date1, dayInfo);
                dayStyles.put(date1, dayStyle);
                index++;
            }
        }
        return index;
    }

    public int toWeekIndex(int dayOfWeek) {
        // Maps Calendar.SUNDAY through SATURDAY (1 to 7) to 0 to 6, so weeks start on Sunday.
        if (Calendar.SATURDAY == dayOfWeek) {
            return 6;
        } else {
            return dayOfWeek - 1;
        }
    }

    /**
     * The travel subclass implements this by calling fillMissingDays on the month of currentDate.
     */
    public abstract void loadMonthStart();

    public abstract void loadMonthEnd();

    /**
     * Returns the view for a position in dates.
     */
    public abstract View getView(int pos);

    // 每次点选日期后回调
    public void setOnDaySelectedListener(DayCardSelectListener listener) {
        this.onCardClick = listener;
    }

    // 区间起止日都选定后回调
    public void setOnRangeSelectedListener(DateRangeListener listener) {
        this.onDateSelect = listener;
    }

    // 点选前回调，返回 true 时本次点选不生效
    public void setOnDayClickInterceptor(DayCardFilter interceptor) {
        this.onDateChange = interceptor;
    }

    /**
     * The array reference is stored, so adapters added to it later are seen by refreshes.
     */
    public void setAdapters(SparseArray<BaseMonthCardAdapter> monthAdapters) {
        this.adapters = monthAdapters;
    }

    /**
     * Returns the live cache, whose size is the number of positions that have had a card stored.
     */
    public SparseArray<BaseDayCard> getCards() {
        return cards;
    }

    /**
     * isEmpty and the travel adapter's card height are both based on this count.
     */
    public abstract int getCount();
}
