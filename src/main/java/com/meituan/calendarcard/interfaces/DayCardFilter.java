/*
 * Predicate over day cards; test returns whether a card passes.
 */
package com.meituan.calendarcard.interfaces;

import com.meituan.calendarcard.calendar.daycard.BaseDayCard;

public interface DayCardFilter {
    boolean test(BaseDayCard dayCard);
}
