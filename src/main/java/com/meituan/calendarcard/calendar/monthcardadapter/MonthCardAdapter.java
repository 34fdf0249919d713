/*
 * Builds the day cards for one month of a calendar grid and feeds taps on them into a selection
 * shared with a CalendarVerticalAdapter. getView reuses or creates a card for each position and
 * takes its date from the inherited dates list. It looks up the day's DayInfo and DayStyle, then
 * marks the card selected or clicked by comparing its date with the shared adapter's dates and
 * start/end dates. A tap reaches the listener built in the constructor, which updates the shared
 * selection according to selectionMode, notifies onCardClick and onDateSelect, then asks the
 * shared adapter to redraw. setCalendar must run before getView or any tap, because both use
 * calendarAdapter without a null check.
 */
package com.meituan.calendarcard.calendar.monthcardadapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.calendarcard.calendar.daycard.BaseDayCard;
import com.meituan.calendarcard.calendar.daycard.TrainDayCard;
import com.meituan.calendarcard.calendar.vertical.CalendarVerticalAdapter;
import com.meituan.calendarcard.interfaces.DayCardSelectListener;
import com.meituan.calendarcard.model.DayDetail;
import com.meituan.calendarcard.model.DayInfo;
import com.meituan.calendarcard.model.style.DayStyle;
import com.meituan.calendarcard.utils.CalendarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Calendar;

public class MonthCardAdapter extends BaseMonthCardAdapter {
    /**
     * Consulted by the PatchProxy check at the top of every method except setCalendar and
     * getCalendar; when isSupport reports true, the call goes to accessDispatch and the method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handed to every card in getView; it is assigned only after the constructor's PatchProxy
     * check, so a dispatched constructor leaves it null.
     */
    protected DayCardSelectListener cardClickListener;
    /**
     * Shared selection state for all months: the selected dates, first and last day cards,
     * start/end dates, day messages and the range step count read by selectCard.
     */
    protected CalendarVerticalAdapter calendarAdapter;

