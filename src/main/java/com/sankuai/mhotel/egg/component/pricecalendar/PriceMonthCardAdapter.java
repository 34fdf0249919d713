package com.sankuai.mhotel.egg.component.pricecalendar;

import android.content.Context;

import com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter;

/**
 * 促销、券日历的月卡片：每天一格，格子显示当天的 DayInfo（节日、价格或促销文字）。
 */
public class PriceMonthCardAdapter extends MonthCardAdapter {

    public PriceMonthCardAdapter(Context context) {
        super(context);
    }
}
