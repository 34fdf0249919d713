/*
 * Callbacks marking the start and the end of a calendar page.
 */
package com.meituan.calendarcard.interfaces;

public interface CalendarPageListener {
    void onPageStart();

    void onPageEnd();
}
