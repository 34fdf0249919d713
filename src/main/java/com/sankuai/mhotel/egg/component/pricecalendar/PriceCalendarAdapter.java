package com.sankuai.mhotel.egg.component.pricecalendar;

import android.content.Context;

import com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter;

/**
 * 改价、批量改房日历的月卡片：每天一格，格子上显示节假日等文字（DayInfo 的 title）。
 */
public class PriceCalendarAdapter extends MonthCardAdapter {

    public PriceCalendarAdapter(Context context) {
        super(context);
    }
}
