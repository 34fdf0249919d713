/*
 * Callback that receives a single chosen date as a Calendar.
 */
package com.meituan.calendarcard.interfaces;

import java.util.Calendar;

public interface DateSelectListener {
    void onDateSelected(Calendar selectedDate);
}
