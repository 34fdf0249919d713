/*
 * Receives the selected dates of a range together with the day cards that bound it.
 */
package com.meituan.calendarcard.interfaces;

import com.meituan.calendarcard.calendar.daycard.BaseDayCard;

import java.util.Calendar;
import java.util.List;

public interface DateRangeListener {
    void onRangeChanged(List<Calendar> selectList, BaseDayCard start, BaseDayCard end);
}
