/*
 * Callback that is told which day card was selected.
 */
package com.meituan.calendarcard.interfaces;

import com.meituan.calendarcard.calendar.daycard.BaseDayCard;

public interface DayCardSelectListener {
    void onDayCardSelected(BaseDayCard dayCard);
}
