/*
 * Builds and reuses the day cards of a month grid and turns taps on them into single, discrete
 * multi or start-to-end range selections. All selection state lives in the attached
 * VerticalCalendarAdapter: the selected dates, the start and end cards, and a cached section
 * holding the start date, the end date and the per-day messages. So setVerticalCalendar must run
 * before getView or any tap. getView reads that state to mark each card selected or clicked. The
 * click listener writes that state and then asks the vertical adapter to redraw. loadMonth and
 * fillDays build the date list and fill gaps with unavailable placeholder days.
 */
package com.meituan.calendarcard.calendar.monthcardadapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.calendarcard.calendar.daycard.BaseDayCard;
import com.meituan.calendarcard.calendar.daycard.TrainDayCard;
import com.meituan.calendarcard.calendar.vertical.VerticalCalendarAdapter;
import com.meituan.calendarcard.interfaces.CardClickListener;
import com.meituan.calendarcard.model.PriceCalendarModel;
import com.meituan.calendarcard.model.SelectedMessage;
import com.meituan.calendarcard.model.style.DayStyle;
import com.meituan.calendarcard.utils.CalendarUtils;

import java.util.Calendar;

public class TrainMonthCardAdapter extends MonthCardAdapter {
    /**
     * Read and written by every selection path; the instance is supplied from outside through
     * setVerticalCalendar.
     */
    protected VerticalCalendarAdapter verticalCalendar;

    @Override
    public void setPriceModels(Object o) {
        super.setPriceModels(o);
    }

