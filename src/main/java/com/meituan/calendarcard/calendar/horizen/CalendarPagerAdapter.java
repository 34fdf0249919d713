/*
 * Supplies one horizontally paged month card for each entry in the calendar model's date list,
 * reusing card views and keeping one month adapter per page. instantiateItem takes a pooled view,
 * or null when the pool is empty, and hands it to bindCardView. bindCardView pairs the view with
 * that page's cached month adapter, then loads the month's date, prices and day styles and redraws
 * it. destroyItem returns the view to the pool. setCalendarData must be called before pages are
 * created, because without a model the count is zero.
 */
package com.meituan.calendarcard.calendar.horizen;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.calendarcard.calendar.AdapterFactory;
import com.meituan.calendarcard.calendar.CalendarModel;
import com.meituan.calendarcard.calendar.monthcardadapter.BaseMonthCardAdapter;
import com.meituan.calendarcard.calendar.monthcardadapter.CalendarMonthCard;
import com.meituan.calendarcard.calendar.monthcardadapter.TravelMonthCardAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Holds whichever page adapter was bound most recently; every bindCardView call overwrites it.
     */
    private BaseMonthCardAdapter monthAdapter;
    private CalendarModel calendarData;
    /**
     * Views by page position, filled by instantiateItem and read by destroyItem; an entry stays
     * after destruction and is replaced when that position is instantiated again.
     */
    private HashMap<Integer, View> itemViews;
    /**
     * One month adapter per page position, created on first bind and reused afterwards, so a page
     * keeps its adapter state across view recycling.
     */
    private SparseArray<BaseMonthCardAdapter> adapterCache;
    /**
     * Destroyed page views waiting for reuse; they all come from bindCardView, which is why its
     * cast to CalendarMonthCard holds.
     */
    private List<View> recycledViews;
    private AdapterFactory adapterFactory;

    public CalendarPagerAdapter(Context context) {
        itemViews = new HashMap<Integer, View>();
        adapterCache = new SparseArray<>();
        recycledViews = new ArrayList<>();
        this.context = context;
    }

    //在这里处理CalendarMonthCard和底下adapter的绑定, 即CalendarMonthCard和delegateAdapter之间的定位
    public View bindCardView(View view, int position) {
        if (calendarData == null) {
            return null;
        }
        CalendarMonthCard monthView;
        //如果可以重用, 则让cell重复使用
        if (view != null) {
            monthView = (CalendarMonthCard) view;
        } else {
            monthView = new CalendarMonthCard(context);
        }

        monthAdapter = adapterCache.get(position);
        if (monthAdapter == null) {
            // Without a factory, pages default to TravelMonthCardAdapter.
            if (adapterFactory == null) {
                monthAdapter = new TravelMonthCardAdapter(context);
            } else {
                monthAdapter = adapterFactory.createAdapter(context);
            }
            adapterCache.put(position, monthAdapter);
        }

        // Every page adapter receives the same shared cache, which gives it access to the other
        // pages' adapters.
        monthAdapter.setAdapters(adapterCache);

        // Only the last page enables range handling: with 12 dates, position 11 gets true and
        // positions 0 to 10 get false. The flag is set on every bind because adapters are reused.
        boolean reachEnd = position == (getCount() - 1);
        if (reachEnd) {
            monthAdapter.rangeEnabled = true;
        } else {
            monthAdapter.rangeEnabled = false;
        }

        if(monthAdapter instanceof TravelMonthCardAdapter){
            (((TravelMonthCardAdapter)(monthAdapter))).setSelector(this);;
        }

        // 将monthcard和daycard adapter绑定
        monthView.setAdapter(monthAdapter);

        // 定位
        Calendar date = (Calendar) calendarData.getDates().get(position);
        Map prices = calendarData.getPricesInMonth(date);

        // The adapter must already be on the card here, since the card ignores date, price and
        // style calls while it has no adapter.
        monthView.setDateDisplay(date, prices);
        monthView.setStyleData(calendarData.dayStyles);
        // Horizontal mode is set before hiding the divider because setDividerVisible(false)
        // removes the divider only in horizontal mode.
        monthView.setIsHorizen(true);
        monthView.setDividerVisible(false);

        monthView.refresh();
        return monthView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = bindCardView(popRecycledView(), position);
        itemViews.put(position, view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Recycles the view recorded for this position, then detaches it from the pager.
        View view = itemViews.get(position);
        recycleView(view);
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        if (calendarData == null) {
            return 0;
        } else {
            // A null date list counts as zero pages.
            return calendarData.getDates() != null ? calendarData.getDates().size() : 0;
        }
    }

    private View popRecycledView() {
        View view = null;
        // Takes the first pooled view, if any, and removes it so the same view is not handed out
        // twice.
        for (View convertView : recycledViews) {
            view = convertView;
            break;
        }
        if (view != null) {
            recycledViews.remove(view);
        }
        return view;
    }

    private void recycleView(View view) {
        // The contains check keeps a view from entering the pool twice.
        if (!recycledViews.contains(view)) {
            recycledViews.add(view);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }


    public void setCalendarData(CalendarModel calendarData) {
        this.calendarData = calendarData;
    }

    public CalendarModel getCalendarData() {
        return calendarData;
    }

    public @NonNull
    List<Calendar> getDates() {
        // Returns the model's marked dates, not the per-page date list that getCount uses;
        // calendarData must be set first.
        return calendarData.getMarkedDates();
    }

    public void setAdapterFactory(AdapterFactory adapterFactory) {
        this.adapterFactory = adapterFactory;
    }
}
