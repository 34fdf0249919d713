/*
 * Shows a horizontally paged calendar: a ViewPager of pages from CalendarPagerAdapter, framed by a
 * title, a fixed week header and left and right arrow buttons. Arrow clicks and swipes both drive
 * the pager; each page selection reads that page's date from the adapter's CalendarModel, writes
 * it into the title through dateSelectedListener and redraws the arrows. currentPosition is the
 * state that the arrow listeners and the page listener share. setConfig must come after
 * construction, because initViews is what creates the adapter.
 */
package com.meituan.calendarcard.calendar.horizen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.time.SntpClock;
import com.meituan.calendarcard.calendar.AdapterFactory;
import com.meituan.calendarcard.calendar.BaseCalendar;
import com.meituan.calendarcard.calendar.CalendarModel;
import com.meituan.calendarcard.interfaces.CalendarPageListener;
import com.meituan.calendarcard.interfaces.DateSelectListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class HorizenCalendar extends BaseCalendar {
    /**
     * Passed to PatchProxy.isSupport at the start of each method; when that call returns true, the
     * method hands its arguments to PatchProxy.accessDispatch and returns without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private TextView title;
    private CalendarPageListener headClickListener;
    private CalendarPagerAdapter adapter;
    private ViewPager viewPager;
    /**
     * Index of the page currently shown, read by the arrow clicks and refreshArrows and resynced
     * by onPageSelected.
     */
    private int currentPosition = 0;
    /**
     * Arrow images for the enabled state; they can be replaced through setEnabelDrawable and are
     * read only by refreshArrows.
     */
    private int leftEnableDrawable = com.sankuai.mhotel.R.drawable.trip_hplus_calendar_left_enable;
    private int rightEnableDrawable = com.sankuai.mhotel.R.drawable.trip_hplus_calendar_right_enable;

    /**
     * Steps back one page, stopping at 0; onPageStart is still reported on a click at the first
     * page.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {

            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "772e5ecb41f2fc7ce4708371a887997d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "772e5ecb41f2fc7ce4708371a887997d");
                return;
            }
            if (currentPosition > 0) {
                currentPosition--;
            }
            if (headClickListener != null) {
                headClickListener.onPageStart();
            }
            // Moving the pager lets onPageSelected update the title and arrows, so this listener
            // does not redraw them itself.
            viewPager.setCurrentItem(currentPosition);
        }
    };

    /**
     * Steps forward one page, stopping at the last adapter index; onPageEnd is still reported on a
     * click at the last page.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {

            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "dc2a8967717041edafbb8486f1ce1231", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "dc2a8967717041edafbb8486f1ce1231");
                return;
            }
            // With 3 pages, clicks from 1 go to 2, and further clicks stay at 2 because 2 < 3 - 1
            // is false.
            if (currentPosition < adapter.getCount() - 1) {
                currentPosition++;
            }
            if (headClickListener != null) {
                headClickListener.onPageEnd();
            }
            viewPager.setCurrentItem(currentPosition);
        }
    };

    /**
     * Formats the selected date with the model's own SimpleDateFormat and shows it as the title
     * text; being a public field, it can be swapped, and onPageSelected checks it for null.
     */
    public DateSelectListener dateSelectedListener = new DateSelectListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDateSelected(Calendar calendar) {

            if (PatchProxy.isSupport(new Object[]{calendar}, this, changeQuickRedirect, false, "a53531d62b5132ecbbf14e4520c9dafc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{calendar}, this, changeQuickRedirect, false, "a53531d62b5132ecbbf14e4520c9dafc");
                return;
            }
            SimpleDateFormat dfm = adapter.getCalendarData().getDateFormat();
            String month = dfm.format(calendar.getTime());
            title.setText(month);
        }
    };

    /**
     * Only page selection is handled; scroll progress and scroll-state changes are ignored.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "1e6a6357dde4498daf3179eaf1d02689", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "1e6a6357dde4498daf3179eaf1d02689");
                return;
            }

            // Uses the page index directly as an index into the model's date list, so the list
            // needs one entry per adapter page in page order.
            List<Calendar> dates = adapter.getCalendarData().getDates();
            Calendar calendar = dates.get(position);

            if (dateSelectedListener != null) {
                dateSelectedListener.onDateSelected(calendar);
            }
            // Keeps swipes and arrow clicks in agreement, so a later arrow click steps from the
            // page the user swiped to.
            currentPosition = position;
            refreshArrows();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Each constructor builds the view tree through initViews, which any later call on this view
     * depends on.
     */
    public HorizenCalendar(Context context) {
        super(context);

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b78722879c883af6e76d2be8487932a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b78722879c883af6e76d2be8487932a6");
            return;
        }
        initViews(context);
    }

    public HorizenCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a6070b01916a46f783349fb9fd12a02b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a6070b01916a46f783349fb9fd12a02b");
            return;
        }
        initViews(context);
    }

    public HorizenCalendar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "254dff716f36f5a9314eb42c69327915", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "254dff716f36f5a9314eb42c69327915");
            return;
        }
        initViews(context);
    }

    /**
     * The listener is told onPageStart on a left-arrow click and onPageEnd on a right-arrow click,
     * before the pager moves.
     */
    public void setOnHeadClick(CalendarPageListener listener) {
        headClickListener = listener;
    }

    /**
     * Inflates the layout, wires both arrows, fills the week header, then attaches a fresh adapter
     * and the page listener to the pager.
     */
    private void initViews(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3c9037aab7a9701bc83d439743d93482", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3c9037aab7a9701bc83d439743d93482");
            return;
        }
        // Attaching to this view (third argument true) is what lets the findViewById calls on this
        // view below find the arrows.
        View calendarView =
                LayoutInflater.from(context).inflate(com.sankuai.mhotel.R.layout.trip_hplus_calendar_horizen_calendar, this,
                        true);
        View weekHeader = calendarView.findViewById(com.sankuai.mhotel.R.id.cardDays);

        leftArrow = (ImageView) findViewById(com.sankuai.mhotel.R.id.calendarLeft);
        rightArrow = (ImageView) findViewById(com.sankuai.mhotel.R.id.calendarRight);

        leftArrow.setOnClickListener(leftClickListener);
        rightArrow.setOnClickListener(rightClickListener);

        title = (TextView) calendarView.findViewById(com.sankuai.mhotel.R.id.cardTitle);

        initWeekHeader(weekHeader);

        viewPager = (ViewPager) calendarView.findViewById(com.sankuai.mhotel.R.id.viewpager);
        // The adapter exists only from this point on, so setConfig, refreshArrows and
        // setAdapterFactory all rely on initViews having run.
        adapter = new CalendarPagerAdapter(context);
        viewPager.setAdapter(adapter);

        // The page listener is added after the adapter is set, so it only sees selections made
        // after this point.
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Fills the seven header cells with fixed weekday labels and sets the header background.
     */
    private void initWeekHeader(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2cf5ada56e045c43c4add05c3724b9eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2cf5ada56e045c43c4add05c3724b9eb");
            return;
        }
        // Starts from the Monday of the current week by SntpClock time and advances one day per
        // cell, while the labels themselves are fixed text.
        Calendar calendar = (Calendar) Calendar.getInstance().clone();
        calendar.setTimeInMillis(SntpClock.currentTimeMillis());
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        ((TextView) view.findViewById(com.sankuai.mhotel.R.id.cardDay1)).setText("日");
        ((TextView) view.findViewById(com.sankuai.mhotel.R.id.cardDay1)).setTextColor(getResources().getColor(com.sankuai.mhotel.R.color.trip_hplus_calendar_week_sunday));

        // Cells 1 and 7 get the trip_hplus_calendar_week_sunday color; cells 2 to 6 keep the
        // layout's color.
        calendar.add(Calendar.DAY_OF_WEEK, 1);
        ((TextView) view.findViewById(com.sankuai.mhotel.R.id.cardDay2)).setText("一");

        calendar.add(Calendar.DAY_OF_WEEK, 1);
        ((TextView) view.findViewById(com.sankuai.mhotel.R.id.cardDay3)).setText("二");

        calendar.add(Calendar.DAY_OF_WEEK, 1);
        ((TextView) view.findViewById(com.sankuai.mhotel.R.id.cardDay4)).setText("三");

        calendar.add(Calendar.DAY_OF_WEEK, 1);
        ((TextView) view.findViewById(com.sankuai.mhotel.R.id.cardDay5)).setText("四");

        calendar.add(Calendar.DAY_OF_WEEK, 1);
        ((TextView) view.findViewById(com.sankuai.mhotel.R.id.cardDay6)).setText("五");

        calendar.add(Calendar.DAY_OF_WEEK, 1);
        ((TextView) view.findViewById(com.sankuai.mhotel.R.id.cardDay7)).setText("六");
        ((TextView) view.findViewById(com.sankuai.mhotel.R.id.cardDay7)).setTextColor(getResources().getColor(com.sankuai.mhotel.R.color.trip_hplus_calendar_week_sunday));

        view.setBackgroundResource(com.sankuai.mhotel.R.color.trip_hplus_calendar_background);
    }

    /**
     * Shows an arrow as enabled only when there is a page that way: with 3 pages, position 0 gives
     * left normal and right enabled, and position 2 gives left enabled and right normal. With one
     * page or none, both stay normal, since 0 < count - 1 fails.
     */
    private void refreshArrows() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "07463330b528f9c0a3ca7582e55734cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "07463330b528f9c0a3ca7582e55734cd");
            return;
        }
        if (currentPosition > 0) {
            leftArrow.setImageResource(leftEnableDrawable);
        } else {
            leftArrow.setImageResource(com.sankuai.mhotel.R.drawable.trip_hplus_calendar_left_normal);
        }

        if (currentPosition < adapter.getCount() - 1) {
            rightArrow.setImageResource(rightEnableDrawable);
        } else {
            rightArrow.setImageResource(com.sankuai.mhotel.R.drawable.trip_hplus_calendar_right_normal);
        }
    }

    /**
     * Hands the model to the adapter, then redraws the arrows against the new page count;
     * currentPosition is left as it was.
     */
    @Override
    public void setConfig(CalendarModel data) {

        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "8139cfcf3cc0b562966f022d1ae89dfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "8139cfcf3cc0b562966f022d1ae89dfc");
            return;
        }
        adapter.setCalendarData(data);
        refreshArrows();
    }

    /**
     * The new images show on the next refreshArrows call, that is, the next page selection or
     * setConfig.
     */
    public void setEnabelDrawable(int leftDrawable, int rightDrawable) {
        leftEnableDrawable = leftDrawable;
        rightEnableDrawable = rightDrawable;
    }

    /**
     * 传入自定义的AdapterFactory
     */
    public void setAdapterFactory(final AdapterFactory factory) {

        // Only forwards the factory to the adapter; this method itself neither refreshes the
        // arrows nor resets the current page.
        if (PatchProxy.isSupport(new Object[]{factory}, this, changeQuickRedirect, false, "fe2ca38a9af235d84bde345bca346f39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{factory}, this, changeQuickRedirect, false, "fe2ca38a9af235d84bde345bca346f39");
            return;
        }
        adapter.setAdapterFactory(factory);
    }
}
