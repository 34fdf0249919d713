/*
 * Shows a calendar as a sectioned list with one section per month in the model's date list. Each
 * section has a header with the month formatted by the model's date format, and exactly one row,
 * which is a month card. Headers and rows return null until setCalendarModel is called, and that
 * call also derives viewType. Row views come from per-section caches of cards and month-card
 * adapters, with the first and last months getting the model's min and max dates. firstDayCard and
 * lastDayCard only hold what their setters were given.
 */
package com.meituan.calendarcard.calendar.vertical;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.calendarcard.calendar.AdapterFactory;
import com.meituan.calendarcard.calendar.CalendarModel;
import com.meituan.calendarcard.calendar.daycard.BaseDayCard;
import com.meituan.calendarcard.calendar.monthcardadapter.BaseMonthCardAdapter;
import com.meituan.calendarcard.calendar.monthcardadapter.CalendarMonthCard;
import com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter;
import com.sankuai.mhotel.R;

import java.util.Calendar;
import java.util.List;

public class CalendarVerticalAdapter extends SectionedBaseAdapter {


    private CalendarModel calendarModel;
    /**
     * Month-card adapters keyed by section index. Each is created on the first request for its
     * section and then reused for as long as this object lives.
     */
    private SparseArray<BaseMonthCardAdapter> adapterCache;
    /**
     * Month card views keyed by section index, reused in place of the list's recycled view.
     * Nothing here clears this cache, so setting a new model refreshes the same cards.
     */
    private SparseArray<CalendarMonthCard> cardCache;
    private Context context;
    private AdapterFactory adapterFactory;
    // 0: neither start nor end date set, 1: only one of them set, 2: both set
    private int viewType = 0;


    private BaseDayCard lastDayCard;


    private BaseDayCard firstDayCard;



    public CalendarVerticalAdapter() {
        super();
        adapterCache = new SparseArray<>();
        cardCache = new SparseArray<>();
    }

