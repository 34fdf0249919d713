/*
 * Renders one month as rows of seven day cards taken from a BaseMonthCardAdapter, inside an
 * inflated layout that also holds a divider view. Callers set the adapter first and then pass the
 * date, prices and styles through to it. They then call refresh, which rebuilds every row from
 * scratch. Start and end bounds are stored so they reach any adapter set later. With no adapter,
 * or an empty one, the card hides itself on refresh.
 */
package com.meituan.calendarcard.calendar.monthcardadapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.calendarcard.calendar.daycard.BaseDayCard;
import com.meituan.calendarcard.utils.CalendarUtils;
import com.sankuai.mhotel.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

public class CalendarMonthCard extends LinearLayout {

    private BaseMonthCardAdapter adapter;
    private LinearLayout gridLayout;
    /**
     * A single params object used for the divider; setDividerVisible changes it in place and then
     * reapplies it.
     */
    private LinearLayout.LayoutParams rowParams;

    private Calendar startDate;
    private Calendar endDate;
    private View dividerView;
    /**
     * Read only by setDividerVisible: when true, hiding the divider also sets it GONE.
     */
    private boolean horizontal = false;

    public CalendarMonthCard(Context context) {
        super(context);
        initView(context, null);
    }

    public CalendarMonthCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, null);
    }

    public CalendarMonthCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, null);
    }

    private void initView(Context context, View layoutResource) {
        rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        View view;
        // Every constructor passes null here, so the card layout is always inflated.
        if (layoutResource == null) {
            // Inflated without a parent, then added as this card's child at the end of initView.
            view = LayoutInflater.from(context).inflate(R.layout.trip_hplus_calendar_card_view, null, false);
        } else {
            view = layoutResource;
        }
        gridLayout = (LinearLayout) view.findViewById(R.id.trip_hplus_month_grid);
        gridLayout.setClipChildren(false);
        dividerView = view.findViewById(R.id.trip_hplus_month_divider);
        addView(view);
    }

    public void setDividerVisible(boolean visible) {
        if (dividerView == null) {
            return;
        }
        if (visible) {
            rowParams.width = LayoutParams.MATCH_PARENT;
            // A visible divider is 10dp tall.
            rowParams.height = CalendarUtils.dpToPx(getContext(), 10f);
            dividerView.setLayoutParams(rowParams);
        } else {
            rowParams.width = LayoutParams.MATCH_PARENT;
            // A hidden divider shrinks to a 1px line and is removed from the layout only in
            // horizontal mode.
            rowParams.height = 1;
            dividerView.setLayoutParams(rowParams);
            if (horizontal) {
                dividerView.setVisibility(GONE);
            }
        }
    }

    private void refreshGrid() {
        if (adapter == null || adapter.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Month start and end are loaded and the adapter's dates sorted before count is read, so
        // the count reflects them.
        adapter.loadMonthStart();
        adapter.loadMonthEnd();
        Collections.sort(adapter.dates);
        int count = adapter.getCount();
        // Each day card is detached from the row it sat in after the previous refresh, because a
        // view that still has a parent cannot be added to a new row.
        for (int i = 0; i < adapter.getCards().size(); i++) {
            BaseDayCard dayView = (BaseDayCard) adapter.getCards().get(i);
            if (dayView.getParent() instanceof LinearLayout) {
                ((LinearLayout) dayView.getParent()).removeAllViews();
            }
        }
        gridLayout.removeAllViews();
        LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Rows are count / 7 rounded up: 31 cells give 31 % 7 = 3, so 4 + 1 = 5 rows, while 28
        // cells give exactly 4.
        int lineCount = count % 7 > 0 ? count / 7 + 1 : count / 7;
        for (int i = 0; i < lineCount; i++) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            line.setLayoutParams(colParams);
            gridLayout.addView(line);
        }
        // Cell i goes to row i / 7, so cell 9 lands in row 1 as that row's third entry.
        for (int i = 0; i < count; i++) {
            int position = i / 7;
            LinearLayout line = (LinearLayout) gridLayout.getChildAt(position);
            line.setClipChildren(false);
            BaseDayCard item = (BaseDayCard) adapter.getView(i);
            line.addView(item);
        }
    }

    public void setDateDisplay(Calendar firstDate, Map prices) {
        // Both calls are skipped while no adapter is set, so setAdapter must come first.
        if (adapter != null) {
            adapter.setData(prices);
            adapter.setCurrentDate(firstDate);
        }
    }

    public void setStyleData(Map styleData) {
        if (adapter != null) {
            adapter.setDayStyles(styleData);
        }
    }


    public void refresh() {
        refreshGrid();
    }

    public void setIsHorizen(boolean horizen) {
        this.horizontal = horizen;
    }

    public void setStartDate(Calendar date) {
        startDate = date;
        // The date is stored and reapplied if an adapter is set later.
        if (adapter != null) {
            adapter.setMinDate(date);
        }
    }

    public void setLastDate(Calendar date) {
        endDate = date;
        if (adapter != null) {
            adapter.setMaxDate(date);
        }
    }


    public void setAdapter(BaseMonthCardAdapter adapter) {
        this.adapter = adapter;
        // Bounds stored by setStartDate and setLastDate are applied to the new adapter. A null
        // adapter is accepted, and the card then hides itself on refresh.
        if (adapter != null && startDate != null) {
            adapter.setMinDate(startDate);
        }
        if (adapter != null && endDate != null) {
            adapter.setMaxDate(endDate);
        }
    }
}
