/*
 * Concrete month adapter that turns each position in the inherited date list into a TravelDayCard,
 * caches cards by position and marks a card clicked when its date is in the selection list held by
 * a CalendarPagerAdapter. A card click runs through cardClickHandler, which edits that selection
 * (replacing it in single mode, adding or removing otherwise) and then calls getView again for the
 * cached positions of each adapter in the shared adapters array. Only after that is the click
 * forwarded to the external listener. loadMonthStart and loadMonthEnd pad the month of
 * currentDate, or of the present month when it is unset. setSelector must be called before any
 * view is built or clicked.
 */
package com.meituan.calendarcard.calendar.monthcardadapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.calendarcard.calendar.daycard.BaseDayCard;
import com.meituan.calendarcard.calendar.daycard.TravelDayCard;
import com.meituan.calendarcard.calendar.horizen.CalendarPagerAdapter;
import com.meituan.calendarcard.interfaces.DayCardSelectListener;
import com.meituan.calendarcard.model.DayInfo;
import com.meituan.calendarcard.model.style.DayStyle;
import com.meituan.calendarcard.utils.CalendarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Calendar;

public class TravelMonthCardAdapter extends BaseMonthCardAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One handler shared by every card this adapter hands out through getView.
     */
    private DayCardSelectListener cardClickHandler;
    /**
     * Owner of the selection list; getView reads it and the select methods edit it, so adapters
     * given the same selector share one selection.
     */
    private CalendarPagerAdapter selector;

    public TravelMonthCardAdapter(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "89a1f3a4ab1ac566517681b8f7d59841", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "89a1f3a4ab1ac566517681b8f7d59841");
            return;
        }
        this.cardClickHandler = new DayCardSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDayCardSelected(final BaseDayCard dayCard) {
                if (PatchProxy.isSupport(new Object[]{dayCard}, this, changeQuickRedirect, false, "3c1a44833ab9f7bd3406a4f5323accc3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dayCard}, this, changeQuickRedirect, false, "3c1a44833ab9f7bd3406a4f5323accc3");
                    return;
                }
                // Single mode replaces the selection with this date; any other mode adds or
                // removes it by the card's clicked flag.
                if (selectionMode == CalendarUtils.SelectMode.single) {
                    selectDate(dayCard.isClicked(), dayCard.getDate());
                } else {
                    updateSelection(dayCard.isClicked(), dayCard.getDate());
                }
                // The external listener runs after the selection has changed and all adapters have
                // refreshed.
                if (onCardClick != null) {
                    onCardClick.onDayCardSelected(dayCard);
                }
            }
        };
    }

    @Override
    public View getView(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, "92bfd14e5b1082cf07d7018208a335d2", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, "92bfd14e5b1082cf07d7018208a335d2");
        }
        BaseDayCard card = null;
        // SparseArray.size counts stored keys, and get returns null for an absent key, so either
        // way a missing card is created and cached under pos.
        if (cards.size() > pos) {
            card = cards.get(pos);
        }
        if (card == null) {
            card = createCard();
            cards.put(pos, card);
        }


        // contains relies on Calendar.equals, so a selected date must equal this entry, not just
        // fall on the same day; dates.get throws for a pos past the end.
        if (selector.getDates().contains(dates.get(pos))) {
            card.setIsClicked(true);
        } else {
            card.setIsClicked(false);
        }

        card.setOnCardClick(this.cardClickHandler);

        Calendar calendar = (Calendar) getDateAt(pos);
        DayInfo dayInfo = (DayInfo) getDayModel(calendar);
        DayStyle style = (DayStyle) getDayStyle(calendar);
        // A cached card with no model only has its model cleared; its date and style stay from
        // earlier use.
        if (dayInfo == null) {
            card.setPriceCalendarModel(null);
        } else {
            card.setPriceCalendarModel(dayInfo);
            card.setData(calendar);
            // style is null for blank padding days, which have no dayStyles entry.
            card.setDayStyle(style);
        }
        return card;
    }

    public Object getDateAt(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "b7cf7c3d1c8257040c0191bc33a7d42c", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "b7cf7c3d1c8257040c0191bc33a7d42c");
        }
        // Indexes at or past the size give null; a negative index still reaches dates.get.
        if (dates == null || dates.size() <= index) {
            return null;
        }
        return dates.get(index);
    }

    public Object getDayStyle(Calendar calendar) {
        if (PatchProxy.isSupport(new Object[]{calendar}, this, changeQuickRedirect, false, "a3bf9f1b671cdff121d232d07b76ff1b", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{calendar}, this, changeQuickRedirect, false, "a3bf9f1b671cdff121d232d07b76ff1b");
        }
        if (dayStyles == null) {
            return null;
        }
        // Lookup uses Calendar.equals and hashCode, so the key must be an equal Calendar, not just
        // one on the same day; the same holds for getDayModel.
        return dayStyles.get(calendar);
    }

    public Object getDayModel(Calendar calendar) {
        if (PatchProxy.isSupport(new Object[]{calendar}, this, changeQuickRedirect, false, "2367671bc52b104399607e2478e926ab", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{calendar}, this, changeQuickRedirect, false, "2367671bc52b104399607e2478e926ab");
        }
        if (dayModels == null) {
            return null;
        }
        return dayModels.get(calendar);
    }

    @Override
    public int getCount() {
        // Counts supplied dates plus every placeholder the fill methods inserted.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "634d8798cd9e52429543d77a953db446", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "634d8798cd9e52429543d77a953db446")).intValue() : dates.size();
    }

    @Override
    public void setData(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "0fefd696f089160dab9b4e92574b62e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "0fefd696f089160dab9b4e92574b62e8");
        } else {
            super.setData(object);
        }
    }

    @Override
    public boolean isEmpty() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "178a1b60960ffd2f58200a53fc95a7a5", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "178a1b60960ffd2f58200a53fc95a7a5")).booleanValue() : super.isEmpty();
    }

    @Override
    public void loadMonthStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc966c1be169e1fe3036da420f957251", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc966c1be169e1fe3036da420f957251");
        } else {
        Calendar calendar;
        if (currentDate != null) {
            // Cloning keeps currentDate unchanged when the copy is moved to day 1.
            calendar = (Calendar) currentDate.clone();
        } else {
            calendar = (Calendar) Calendar.getInstance().clone();
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1);
          // isPadding false gives leading previous-month days grey styles; setData and
          // setDayStyles must have supplied maps first.
          fillMissingDays(calendar,false);
        }
    }

    @Override
    public void loadMonthEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cff0e8c10f603efd8fafc8e5813bcb19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cff0e8c10f603efd8fafc8e5813bcb19");
            return;
        }
        Calendar calendar;
        if (currentDate != null) {
            calendar = (Calendar) currentDate.clone();
        } else {
            calendar = (Calendar) Calendar.getInstance().clone();
        }
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Appends the rest of the month and padding days up to Saturday; dates must be non-empty
        // by now.
        fillTrailingDays(calendar);
    }

    public void refreshAdapters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "576b8e5598a476c0b7b4366f77fecb0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "576b8e5598a476c0b7b4366f77fecb0f");
            return;
        }
        // adapters.get(i) looks up key i, so sibling adapters must be stored under keys 0 to
        // size-1.
        int size = adapters.size();
        for (int i = 0; i < size; i++) {
            int sbCnt = adapters.get(i).getCards().size();
            for (int k = 0; k < sbCnt; k++) {
                // getView on a cached position reuses that card and re-applies its clicked state
                // and data, so the selection is redrawn without creating cards.
                adapters.get(i).getView(k);
            }
        }
    }

    private int computeCardHeight() {
        // Rows are count/7 rounded up, and the height is 255 divided by the rows and stored in
        // cardHeight: 35 entries give 5 rows and 51, while 36 give 6 rows and 42.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fde4b81dc725bb660b8be99c3cf7c863", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fde4b81dc725bb660b8be99c3cf7c863")).intValue() : (this.cardHeight = (255 / (getCount() % 7 > 0 ? (getCount() / 7) + 1 : getCount() / 7)));
    }

    public void selectDate(boolean isClicked, Calendar date) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isClicked ? (byte) 1 : (byte) 0), date}, this, changeQuickRedirect, false, "61f1723e60488563096c6df992de6eb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isClicked ? (byte) 1 : (byte) 0), date}, this, changeQuickRedirect, false, "61f1723e60488563096c6df992de6eb9");
            return;
        }

        // isClicked is not consulted: the tapped date becomes the only selection.
        this.selector.getDates().clear();
        this.selector.getDates().add(date);
        refreshAdapters();
    }

    public void updateSelection(boolean isClicked, Calendar date) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isClicked ? (byte) 1 : (byte) 0), date}, this, changeQuickRedirect, false, "e36c32204fc2b0628080558f4e7b936f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isClicked ? (byte) 1 : (byte) 0), date}, this, changeQuickRedirect, false, "e36c32204fc2b0628080558f4e7b936f");
            return;
        }
        // Adds the date when the card reports clicked, and removes it otherwise.
        if (isClicked) {
            this.selector.getDates().add(date);
        } else {
            this.selector.getDates().remove(date);
        }

        refreshAdapters();
    }

    /**
     * Must be set before getView or any click, since both read the selector's dates.
     */
    public void setSelector(CalendarPagerAdapter calendarPagerAdapter) {
        this.selector = calendarPagerAdapter;
    }

    public BaseDayCard createCard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "687b87544e38848883af04fd28f448ab", 4611686018427387904L)) {
            return (BaseDayCard) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "687b87544e38848883af04fd28f448ab");
        }
        TravelDayCard card = new TravelDayCard(context);
        // Width 0 with weight 1 splits a LinearLayout row equally among the cards; the height is
        // taken when the card is created, so cached cards keep it if the count later changes.
        card.setLayoutParams(new LinearLayout.LayoutParams(0, CalendarUtils.dp2px(this.context, computeCardHeight()), 1.0F));
        return card;
    }
}