    public TrainMonthCardAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position) {

        // Cards are cached by position and reused, so every per-day flag below is set again on
        // each call; otherwise a flag from a card's earlier use would stay after scrolling.
        BaseDayCard card = (cardCache.size() > position) ? cardCache.get(position) : null;
        if (card == null) {
            card = createDayCard();
            cardCache.put(position, card);
        }
        // 设置卡片点击监听器
        card.setOnCardClick(cardClickListener);
        card.setOnPreCalendarClick(dataListener);
        Calendar calendar = (Calendar) getCalendarAt(position);
        PriceCalendarModel priceCalendarModel = (PriceCalendarModel) getPriceModel(calendar);


        // Only an available day can show as selected or as a range end; a missing or unavailable
        // model clears both flags. Range ends are matched by millisecond time, so the 10th at
        // midnight and the 10th at noon do not match.
        if (priceCalendarModel != null && priceCalendarModel.isAvailable()) {
            if (verticalCalendar.getSelectedDates().contains(dates.get(position))) {
                card.setIsSelected(true);
            } else {
                card.setIsSelected(false);
            }

            if ((verticalCalendar.getCachedSectionCount().getStartDate() != null && verticalCalendar.getCachedSectionCount().getStartDate().getTimeInMillis() == dates.get(position).getTimeInMillis())
                    || (verticalCalendar.getCachedSectionCount().getEndDate() != null && verticalCalendar.getCachedSectionCount().getEndDate().getTimeInMillis() == dates.get(position).getTimeInMillis())) {
                card.setIsClicked(true);
            } else {
                card.setIsClicked(false);
            }
        } else {
            card.setIsSelected(false);
            card.setIsClicked(false);
        }
        DayStyle dayStyle = (DayStyle) getDayStyle(calendar);

        // Without a price model the card gets no model and no date, and its day style is not set;
        // the style is applied only together with data.
        if (priceCalendarModel == null) {
            card.setPriceCalendarModel(null);
            card.setData(null);
        } else {
            card.setPriceCalendarModel(priceCalendarModel);
            card.setData(calendar);
            card.setDayStyle(dayStyle);
        }

        // The message comes from a map keyed by calendar, so a day with no entry passes null to
        // the card.
        card.setSelectedMessage((SelectedMessage) verticalCalendar.getCachedSectionCount().getSelectedMessages().get(calendar));
        return card;
    }

    /**
     * Returns null for a missing list or a position past its end instead of throwing.
     */
    public Object getCalendarAt(int position) {
        if (dates == null || dates.size() <= position) {
            return null;
        }
        return dates.get(position);
    }

    /**
     * Both lookups use the calendar as the key; a missing map gives null, the same as a missing
     * day.
     */
    public Object getDayStyle(Calendar calendar) {
        if (dayStyles == null) {
            return null;
        }
        return dayStyles.get(calendar);
    }

    public Object getPriceModel(Calendar calendar) {
        if (priceModels == null) {
            return null;
        }
        return priceModels.get(calendar);
    }

    @Override
    public int getCount() {
        // The date list must already exist here, since this method has no null guard.
        return dates.size();
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public void loadMonth() {
        // The month start is only used by the fillMonth branch; in show-all mode filling starts
        // from startDate instead.
        Calendar month = (currentDate != null) ? (Calendar) currentDate.clone() : (Calendar) Calendar.getInstance().clone();
        month.set(Calendar.DATE, 1);

        if (isShowingAll) {
            fillDays(startDate);
        } else {
            this.fillMonth(month, true);
        }
    }

    /**
     * Walks one day at a time from inMonth toward the month's last day, with a cursor into dates
     * that starts after the week padding returned by prependWeekDays. Each step moves the cursor
     * by one. When the entry under the cursor has a later day of month than the walked day, the
     * walked day is inserted there as a placeholder. Example: walking the 15th with the 17th under
     * the cursor inserts the 15th, then the 16th, and the 17th is then passed over. Returns the
     * final cursor.
     */
    public int fillDays(Calendar inMonth) {
        Calendar day = (Calendar) inMonth.clone();
        Calendar endTime = (Calendar) inMonth.clone();
        int insertAt = this.prependWeekDays(this.startDate);
        // Field 5 is Calendar.DATE, so the end is the month's last day; the strict comparison in
        // the loop stops before that day.
        endTime.set(5, inMonth.getActualMaximum(5));
        while (day.getTimeInMillis() < endTime.getTimeInMillis()) {
            if (insertAt < dates.size() && day.get(5) < dates.get(insertAt).get(5)) {
                Calendar copy = (Calendar) day.clone();
                dates.add(insertAt, copy);
                // Placeholders get an unavailable model and the fixed color, so getView never
                // marks them as selected or as range ends.
                PriceCalendarModel priceCalendarModel = new PriceCalendarModel();
                priceCalendarModel.setAvailable(false);
                priceModels.put(copy, priceCalendarModel);
                DayStyle dayStyle = new DayStyle();
                dayStyle.color = "#FFCCCCCC";
                dayStyles.put(copy, dayStyle);
                insertAt++;
            } else {
                insertAt++;
            }
            day.add(Calendar.DATE, 1);
        }
        return insertAt;
    }

    @Override
    public void extendMonth() {
        Calendar month = (currentDate != null) ? (Calendar) currentDate.clone() : (Calendar) Calendar.getInstance().clone();
        month.set(Calendar.DATE, 1);
        // Once loaded, the list is padded from endDate to the end of its week; before that, days
        // of the current month are appended.
        if (isLoaded) {
            padToWeekEnd(endDate);
        } else {
            appendDays(month);
        }
    }

    /**
     * Treats the selected count as a state: 0 means nothing is chosen, 1 means a start is chosen,
     * 2 means a range is finished. Tapping a selected card on a finished range starts over from
     * that card. Otherwise a selected card becomes the start when the count is 0, or the end card
     * when it is 1.
     */
    public void selectDay(BaseDayCard card) {
        int type = verticalCalendar.getSelectedCount();
        int newType;
        if (card.getIsSelected()) {
            if (type == 2) {
                verticalCalendar.getSelectedDates().clear();
                verticalCalendar.getCachedSectionCount().getSelectedMessages().clear();
                verticalCalendar.getCachedSectionCount().setStartDate(null);
                verticalCalendar.getCachedSectionCount().setEndDate(null);
                type = 0;
            }

            if (type == 0) {
                verticalCalendar.setStartCard(card);
                verticalCalendar.setEndCard(null);
                verticalCalendar.getCachedSectionCount().setStartDate(card.getDate());
                verticalCalendar.getCachedSectionCount().setEndDate(null);
            } else {
                verticalCalendar.setEndCard(card);
            }

            verticalCalendar.getSelectedDates().add(card.getDate());
            newType = type + 1;
        } else if (type == 2) {
            verticalCalendar.getSelectedDates().clear();
            verticalCalendar.getCachedSectionCount().getSelectedMessages().clear();
            verticalCalendar.setStartCard(card);
            verticalCalendar.setEndCard(null);
            verticalCalendar.getCachedSectionCount().setStartDate(card.getDate());
            verticalCalendar.getCachedSectionCount().setEndDate(null);
            verticalCalendar.getSelectedDates().add(card.getDate());
            newType = 1;
        } else {
            verticalCalendar.getCachedSectionCount().getSelectedMessages().clear();
            verticalCalendar.setStartCard(card);
            verticalCalendar.setEndCard(card);
            verticalCalendar.getCachedSectionCount().setEndDate(card.getDate());
            verticalCalendar.getSelectedDates().add(card.getDate());
            newType = type + 1;
        }

        int result = newType;
        // Adds the days between the two picks, using the range config. Example: the start is the
        // 10th and the 14th is tapped, so the list [10, 14] gains the days between them.
        if (newType == 2 && verticalCalendar != null && verticalCalendar.getSelectedDates().size() > 1) {
            verticalCalendar.getSelectedDates().addAll(CalendarUtils.getDatesBetween((Calendar) verticalCalendar.getSelectedDates().get(0), (Calendar) verticalCalendar.getSelectedDates().get(1),
                    verticalCalendar.getCachedSectionCount().getRangeConfig(), false));
            // Example: for [10, 8] with no days added, the 8th becomes the only selected date and
            // the start, and the count falls back to 1.
            if (verticalCalendar.getSelectedDates().size() == 2
                    && ((Calendar) verticalCalendar.getSelectedDates().get(0)).getTimeInMillis() > ((Calendar) verticalCalendar.getSelectedDates().get(1)).getTimeInMillis()) {
                // 结束日期早于开始日期时，以当前日期重新开始选择
                verticalCalendar.getSelectedDates().clear();
                verticalCalendar.getSelectedDates().add(card.getDate());
                verticalCalendar.getCachedSectionCount().setStartDate(card.getDate());
                // Clears the message on whichever card is the start card at this point.
                if (verticalCalendar.getStartCard() != null) {
                    verticalCalendar.getStartCard().setSelectedMessage(null);
                }
                verticalCalendar.getCachedSectionCount().setEndDate(null);
                verticalCalendar.setStartCard(card);
                verticalCalendar.setEndCard(null);
                result = 1;
            } else {
                // The tapped card closes the range as both the end card and the end date.
                verticalCalendar.setEndCard(card);
                verticalCalendar.getCachedSectionCount().setEndDate(card.getDate());
            }
        }
        // Sends the final count back to the vertical adapter, so a restarted range reports 1, not
        // 2.
        verticalCalendar.getCachedItemCountInSection(result);
    }

    public void notifyCalendarChanged() {
        if (verticalCalendar != null) {
            verticalCalendar.notifyDataSetChanged();
        }
    }

    /**
     * Routes each tap by selection mode and then calls the outer click listener. It reports to
     * selectListener only once both a start card and an end card exist, and finally redraws the
     * calendar.
     */
    protected CardClickListener cardClickListener = new CardClickListener() {

        @Override
        public void onCardClick(BaseDayCard card) {
            if (selectType == CalendarUtils.SelectType.single) {
                setSingleSelection(card.getIsSelected(), card.getDate());
            } else if (selectType == CalendarUtils.SelectType.multi_discrete) {
                updateSelection(card.getIsSelected(), card.getDate());
            } else {
                selectDay(card);
            }
            if (clickListener != null)
                clickListener.onCardClick(card);
            if (selectListener != null) {
                if ((verticalCalendar.getStartCard() != null) && (verticalCalendar.getEndCard() != null)) {
                    selectListener.onSelected(verticalCalendar.getSelectedDates(), verticalCalendar.getStartCard(), verticalCalendar.getEndCard());
                }
            }
            notifyCalendarChanged();
        }
    };

    public void setVerticalCalendar(VerticalCalendarAdapter verticalCalendar) {
        this.verticalCalendar = verticalCalendar;
    }

    /**
     * 单选
     *
     * @param isSelected 当前是否被选中
     * @param calendar   日历实例
     */
    public void setSingleSelection(boolean isSelected, Calendar calendar) {
        // The isSelected argument is not read; the list is always replaced by this one date.
        verticalCalendar.getSelectedDates().clear();
        verticalCalendar.getSelectedDates().add(calendar);
    }

    /**
     * 多选
     *
     * @param isSelected 当前是否被选中
     * @param calendar   日历实例
     */
    public void updateSelection(boolean isSelected, Calendar calendar) {
        if (isSelected) {
            verticalCalendar.getSelectedDates().add(calendar);
        } else {
            // Removal uses Calendar.equals, which compares both the time and the calendar
            // settings, so the date removed must match the stored date in both.
            verticalCalendar.getSelectedDates().remove(calendar);
        }
    }

    public BaseDayCard createDayCard() {
        TrainDayCard trainDayCard = new TrainDayCard(context);
        // A width of 0 with weight 1 makes the cards in a row share its width equally; the height
        // is 55 dp converted to pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, CalendarUtils.dp2px(context, 55.0F), 1.0F);
        trainDayCard.setLayoutParams(params);
        return trainDayCard;
    }
}
