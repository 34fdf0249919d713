package com.meituan.calendarcard.calendar.vertical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

import com.meituan.calendarcard.calendar.CalendarModel;
import com.meituan.calendarcard.calendar.daycard.BaseDayCard;
import com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter;
import com.meituan.calendarcard.model.DayInfo;
import com.meituan.calendarcard.utils.CalendarUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picking a date range on the vertical calendar as the room-batch and price calendars do (continuous
 * mode): two taps make a range reported with its two end cards; an end before the start restarts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarRangeSelectionTest {

    private CalendarVerticalAdapter calendar;
    private MonthCardAdapter month;
    private final List<Object[]> ranges = new ArrayList<>();

    private static Calendar day(int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.MARCH, dayOfMonth);
        return c;
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        Map<Calendar, DayInfo> prices = new HashMap<>();
        for (int d = 1; d <= 31; d++) {
            prices.put(day(d), new DayInfo());
        }
        CalendarModel model = new CalendarModel();
        model.setDates(Collections.singletonList(day(1)));
        model.setMinDate(day(1));
        model.setMaxDate(day(31));
        model.setPrices(prices);
        model.setDateFormat(new SimpleDateFormat("yyyy年MM月"));

        calendar = new CalendarVerticalAdapter(context);
        calendar.setCalendarModel(model);
        calendar.setAdapterFactory(c -> {
            month = new MonthCardAdapter(c);
            month.selectionMode = CalendarUtils.SelectMode.multi_continuos;
            month.setOnRangeSelectedListener((dates, start, end) -> ranges.add(new Object[]{new ArrayList<>(dates), start, end}));
            return month;
        });
        calendar.getRowView(0, 0, null, null);
    }

    private BaseDayCard card(int dayOfMonth) {
        return month.getCards().get(dayOfMonth - 1);
    }

    private void tap(int dayOfMonth) {
        BaseDayCard card = card(dayOfMonth);
        card.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        card.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        calendar.getRowView(0, 0, null, null);
    }

    @Test
    public void twoTapsMakeARangeWithTheDaysBetween() {
        // March 2026 ends on a Tuesday: 31 days and 4 blank days to the week's end
        assertEquals(35, month.getCount());

        tap(5);
        assertTrue(ranges.isEmpty());
        tap(8);

        assertEquals(1, ranges.size());
        List<?> dates = (List<?>) ranges.get(0)[0];
        assertEquals(4, dates.size());
        assertTrue(dates.containsAll(java.util.Arrays.asList(day(5), day(6), day(7), day(8))));
        assertSame(card(5), ranges.get(0)[1]);
        assertSame(card(8), ranges.get(0)[2]);
        assertEquals(day(5), calendar.getCalendarModel().getStartDate());
        assertEquals(day(8), calendar.getCalendarModel().getEndDate());
        // the days between show as selected, the two ends as tapped
        assertTrue(card(6).isSelected());
        assertTrue(card(5).isClicked() && card(8).isClicked());
        assertFalse(card(6).isClicked() || card(9).isSelected());

        // a third tap starts a new range
        tap(20);
        assertEquals(1, ranges.size());
        assertEquals(day(20), calendar.getCalendarModel().getStartDate());
        assertNull(calendar.getCalendarModel().getEndDate());
        assertFalse(card(6).isSelected());
    }

    @Test
    public void anEndBeforeTheStartRestartsTheRange() {
        tap(8);
        tap(5);

        assertTrue(ranges.isEmpty());
        assertEquals(day(5), calendar.getCalendarModel().getStartDate());
        assertNull(calendar.getCalendarModel().getEndDate());
        assertSame(card(5), calendar.getFirstDayCard());
        assertNull(calendar.getLastDayCard());
    }
}
