/*
 * Builds one month card per entry of the data source's month list for a horizontal pager, and
 * reuses card views that have scrolled away. instantiateItem takes a recycled view (or none) and
 * passes it to getCardView, which binds that position's cached CardAdapter, the month's Calendar,
 * its display data and the style data. The view is then recorded by position, so destroyItem can
 * find it, put it on the recycled list and detach it. setDataSource must come before pages are
 * built, since without it getCount is 0 and getCardView returns null. setAdapterFactory only
 * affects positions bound for the first time after it is set.
 */
package com.meituan.calendarcard.calendar.horizen;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.calendarcard.calendar.CalendarData;
import com.meituan.calendarcard.calendar.CardAdapterFactory;
import com.meituan.calendarcard.calendar.monthcardadapter.CalendarMonthCard;
import com.meituan.calendarcard.calendar.monthcardadapter.CardAdapter;
import com.meituan.calendarcard.calendar.monthcardadapter.DefaultCardAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter {
    /**
     * Every non-trivial method first asks PatchProxy whether the call should be routed through
     * this field; when it should, the dispatched call replaces the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private CalendarData dataSource;
    private CardAdapter cardAdapter;
    /**
     * Holds the view currently attached for each position; destroyItem reads its view back from
     * here by position rather than from its object argument.
     */
    private HashMap<Integer, View> itemViews;
    /**
     * Keyed by page position and never cleared, so a position that is destroyed and later rebuilt
     * gets back the same CardAdapter and whatever state it holds.
     */
    private SparseArray<CardAdapter> cardAdapters;
    private CardAdapterFactory adapterFactory;

    public CardPagerAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "07309e0de14ef2e361f873b4a7853328", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "07309e0de14ef2e361f873b4a7853328");
            return;
        }
        itemViews = new HashMap<>();
        cardAdapters = new SparseArray<>();
        recycledViews = new ArrayList<>();
        this.context = context;
    }
    /**
     * Detached card views waiting to be handed to the next instantiateItem; recycleView keeps it
     * free of duplicates.
     */
    private List<View> recycledViews;

    public View getCardView(View view, int position) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, "541bb831e1d2272a238968d05b6728fd", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, "541bb831e1d2272a238968d05b6728fd");
        }
        if (dataSource == null) {
            return null;
        }

        CalendarMonthCard cardView;
        // A reused view is cast to CalendarMonthCard; the views that reach the recycled list are
        // the ones this method returned.
        if (view != null) {
            cardView = (CalendarMonthCard) view;
        } else {
            cardView = new CalendarMonthCard(context);
        }

        // one card adapter is kept per page position
        cardAdapter = cardAdapters.get(position);
        if (cardAdapter == null) {
            if (adapterFactory == null) {
                cardAdapter = new DefaultCardAdapter(context);
            } else {
                cardAdapter = adapterFactory.createAdapter(context);
            }
            cardAdapters.put(position, cardAdapter);
        }
        // Each adapter is given the whole position-to-adapter map, not just itself.
        cardAdapter.setAdapters(cardAdapters);
        // isLast is recomputed on every bind because the month count can change with the data
        // source; with 12 months only position 11 is marked last.
        if (position == getCount() - 1) {
            cardAdapter.isLast = true;
        } else {
            cardAdapter.isLast = false;
        }
        // Only the default adapter gets a reference back to this pager adapter.
        if (cardAdapter instanceof DefaultCardAdapter) {
            ((DefaultCardAdapter) cardAdapter).setPagerAdapter(this);
        }
        cardView.setAdapter(cardAdapter);
        // The position indexes the month list directly, so it must be below getMonths().size(),
        // the same value getCount reports.
        Calendar calendar = (Calendar) dataSource.getMonths().get(position);
        cardView.setDateDisplay(calendar, dataSource.getDisplayData(calendar));
        cardView.setStyleData(dataSource.styleData);
        // Pager cards are always set to horizontal mode with the divider hidden, and refresh comes
        // last so it sees every value set above.
        cardView.setIsHorizen(true);
        cardView.setDividerVisible(false);
        cardView.refresh();
        return cardView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(PatchProxy.isSupport(new Object[]{container,new Integer(position)},this,changeQuickRedirect,false,"bbf2141a6a8544e6bb6210123b627e1b",4611686018427387904L)){
            return(Object)PatchProxy.accessDispatch(new Object[]{container,new Integer(position)},this,changeQuickRedirect,false,"bbf2141a6a8544e6bb6210123b627e1b");
        }
        // getRecycledView returns null when nothing is waiting, and getCardView then builds a new
        // card.
        View itemView = getCardView(getRecycledView(), position);
        itemViews.put(position, itemView);
        container.addView(itemView);
        // Returning the view itself as the page key is what lets isViewFromObject compare by
        // identity.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(PatchProxy.isSupport(new Object[]{container,new Integer(position), object},this,changeQuickRedirect,false,"53a171cf13d7936b407136db8f517a40",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{container,new Integer(position), object},this,changeQuickRedirect,false,"53a171cf13d7936b407136db8f517a40");
            return ;
        }
        View itemView = itemViews.get(position);
        // The view goes to the recycled list before it is removed from the container.
        recycleView(itemView);
        container.removeView(itemView);
    }

    @Override
    public int getCount() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"4704a0bfffb1ee4d03f190020141f2f1",4611686018427387904L)){
            return(Integer)PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"4704a0bfffb1ee4d03f190020141f2f1");
        }
        if (dataSource == null) {
            return 0;
        }
        // A missing data source and a null month list both count as zero pages.
        return dataSource.getMonths() != null ? dataSource.getMonths().size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    private View getRecycledView() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9c538bd9eb4cae0fd915583761811fc1", 4611686018427387904L)) {
			return (View) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9c538bd9eb4cae0fd915583761811fc1");
		}
        // Takes the first waiting view, if any, and removes it so the same view is not handed to
        // two pages; with an empty list the result is null.
        View recyclerView = null;
        Iterator<View> iterator = recycledViews.iterator();
        if (iterator.hasNext()) {
            recyclerView = iterator.next();
        }
        if (recyclerView != null) {
            recycledViews.remove(recyclerView);
        }
        return recyclerView;
    }

    private void recycleView(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "50b4127b28bd05136aa3d9fb023b9ed4", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "50b4127b28bd05136aa3d9fb023b9ed4");
			return;
		}
        // The contains check stops one view from being listed twice, for example if destroyItem
        // runs twice for the same position.
        if (!recycledViews.contains(view)) {
            recycledViews.add(view);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if(PatchProxy.isSupport(new Object[]{container,new Integer(position),object},this,changeQuickRedirect,false,"97fe9d428191a0a03d2d817d6c95b2eb",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{container,new Integer(position),object},this,changeQuickRedirect,false,"97fe9d428191a0a03d2d817d6c95b2eb");
            return;
        }
        super.setPrimaryItem(container, position, object);
    }

    public void setDataSource(CalendarData dataSource) {
        this.dataSource = dataSource;
    }

    public CalendarData getDataSource() {
        return dataSource;
    }

    @NonNull
    public List<Calendar> getCalendars() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,"4c172ceee3418c35580f2130a6c20fd2",4611686018427387904L)){
            return(List<Calendar>)PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,"4c172ceee3418c35580f2130a6c20fd2");
        }
        // This list comes from getCalendarList, not from getMonths, which drives paging and
        // binding.
        return dataSource.getCalendarList();
    }

    public void setAdapterFactory(CardAdapterFactory adapterFactory) {
        this.adapterFactory = adapterFactory;
    }
}
