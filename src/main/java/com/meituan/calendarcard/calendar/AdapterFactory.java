/*
 * Creates a month-card adapter for a context; each implementation picks the concrete type.
 */
package com.meituan.calendarcard.calendar;

import android.content.Context;

import com.meituan.calendarcard.calendar.monthcardadapter.BaseMonthCardAdapter;

public interface AdapterFactory {
    BaseMonthCardAdapter createAdapter(Context context);
}
