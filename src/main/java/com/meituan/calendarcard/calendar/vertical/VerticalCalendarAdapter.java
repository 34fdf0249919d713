/*
 * Feeds a sectioned list with one section per month held in the panel state: each section has a
 * header row with the month title and a single child row that is a whole month card.
 * getSectionCount reads the month list from the state given to setCalendarData, and getChildView
 * and getSectionHeaderView index that same list by section number. Month cards and their adapters
 * are built lazily and cached by section index, so a section always gets back its own card. The
 * class also holds selection bookkeeping (a 0/1/2 state and the start and end day cards) that
 * other code reads and writes through the accessors at the end.
 */
package com.meituan.calendarcard.calendar.vertical;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.calendarcard.calendar.PanelItem;
import com.meituan.calendarcard.calendar.PanelItemState;
import com.meituan.calendarcard.calendar.daycard.BaseDayCard;
import com.meituan.calendarcard.calendar.monthcardadapter.CalendarMonthCard;
import com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter;
import com.meituan.calendarcard.calendar.monthcardadapter.TrainMonthCardAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.Calendar;
import java.util.List;

/**
 * Each method with a PatchProxy block first asks PatchProxy.isSupport whether a redirect applies;
 * if it does, the dispatched result is returned and the method body is skipped.
 */
public class VerticalCalendarAdapter extends SectionedBaseAdapter {

    /**
     * Static and shared by every instance; it is handed to each PatchProxy check below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of months, dates, selection and styles; while it is null, the section count is 0 and
     * both view methods return null.
     */
    private PanelItemState calendarData;
    private Context context;

    /**
     * Consulted only when a section's month adapter is first created, so setting it later does not
     * change sections already cached.
     */
    private PanelItem adapterFactory;


    private BaseDayCard startDayCard;
    private BaseDayCard endDayCard;
    /**
     * 0 when neither selected start nor end is set, 1 when exactly one is, 2 when both are, as
     * computed in updateSelectionState.
     */
    private int selectionState;

    /**
     * Keyed by section index; an entry lives as long as this adapter and is never removed.
     */
    private SparseArray<MonthCardAdapter> monthAdapters;
    private SparseArray<CalendarMonthCard> monthCards;