    public MonthCardAdapter(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b70b1f82a0784e046c21b9d9878c6ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b70b1f82a0784e046c21b9d9878c6ed");
            return;
        }
        this.cardClickListener = new DayCardSelectListener() { // from class: com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.calendarcard.interfaces.DayCardSelectListener
            public void onDayCardSelected(BaseDayCard baseDayCard) {
                Object[] objArr2 = {baseDayCard};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "ce1aa892a42e63b9566ebca7ec64a24a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "ce1aa892a42e63b9566ebca7ec64a24a");
                    return;
                }
                // Single mode replaces the shared dates with the tapped day, multi_discrete adds
                // or removes it by its clicked flag, and every other mode goes through the range
                // logic in selectCard.
                if (MonthCardAdapter.this.selectionMode == CalendarUtils.SelectMode.single) {
                    MonthCardAdapter.this.setDateSelected(baseDayCard.isClicked(), baseDayCard.getDate());
                } else if (MonthCardAdapter.this.selectionMode == CalendarUtils.SelectMode.multi_discrete) {
                    MonthCardAdapter.this.toggleDate(baseDayCard.isClicked(), baseDayCard.getDate());
                } else {
                    MonthCardAdapter.this.selectCard(baseDayCard);
                }
                if (MonthCardAdapter.this.onCardClick != null) {
                    MonthCardAdapter.this.onCardClick.onDayCardSelected(baseDayCard);
                }
                // onRangeChanged fires only once both a first and a last card are set, so choosing
                // just a range start does not report a range.
                if (MonthCardAdapter.this.onDateSelect != null && MonthCardAdapter.this.calendarAdapter.getFirstDayCard() != null && MonthCardAdapter.this.calendarAdapter.getLastDayCard() != null) {
                    MonthCardAdapter.this.onDateSelect.onRangeChanged(MonthCardAdapter.this.calendarAdapter.getDates(), MonthCardAdapter.this.calendarAdapter.getFirstDayCard(), MonthCardAdapter.this.calendarAdapter.getLastDayCard());
                }
                // Redrawing the shared adapter makes every month rebind its cards, so cards in
                // other months pick up the new selection through getView.
                MonthCardAdapter.this.notifyCalendarChanged();
            }
        };
    }

    @Override
    public View getView(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1516c2ec48e36ebaa81ce775531ce6a", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1516c2ec48e36ebaa81ce775531ce6a");
        }
        // cards is looked up by position; a card is created only when the lookup gives null, so
        // existing cards are reused and rebound on each call.
        BaseDayCard baseDayCard = null;
        if (this.cards.size() > i) {
            baseDayCard = this.cards.get(i);
        }
        if (baseDayCard == null) {
            baseDayCard = createCard();
            this.cards.put(i, baseDayCard);
        }
        baseDayCard.setOnCardClick(this.cardClickListener);
        baseDayCard.setOnPreCalendarClick(this.onDateChange);
        Calendar calendar = (Calendar) getItem(i);
        DayInfo calendarModel = (DayInfo) getCalendarModel(calendar);
        // Days without a model, or with a disabled one, are never shown as selected or clicked,
        // whatever the shared selection holds.
        if (calendarModel != null && calendarModel.isEnabled()) {
            // Selected means the date is in the shared dates, which for a range also hold the
            // in-between days; with a range from the 3rd to the 6th, the 3rd and 6th end up
            // selected and clicked, while the 4th and 5th are only selected.
            if (this.calendarAdapter.getDates().contains(this.dates.get(i))) {
                baseDayCard.setIsSelected(true);
            } else {
                baseDayCard.setIsSelected(false);
            }
            // Reduces to "start date equals this date or end date equals this date", compared by
            // exact millisecond time, so a date at another time of day does not match.
            if (!(this.calendarAdapter.getCalendarModel().getStartDate() == null || this.calendarAdapter.getCalendarModel().getStartDate().getTimeInMillis() != this.dates.get(i).getTimeInMillis()) || (this.calendarAdapter.getCalendarModel().getEndDate() != null && this.calendarAdapter.getCalendarModel().getEndDate().getTimeInMillis() == this.dates.get(i).getTimeInMillis())) {
                baseDayCard.setIsClicked(true);
            } else {
                baseDayCard.setIsClicked(false);
            }
        } else {
            baseDayCard.setIsSelected(false);
            baseDayCard.setIsClicked(false);
        }
        DayStyle dayStyle = (DayStyle) getDayStyle(calendar);
        // The day style is applied only when a model exists, so a reused card given a null model
        // keeps whatever style it had before.
        if (calendarModel == null) {
            baseDayCard.setPriceCalendarModel(null);
            baseDayCard.setData(null);
        } else {
            baseDayCard.setPriceCalendarModel(calendarModel);
            baseDayCard.setData(calendar);
            baseDayCard.setDayStyle(dayStyle);
        }
        // Set on every bind; getDayMessages has no entry for most dates, and selectCard clears it
        // whenever a new range begins.
        baseDayCard.setSelectedMessage((DayDetail) this.calendarAdapter.getCalendarModel().getDayMessages().get(calendar));
        return baseDayCard;
    }

    public Object getItem(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b41c424b72da3c20147aad46a84e73ac", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b41c424b72da3c20147aad46a84e73ac");
        }
        // Positions past the end of dates, or a null list, give null; getView then looks up the
        // models and styles with that null key.
        if (this.dates == null || this.dates.size() <= i) {
            return null;
        }
        return this.dates.get(i);
    }

    public Object getDayStyle(Calendar calendar) {
        Object[] objArr = {calendar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b6b87865c7eab8e558885ebe11fa781", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b6b87865c7eab8e558885ebe11fa781");
        } else if (this.dayStyles == null) {
            return null;
        } else {
            return this.dayStyles.get(calendar);
        }
    }

    public Object getCalendarModel(Calendar calendar) {
        Object[] objArr = {calendar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "39fda424425b1d140e92edd9b5a92ee1", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "39fda424425b1d140e92edd9b5a92ee1");
        } else if (this.dayModels == null) {
            return null;
        } else {
            return this.dayModels.get(calendar);
        }
    }

    @Override
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9751a2c9914fc64eebdfab4ac4034c9c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9751a2c9914fc64eebdfab4ac4034c9c")).intValue();
        }
        // One grid cell per entry in dates, including any disabled days inserted by fillMonthDays.
        return this.dates.size();
    }

    @Override // com.meituan.calendarcard.calendar.monthcardadapter.BaseMonthCardAdapter
    public void setData(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "284578c0bf80e171ce31ad092d306fb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "284578c0bf80e171ce31ad092d306fb3");
        } else {
            super.setData(obj);
        }
    }

    @Override // com.meituan.calendarcard.calendar.monthcardadapter.BaseMonthCardAdapter
    public boolean isEmpty() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4467378c314ae9db1687d37335e146f0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4467378c314ae9db1687d37335e146f0")).booleanValue();
        }
        return super.isEmpty();
    }

    @Override // com.meituan.calendarcard.calendar.monthcardadapter.BaseMonthCardAdapter
    public void loadMonthStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "289e83cbcad61cf5cb1b49a1386a672c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "289e83cbcad61cf5cb1b49a1386a672c");
            return;
        }
        // Field 5 is Calendar.DAY_OF_MONTH, so this is the first day of the current month; it is
        // used only in the branch where clicking is disabled.
        Calendar calendar = this.currentDate != null ? (Calendar) this.currentDate.clone() : (Calendar) Calendar.getInstance().clone();
        calendar.set(5, 1);
        if (this.clickEnabled) {
            fillMonthDays(this.minDate);
        } else {
            fillMissingDays(calendar, true);
        }
    }

    public int fillMonthDays(Calendar calendar) {
        Object[] objArr = {calendar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09ba198cd0085cd91705c7861be1b3be", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09ba198cd0085cd91705c7861be1b3be")).intValue();
        }
        // Walks day by day from the given date and stops before reaching the instant of the last
        // day of that month, inserting disabled days into gaps. From index prependDays onward,
        // dates is expected to be ascending by day of month. Example: entries 15 and 17 at index
        // p, walk starts at 15: 15 matches, so p+1; 16 is below 17, so it is inserted at p+1 and
        // the index moves to p+2; 17 matches, so the index moves on.
        Calendar calendar2 = (Calendar) calendar.clone();
        Calendar calendar3 = (Calendar) calendar.clone();
        int prependDays = prependDays(this.minDate);
        calendar3.set(5, calendar.getActualMaximum(5));
        while (calendar2.getTimeInMillis() < calendar3.getTimeInMillis()) {
            // Once the index passes the end of the list the walk only advances, so days after the
            // last existing entry are never appended.
            if (prependDays >= this.dates.size() || calendar2.get(5) >= this.dates.get(prependDays).get(5)) {
                prependDays++;
            } else {
                // The inserted day gets a clone as its key, so later changes to the walking
                // calendar do not move the stored entry.
                Calendar calendar4 = (Calendar) calendar2.clone();
                this.dates.add(prependDays, calendar4);
                DayInfo dayInfo = new DayInfo();
                dayInfo.setEnabled(false);
                this.dayModels.put(calendar4, dayInfo);
                DayStyle dayStyle = new DayStyle();
                // Inserted days are greyed and disabled, so getView never marks them selected or
                // clicked.
                dayStyle.textColor = "#FFCCCCCC";
                this.dayStyles.put(calendar4, dayStyle);
                prependDays++;
            }
            calendar2.add(5, 1);
        }
        // Returns the index just past the last day walked.
        return prependDays;
    }

    @Override // com.meituan.calendarcard.calendar.monthcardadapter.BaseMonthCardAdapter
    public void loadMonthEnd() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f68eadb0347d4602c4c0f1db8db71994", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f68eadb0347d4602c4c0f1db8db71994");
            return;
        }
        Calendar calendar = this.currentDate != null ? (Calendar) this.currentDate.clone() : (Calendar) Calendar.getInstance().clone();
        calendar.set(5, 1);
        // With range enabled the month is padded from maxDate; otherwise trailing days are filled
        // from the first of the current month.
        if (this.rangeEnabled) {
            padToWeekEnd(this.maxDate);
        } else {
            fillTrailingDays(calendar);
        }
    }

    public void selectCard(BaseDayCard baseDayCard) {
        Object[] objArr = {baseDayCard};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eed1bda4b737f833fbd595e21042b21b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eed1bda4b737f833fbd595e21042b21b");
            return;
        }
        // viewType serves as the range step count: 0 means no end chosen, 1 means a start is set,
        // and 2 means a complete range.
        int viewType = this.calendarAdapter.getViewType();
        if (baseDayCard.isClicked()) {
            // Clicking again after a complete range wipes the shared dates, messages and start/end
            // dates, then starts over as step 0.
            if (viewType == 2) {
                this.calendarAdapter.getDates().clear();
                this.calendarAdapter.getCalendarModel().getDayMessages().clear();
                this.calendarAdapter.getCalendarModel().setStartDate(null);
                this.calendarAdapter.getCalendarModel().setEndDate(null);
                viewType = 0;
            }
            if (viewType == 0) {
                this.calendarAdapter.setFirstDayCard(baseDayCard);
                this.calendarAdapter.setLastDayCard(null);
                this.calendarAdapter.getCalendarModel().setStartDate(baseDayCard.getDate());
                this.calendarAdapter.getCalendarModel().setEndDate(null);
            } else {
                this.calendarAdapter.setLastDayCard(baseDayCard);
            }
            this.calendarAdapter.getDates().add(baseDayCard.getDate());
            viewType++;
        } else if (viewType == 2) {
            this.calendarAdapter.getDates().clear();
            this.calendarAdapter.getCalendarModel().getDayMessages().clear();
            this.calendarAdapter.setFirstDayCard(baseDayCard);
            this.calendarAdapter.setLastDayCard(null);
            this.calendarAdapter.getCalendarModel().setStartDate(baseDayCard.getDate());
            this.calendarAdapter.getCalendarModel().setEndDate(null);
            this.calendarAdapter.getDates().add(baseDayCard.getDate());
            viewType = 1;
        } else {
            // Otherwise the tapped day becomes both the first and last card and the end date, and
            // the step count rises by one.
            this.calendarAdapter.getCalendarModel().getDayMessages().clear();
            this.calendarAdapter.setFirstDayCard(baseDayCard);
            this.calendarAdapter.setLastDayCard(baseDayCard);
            this.calendarAdapter.getCalendarModel().setEndDate(baseDayCard.getDate());
            this.calendarAdapter.getDates().add(baseDayCard.getDate());
            viewType++;
        }
        // Appends whatever getDatesBetween returns for the two endpoints after them, so the
        // endpoints stay at positions 0 and 1. Example: after the 3rd and then the 6th, dates
        // holds the 3rd and 6th, followed by the days returned between them.
        if (viewType == 2 && this.calendarAdapter != null && this.calendarAdapter.getDates().size() > 1) {
            this.calendarAdapter.getDates().addAll(CalendarUtils.getDatesBetween((Calendar) this.calendarAdapter.getDates().get(0), (Calendar) this.calendarAdapter.getDates().get(1), this.selectionMode, false));
            // End before start: restart the range from the tapped day
            if (this.calendarAdapter.getDates().size() == 2 && ((Calendar) this.calendarAdapter.getDates().get(0)).getTimeInMillis() > ((Calendar) this.calendarAdapter.getDates().get(1)).getTimeInMillis()) {
                this.calendarAdapter.getDates().clear();
                this.calendarAdapter.getDates().add(baseDayCard.getDate());
                this.calendarAdapter.getCalendarModel().setStartDate(baseDayCard.getDate());
                if (this.calendarAdapter.getFirstDayCard() != null) {
                    this.calendarAdapter.getFirstDayCard().setSelectedMessage(null);
                }
                this.calendarAdapter.getCalendarModel().setEndDate(null);
                this.calendarAdapter.setFirstDayCard(baseDayCard);
                this.calendarAdapter.setLastDayCard(null);
                viewType = 1;
            } else {
                // Reached when the range is kept, including when nothing lies between start and
                // end but the start is not later; the tapped card becomes the last card and the
                // end date.
                this.calendarAdapter.setLastDayCard(baseDayCard);
                this.calendarAdapter.getCalendarModel().setEndDate(baseDayCard.getDate());
            }
        }
        // Stores the new step count back in the shared adapter, where the next tap reads it.
        this.calendarAdapter.setViewType(viewType);
    }

    public void notifyCalendarChanged() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b06c9d64678777b82e36d326d49b33c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b06c9d64678777b82e36d326d49b33c3");
        } else if (this.calendarAdapter != null) {
            this.calendarAdapter.notifyDataSetChanged();
        }
    }

    public void setCalendar(CalendarVerticalAdapter calendarVerticalAdapter) {
        this.calendarAdapter = calendarVerticalAdapter;
    }

    public CalendarVerticalAdapter getCalendar() {
        return this.calendarAdapter;
    }

    public void setDateSelected(boolean z, Calendar calendar) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0), calendar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cc2e46aeebccf25771379421a755f3f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cc2e46aeebccf25771379421a755f3f7");
            return;
        }
        // Replaces the whole shared selection with just this date.
        this.calendarAdapter.getDates().clear();
        this.calendarAdapter.getDates().add(calendar);
    }

    public void toggleDate(boolean z, Calendar calendar) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0), calendar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a23855e7da6dbb030af4b135e85307eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a23855e7da6dbb030af4b135e85307eb");
            return;
        }
        // Removing works only on an entry equal to the given Calendar, so a Calendar for the same
        // day with a different time is not removed.
        if (z) {
            this.calendarAdapter.getDates().add(calendar);
        } else {
            this.calendarAdapter.getDates().remove(calendar);
        }
    }

    public BaseDayCard createCard() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f3e8b753ad42f89fd21a9ac38c6b1e8", 4611686018427387904L)) {
            return (BaseDayCard) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f3e8b753ad42f89fd21a9ac38c6b1e8");
        }
        TrainDayCard trainDayCard = new TrainDayCard(this.context);
        // Width 0 with weight 1 makes the cards in a LinearLayout row share its width equally; the
        // height is 55 dp converted to pixels for this context.
        trainDayCard.setLayoutParams(new LinearLayout.LayoutParams(0, CalendarUtils.dpToPx(this.context, 55.0f), 1.0f));
        return trainDayCard;
    }
}
