/*
 * Holds the state a calendar is configured from: the date list, min and max bounds, the chosen
 * start and end, the marked dates, and per-day prices, detail messages and styles keyed by
 * Calendar. Setters store the given references without copying, and getters hand them back
 * directly, so the marked list and the message and style maps are shared with callers and edited
 * in place. getPricesInMonth filters the price map to a one-month time window, and
 * setSelectedRange rebuilds start, end and the marked dates together.
 */
package com.meituan.calendarcard.calendar;

import android.support.annotation.NonNull;

import com.meituan.calendarcard.model.DayDetail;
import com.meituan.calendarcard.model.DayInfo;
import com.meituan.calendarcard.model.style.DayStyle;
import com.meituan.calendarcard.model.style.VisibilityStyle;
import com.meituan.calendarcard.utils.CalendarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<Calendar> dates;
    private Calendar minDate;
    private Calendar maxDate;

    private Calendar startDate;
    private Calendar endDate;

    private SimpleDateFormat dateFormat;

    // 已选中的日期：区间选择时前两项是起止日，其后是中间的日期
    private List<Calendar> markedDates = new ArrayList<>();

    private Map<Calendar, DayInfo> prices;
    // 选中日期上显示的文字（开始、结束等）
    private Map<Calendar, DayDetail> dayMessages = new HashMap<>();

    // 各日的样式；月卡补齐的灰色日期也写在这里
    public Map<Calendar, DayStyle> dayStyles = new HashMap<>();

    public List<Calendar> getDates() {
        return this.dates;
    }

    public Calendar getMinDate() {
        return this.minDate;
    }

    public Calendar getMaxDate() {
        return this.maxDate;
    }

    /**
     * The list is created with the model and is only cleared or appended to, never replaced, so
     * this never returns null and callers may keep the reference.
     */
    @NonNull
    public List<Calendar> getMarkedDates() {
        return this.markedDates;
    }

    public Map<Calendar, DayInfo> getPrices() {
        return this.prices;
    }

    /**
     * Keeps the price entries whose key time falls in the half-open window from date's exact
     * instant to one month later, so date should be the 1st of the month at midnight to cover a
     * whole month. For example, with the 1st at 00:00, an entry on the last day of the month is
     * kept and one on the 1st of the next month is not.
     */
    public Map<Calendar, DayInfo> getPricesInMonth(Calendar date) {
        Object[] objArr = {date};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34c1b34708d292d463fcd87b7d06bf9e", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34c1b34708d292d463fcd87b7d06bf9e");
        }
        Calendar nextMonth = (Calendar) date.clone();
        // Field 2 is Calendar.MONTH; working on a clone leaves the caller's date untouched.
        nextMonth.add(2, 1);
        Map<Calendar, DayInfo> prices2 = new HashMap<>();
        Map<Calendar, DayInfo> map = this.prices;
        // Returns null when no prices were set and an empty map when none fall in the window; kept
        // entries share the original Calendar and DayInfo objects.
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

    public void setDates(List<Calendar> dates) {
        this.dates = dates;
    }

    public void setMinDate(Calendar minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate;
    }

    public void setPrices(Map<Calendar, DayInfo> prices) {
        this.prices = prices;
    }

    public void setDateFormat(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    /**
     * 预先选中 start 到 end 的区间，顺序与点选时相同：起止日在前，中间的日期在后
     */
    public void setSelectedRange(Calendar start, Calendar end) {
        this.startDate = start;
        this.endDate = end;
        // Clearing comes first, so a null start or end leaves no marked dates, while the nulls are
        // still stored as start and end.
        this.markedDates.clear();
        if (start == null || end == null) {
            return;
        }
        this.markedDates.add(start);
        this.markedDates.add(end);
        this.markedDates.addAll(CalendarUtils.getDatesBetween(start, end, null, false));
    }
}