    /**
     * Leaves context null, so month cards and adapters created later receive a null context.
     */
    public VerticalCalendarAdapter() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "27f135df6710710898faf361da302268",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "27f135df6710710898faf361da302268");
            return;
        }
        // The same three initial values as the Context constructor, which also sets context.
        selectionState = 0;
        monthAdapters = new SparseArray<MonthCardAdapter>();
        monthCards = new SparseArray<CalendarMonthCard>();
    }

    public VerticalCalendarAdapter(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "adfe625425485cee03a28ceaba3778c8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "adfe625425485cee03a28ceaba3778c8");
            return;
        }
        selectionState = 0;
        monthAdapters = new SparseArray<MonthCardAdapter>();
        monthCards = new SparseArray<CalendarMonthCard>();
        this.context = context;
    }

    /**
     * Only delegates to the base class, after the patch check.
     */
    @Override
    public void notifyDataSetChanged() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1332941ae75f813bed39a9044ec435d3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1332941ae75f813bed39a9044ec435d3");
            return;
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3e7afb9921f3e4ea580d26a60b893174",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3e7afb9921f3e4ea580d26a60b893174");
            return;
        }
        super.notifyDataSetInvalidated();
    }

    @Override
    public int getPositionInSection(int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "92b0bc97d90aa720fd613ab5693e23c4",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "92b0bc97d90aa720fd613ab5693e23c4");
        }
        return super.getPositionInSection(i);
    }

    @Override
    public int getChildViewType(int section, int position) {
        Object[] args = {new Integer(section), new Integer(position)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1b104ce275ffe00320f7df302d50751f",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "1b104ce275ffe00320f7df302d50751f");
        }
        return super.getChildViewType(section, position);
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0eb3a69bdeb2bf0882a4fe0f6f847e45",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "0eb3a69bdeb2bf0882a4fe0f6f847e45");
        }
        return super.getSectionHeaderViewTypeCount();
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        Object[] args = {new Integer(section)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e6b05d67a07c6683f476a48d0767d542",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "e6b05d67a07c6683f476a48d0767d542");
        }
        return super.getSectionHeaderViewType(section);
    }

    @Override
    public int getChildViewTypeCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a1774e44c0c1150ec4cb8bc75e8df05d",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "a1774e44c0c1150ec4cb8bc75e8df05d");
        }
        return super.getChildViewTypeCount();
    }

    @Override
    public int getSectionCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "90d4d80c8822969c5e4c6a7a5fb7b856",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "90d4d80c8822969c5e4c6a7a5fb7b856");
        }
        // Zero sections when there is no state or it holds no month list.
        if (calendarData == null) {
            return 0;
        }
        return calendarData.getMonths() == null ? 0 : calendarData.getMonths().size();
    }

    /**
     * Each month is one child row, so the position within a section is always 0.
     */
    @Override
    public int getItemCountInSection(int section) {
        return 1;
    }

    /**
     * Rows carry no item object or stable id; the content comes from the month card built in
     * getChildView.
     */
    @Override
    public Object getChildItem(int section, int position) {
        return null;
    }

    @Override
    public long getChildId(int section, int position) {
        return 0;
    }

    @Override
    public View getChildView(int section, int position, View convertView, ViewGroup parent) {
        Object[] args = {new Integer(section), new Integer(position), convertView, parent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "12ad96f6e3392c16e86f6290bba49ba9",
                4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(args, this, redirect, false,
                    "12ad96f6e3392c16e86f6290bba49ba9");
        }
        if (calendarData == null) {
            return null;
        }

        // convertView is ignored; the cached card for this section is returned, so scrolling back
        // to a month reuses its own card and adapter.
        CalendarMonthCard monthCard = monthCards.get(section);
        if (monthCard == null) {
            monthCard = new CalendarMonthCard(context);
            monthCards.put(section, monthCard);
        }

        MonthCardAdapter monthCardAdapter = monthAdapters.get(section);
        if (monthCardAdapter == null) {
            // Without a factory, every month falls back to a TrainMonthCardAdapter.
            if (adapterFactory == null) {
                monthCardAdapter = new TrainMonthCardAdapter(context);
            } else {
                monthCardAdapter = adapterFactory.createMonthCardAdapter(context);
            }
            monthAdapters.put(section, monthCardAdapter);
        }
        // Re-run on each bind, so a train adapter can always reach this adapter, for example to
        // read or update the selection state.
        if (monthCardAdapter instanceof TrainMonthCardAdapter) {
            ((TrainMonthCardAdapter) monthCardAdapter).setVerticalCalendar(this);
        }
        monthCard.setAdapter(monthCardAdapter);

        // The month at this section index; getSectionCount guarantees the index is below the list
        // size.
        Calendar date = (Calendar) calendarData.getMonths().get(section);

        monthCard.setDateDisplay(date, calendarData.getMonthData(date));
        // With three months, section 2 satisfies 2 + 1 == 3, so it hides its divider, is marked
        // loaded and gets the end date; sections 0 and 1 clear the last date.
        if (section + 1 == getSectionCount()) {
            monthCard.setDividerVisible(false);
            monthCardAdapter.isLoaded = true;
            monthCard.setLastDate(calendarData.getEndDate());
        } else {
            monthCardAdapter.isLoaded = false;
            monthCard.setDividerVisible(true);
            monthCard.setLastDate(null);
        }

        // When a divider style is present, its flag overrides the divider choice made just above,
        // including on the last month.
        if (calendarData.dividerStyle != null) {
            monthCard.setDividerVisible(calendarData.dividerStyle.showDivider);
        }

        // Only the first month receives the start date and is flagged to show all; other sections
        // have both reset, because cached adapters are reused across binds.
        if (section == 0) {
            monthCard.setStartDate(calendarData.getStartDate());
            monthCardAdapter.isShowingAll = true;
        } else {
            monthCardAdapter.isShowingAll = false;
            monthCard.setStartDate(null);
        }
        monthCard.setStyleData(calendarData.styleData);
        monthCard.setIsHorizen(false);
        // Runs after every setter so the card redraws with this bind's dates, bounds and style.
        monthCard.refresh();


        return monthCard;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        Object[] args = {new Integer(section), convertView, parent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9d724f1d9d457d0b04bddd25ece0422d",
                4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(args, this, redirect, false,
                    "9d724f1d9d457d0b04bddd25ece0422d");
        }
        if (calendarData == null) {
            return null;
        }

        HeaderHolder headerHolder;
        // Standard holder pattern: the header view is inflated once and the holder stored in its
        // tag is reused when the list recycles the view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trip_hplus_calendar_header_view, null);
            headerHolder = new HeaderHolder();
            headerHolder.titleView = (TextView) convertView.findViewById(R.id.trip_hplus_calendar_title);
            ((View) convertView).setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) convertView.getTag();
        }


        // The title is the month at this section formatted with the state's title format.
        Calendar date = (Calendar) calendarData.getMonths().get(section);
        String title = calendarData.getTitleFormat().format(date.getTime());
        headerHolder.titleView.setText(title);
        return convertView;

    }

    /**
     * The list is not refreshed here; callers still need notifyDataSetChanged for the new months
     * to show.
     */
    public void setCalendarData(PanelItemState calendarData) {
        Object[] args = {calendarData};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b2e8cefed46df07259d12acfc89c9f74",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b2e8cefed46df07259d12acfc89c9f74");
            return;
        }
        this.calendarData = calendarData;
        // Reads the selections from the given state, so calendarData must not be null at this
        // point.
        updateSelectionState(calendarData);
    }

    /**
     * Caches the title TextView so a recycled header skips the lookup by id.
     */
    public static class HeaderHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView titleView;
    }

    private void updateSelectionState(PanelItemState calendarData) {
        Object[] args = {calendarData};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "707904be8b454e42eba6f6f068a3bd17",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "707904be8b454e42eba6f6f068a3bd17");
            return;
        }

        // Example: start set and end null takes the middle branch and gives 1; both null gives 0.
        if (calendarData.getSelectedStart() != null && calendarData.getSelectedEnd() != null) {
            selectionState = 2;
        } else if (calendarData.getSelectedStart() != null || calendarData.getSelectedEnd() != null) {
            selectionState = 1;
        } else {
            selectionState = 0;
        }

    }

    /**
     * May be null if setCalendarData has not been called.
     */
    public PanelItemState getCalendarData() {
        return calendarData;
    }


    public void setAdapterFactory(PanelItem adapterFactory) {
        this.adapterFactory = adapterFactory;
    }

    /**
     * Passes through the state's own date list, so calendarData must already be set.
     */
    @NonNull
    public List<Calendar> getCalendarDates() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6bf9feb5bc5145f80ad79cfae01c3039",
                4611686018427387904L)) {
            return (List<Calendar>) PatchProxy.accessDispatch(args, this, redirect, false,
                    "6bf9feb5bc5145f80ad79cfae01c3039");
        }
        return calendarData.getDates();
    }

    public int getSelectionState() {
        return selectionState;
    }

    /**
     * Overrides the value derived in updateSelectionState; the next setCalendarData recomputes it
     * from the state.
     */
    public void setSelectionState(int selectionState) {
        this.selectionState = selectionState;
    }

    /**
     * Held only for other code to read and write; nothing in this class uses these cards.
     */
    public BaseDayCard getStartDayCard() {
        return startDayCard;
    }

    public void setStartDayCard(BaseDayCard startDayCard) {
        this.startDayCard = startDayCard;
    }

    public BaseDayCard getEndDayCard() {
        return endDayCard;
    }

    public void setEndDayCard(BaseDayCard endDayCard) {
        this.endDayCard = endDayCard;
    }
}
