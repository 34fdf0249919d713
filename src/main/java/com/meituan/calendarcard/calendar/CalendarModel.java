package com.meituan.calendarcard.calendar;

import android.support.annotation.NonNull;

import com.meituan.calendarcard.model.DayDetail;
import com.meituan.calendarcard.model.DayInfo;
import com.meituan.calendarcard.model.style.DayStyle;
import com.meituan.calendarcard.model.style.VisibilityStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data for one calendar: date range, selection, and per-day prices, details and styles keyed by
 * Calendar. Calendar.equals compares the instant and calendar settings, so a lookup key must match
 * exactly, including time of day.
 */
public class CalendarModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<Calendar> dates;
    private Calendar minDate;
    private Calendar maxDate;

    private Calendar startDate;
    private Calendar endDate;

    private SimpleDateFormat dateFormat;

    private List<Calendar> markedDates;

    private Map<Calendar, DayInfo> prices;
    private Map<Calendar, DayDetail> dayMessages;

    public Map<Calendar, DayStyle> dayStyles;

    public List<Calendar> getDates() {
        return this.dates;
    }

    public Calendar getMinDate() {
        return this.minDate;
    }

    public Calendar getMaxDate() {
        return this.maxDate;
    }

    @NonNull
    public List<Calendar> getMarkedDates() {
        return this.markedDates;
    }

    public Map<Calendar, DayInfo> getPrices() {
        return this.prices;
    }

    /**
     * Returns prices whose keys fall in [date, date + 1 month). The window starts at date itself,
     * not the first of its month: 15 March 00:00 selects up to, not including, 15 April 00:00.
     * Returns null when no prices are set, an empty map when none match.
     */
    public Map<Calendar, DayInfo> getPricesInMonth(Calendar date) {
        Object[] objArr = {date};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34c1b34708d292d463fcd87b7d06bf9e", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34c1b34708d292d463fcd87b7d06bf9e");
        }
        // Cloned so the caller's date is not shifted; field 2 is Calendar.MONTH.
        Calendar nextMonth = (Calendar) date.clone();
        nextMonth.add(2, 1);
        Map<Calendar, DayInfo> prices2 = new HashMap<>();
        Map<Calendar, DayInfo> map = this.prices;
        if (map == null) {
            return null;
        }
        for (Calendar date2 : map.keySet()) {
            long time = date2.getTimeInMillis();
            if (time >= date.getTimeInMillis() && time < nextMonth.getTimeInMillis()) {
                prices2.put(date2, this.prices.get(date2));
            }
        }
        return prices2;
    }

    public Calendar getStartDate() {
        return this.startDate;
    }

    public Calendar getEndDate() {
        return this.endDate;
    }

    public Map<Calendar, DayDetail> getDayMessages() {
        return this.dayMessages;
    }

    public void setStartDate(Calendar calendar) {
        this.startDate = calendar;
    }

    public void setEndDate(Calendar calendar) {
        this.endDate = calendar;
    }

    public SimpleDateFormat getDateFormat() {
        return this.dateFormat;
    }

    public VisibilityStyle style;
}