    public CalendarVerticalAdapter(Context context) {
        adapterCache = new SparseArray<>();
        cardCache = new SparseArray<>();
        this.context = context;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    @Override
    public int getPositionInSection(int position) {
        return super.getPositionInSection(position);
    }

    @Override
    public int getRowViewType(int section, int position) {
        return super.getRowViewType(section, position);
    }

    @Override
    public int getRowViewTypeCount() {
        return super.getRowViewTypeCount();
    }

    @Override
    public int getPositionForSection(int section) {
        return super.getPositionForSection(section);
    }

    @Override
    public int getSectionViewTypeCount() {
        return super.getSectionViewTypeCount();
    }

    @Override
    public Object getRowItem(int section, int row) {
        return null;
    }

    @Override
    public long getRowItemId(int section, int row) {
        return 0;
    }

    /**
     * There is one section per entry in the model's date list. A missing model or a missing list
     * gives zero sections, so the list is empty.
     */
    @Override
    public int getSectionCount() {
        if (calendarModel == null) {
            return 0;
        } else {
            return calendarModel.getDates() == null ? 0 : calendarModel.getDates().size();
        }
    }

    @Override
    public int getRowCount(int section) {
        return 1;
    }

    @Override
    public View getRowView(int section, int row, View view, ViewGroup viewGroup) {
        if (calendarModel == null) {
            return null;
        }

        // The convertView argument is ignored. The card for this month is looked up by section and
        // built only once, so scrolling back returns the same card object.
        CalendarMonthCard card = cardCache.get(section);
        if (card == null) {
            card = new CalendarMonthCard(context);
            cardCache.put(section, card);
        }

        BaseMonthCardAdapter monthCardAdapter = adapterCache.get(section);
        if (monthCardAdapter == null) {

            if (adapterFactory == null) {
                monthCardAdapter = new MonthCardAdapter(context);
            } else {
                monthCardAdapter = adapterFactory.createAdapter(context);
            }


            adapterCache.put(section, monthCardAdapter);
        }

        // Only a MonthCardAdapter gets a back-reference to this adapter; factory-made adapters of
        // other types are used without it.
        if (monthCardAdapter instanceof MonthCardAdapter) {
            ((MonthCardAdapter) monthCardAdapter).setCalendar(this);
        }
        card.setAdapter(monthCardAdapter);

        Calendar cal = (Calendar) calendarModel.getDates().get(section);
        //设置卡片对应的天
        card.setDateDisplay(cal, calendarModel.getPricesInMonth(cal));

        //是否最后一个月份表格
        if (section + 1 == getSectionCount()) {
            // Example: with three months, section 2 is the last one. Only that section gets
            // rangeEnabled and the model's max date, while earlier sections get false and null.
            card.setDividerVisible(false);
            monthCardAdapter.rangeEnabled = true;
            card.setLastDate(calendarModel.getMaxDate());
        } else {
            monthCardAdapter.rangeEnabled = false;
            card.setDividerVisible(true);
            card.setLastDate(null);
        }
        // When a style is set, its visibility overrides the divider choice made above, for every
        // section.
        if (calendarModel.style != null) {
            card.setDividerVisible(calendarModel.style.visible);
        }
        //是否第一个月份表格
        if (section == 0) {
            // Only section 0 gets the min date and clickEnabled. Every later section is reset to
            // null and false because cached cards and adapters are reused and would otherwise keep
            // flags from an earlier call.
            card.setStartDate(calendarModel.getMinDate());
            monthCardAdapter.clickEnabled = true;
        } else {
            monthCardAdapter.clickEnabled = false;
            card.setStartDate(null);
        }
        //设置日期对应的样式数据
        card.setStyleData(calendarModel.dayStyles);
        card.setIsHorizen(false);
        card.refresh();

        return card;
    }

    @Override
    public View getHeaderView(int section, View view, ViewGroup viewGroup) {
        if (calendarModel == null) {
            return null;
        }
        HeaderViewHolder viewHolder;
        // A recycled header already carries its HeaderViewHolder in its tag, so inflation and the
        // view lookup happen only for new views.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.trip_hplus_calendar_header_view, null);
            viewHolder = new HeaderViewHolder();
            viewHolder.titleView = (TextView) view.findViewById(R.id.trip_hplus_calendar_title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (HeaderViewHolder) view.getTag();
        }

        Calendar cal = (Calendar) calendarModel.getDates().get(section);

        String title = calendarModel.getDateFormat().format(cal.getTime());
        viewHolder.titleView.setText(title);

        return view;
    }

    public void setCalendarModel(CalendarModel calendarModel) {
        this.calendarModel = calendarModel;
        updateViewType(calendarModel);
    }

    /**
     * Counts how many of the start and end dates are set: both gives 2, exactly one gives 1, and
     * neither gives 0. setViewType can overwrite the value until the next setCalendarModel.
     */
    private void updateViewType(CalendarModel calendarModel) {
        if (calendarModel.getStartDate() != null && calendarModel.getEndDate() != null) {
            viewType = 2;
        } else if (calendarModel.getStartDate() != null || calendarModel.getEndDate() != null) {
            viewType = 1;
        } else {
            viewType = 0;
        }
    }

    public CalendarModel getCalendarModel() {
        return calendarModel;
    }

    public void setAdapterFactory(AdapterFactory adapterFactory) {
        this.adapterFactory = adapterFactory;
    }

    /**
     * Returns the model's marked dates, not the month list that defines the sections, and it needs
     * a model to be set.
     */
    public
    @NonNull
    List<Calendar> getDates() {
        return calendarModel.getMarkedDates();
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public BaseDayCard getFirstDayCard() {
        return firstDayCard;
    }

    public void setFirstDayCard(BaseDayCard firstDayCard) {
        this.firstDayCard = firstDayCard;
    }

    public BaseDayCard getLastDayCard() {
        return lastDayCard;
    }

    public void setLastDayCard(BaseDayCard lastDayCard) {
        this.lastDayCard = lastDayCard;
    }

    public class HeaderViewHolder {
        public TextView titleView;
    }
}
