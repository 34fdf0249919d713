/*
 * Shows a vertically scrolling calendar: it inflates its layout into itself, fills a fixed
 * Sunday-to-Saturday week header, and sets a CalendarVerticalAdapter on the pinned-header list.
 * setConfig and setAdapterFactory pass their arguments straight to that adapter, and refresh tells
 * the list its data changed, so a caller sets the model and factory and then calls refresh to show
 * them.
 */
package com.meituan.calendarcard.calendar.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.time.SntpClock;
import com.meituan.calendarcard.calendar.AdapterFactory;
import com.meituan.calendarcard.calendar.BaseCalendar;
import com.meituan.calendarcard.calendar.CalendarModel;
import com.sankuai.mhotel.R;

import java.util.Calendar;

public class VerticalCalendar extends BaseCalendar {
    private TextView day1Label;
    private TextView day7Label;
    private View weekHeader;

    private CalendarModel config;

    private FrameLayout container;
    private PinnedHeaderListView listView;

    /**
     * Also the list's adapter; the cast in PinnedHeaderListView.setAdapter requires it to
     * implement SectionAdapter.
     */
    private CalendarVerticalAdapter calendarAdapter;

    public VerticalCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initView(context);
    }

    public VerticalCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerticalCalendar(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the inflated layout to this view, so rootView is this view itself.
        View rootView = inflater.inflate(R.layout.trip_hplus_calendar_vertical_calendar, this, true);
        weekHeader = rootView.findViewById(R.id.cardDays);
        initWeekDayLabels();

        container = (FrameLayout) rootView.findViewById(R.id.trip_hplus_calendar_container);
        listView = (PinnedHeaderListView) rootView.findViewById(R.id.trip_hplus_pinned_list);

        calendarAdapter = new CalendarVerticalAdapter(context);
        // Zero divider height and no divider keep the rows flush against one another.
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setAdapter(calendarAdapter);
    }

    /**
     * The labels are fixed text, Sunday first through Saturday, whatever the locale.
     */
    private void initWeekDayLabels() {
        Calendar startOfWeek = (Calendar) Calendar.getInstance().clone();
        startOfWeek.setTimeInMillis(SntpClock.currentTimeMillis());
        startOfWeek.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        day1Label = (TextView) weekHeader.findViewById(R.id.cardDay1);
        day1Label.setText("日");

        startOfWeek.add(Calendar.DAY_OF_WEEK, 1);
        ((TextView) weekHeader.findViewById(R.id.cardDay2)).setText("一");

        startOfWeek.add(Calendar.DAY_OF_WEEK, 1);
        ((TextView) weekHeader.findViewById(R.id.cardDay3)).setText("二");

        startOfWeek.add(Calendar.DAY_OF_WEEK, 1);
        ((TextView) weekHeader.findViewById(R.id.cardDay4)).setText("三");

        startOfWeek.add(Calendar.DAY_OF_WEEK, 1);
        ((TextView) weekHeader.findViewById(R.id.cardDay5)).setText("四");

        startOfWeek.add(Calendar.DAY_OF_WEEK, 1);
        ((TextView) weekHeader.findViewById(R.id.cardDay6)).setText("五");

        startOfWeek.add(Calendar.DAY_OF_WEEK, 1);
        ((TextView) weekHeader.findViewById(R.id.cardDay7)).setText("六");

        day7Label = (TextView) weekHeader.findViewById(R.id.cardDay7);
        day7Label.setText("六");
    }

    @Override
    public void setConfig(CalendarModel calendarConfigModel) {
        config = calendarConfigModel;
        // Keeps the model here and hands the same object to the adapter.
        calendarAdapter.setCalendarModel(calendarConfigModel);
    }

    public void setAdapterFactory(AdapterFactory factory) {
        calendarAdapter.setAdapterFactory(factory);
    }

    /**
     * 按当前的 config 与 adapter 工厂重新显示各月
     */
    public void refresh() {
        // Rows are rebuilt from whatever model and factory the adapter holds at this moment.
        calendarAdapter.notifyDataSetChanged();
    }

    /**
     * Gives callers the pinned-header list; calling setOnScrollListener on it only sets the user
     * listener, so pinning keeps working.
     */
    public ListView getListView() {
        return listView;
    }
}
