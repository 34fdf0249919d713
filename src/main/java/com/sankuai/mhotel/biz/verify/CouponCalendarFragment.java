/*
 * A fragment that lets the user pick one day, or a continuous run of days, from the last 1095 days
 * on a vertical price calendar, and returns the chosen bounds to its activity. newInstance packs a
 * starting start and end into arguments. onCreate reads them back and builds the list of
 * selectable midnights. The inner loader fetches a map of date strings to text through
 * ApiClientHub, and onResult turns that map into the calendar model, marks the starting range and
 * scrolls to its month. The three listeners built in the constructor share startTime, endTime,
 * startCard and the model's day messages, and the submit button sends startTime and endTime back
 * in a RESULT_OK intent.
 */
package com.sankuai.mhotel.biz.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.Button;

import com.meituan.calendarcard.calendar.daycard.BaseDayCard;
import com.meituan.calendarcard.calendar.vertical.VerticalCalendar;
import com.meituan.calendarcard.utils.BaseConfig;
import com.meituan.hotel.shutter.NormalBaseDetailFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.CacheOrigin;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.pricecalendar.PriceCalendarConfigFactory;
import com.sankuai.mhotel.egg.component.pricecalendar.PriceMonthCardAdapter;
import com.sankuai.mhotel.egg.component.tipsview.TipsHelper;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import com.meituan.calendarcard.interfaces.DayCardFilter;
import com.meituan.calendarcard.interfaces.DayCardSelectListener;
import com.meituan.calendarcard.interfaces.DateRangeListener;
import com.meituan.calendarcard.model.DayDetail;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Data arrives as a map from date-string keys to strings. createLoader produces it and the base
 * fragment delivers it to onResult, so the generic parameter fixes the type of that payload.
 */
public class CouponCalendarFragment extends NormalBaseDetailFragment<Map<String, String>> {

    /**
     * Every PatchProxy.isSupport check in this class receives this field. When a check returns
     * true, the method passes its arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holds the epoch-millisecond midnight of each selectable day, oldest first. onCreate fills it
     * and onResult hands it to PriceCalendarConfigFactory. It stays null when the fragment has no
     * arguments.
     */
    private List<Long> dateList;
    private VerticalCalendar calendarView;
    /**
     * The lower bound of the selection, in epoch milliseconds. initContent, onResult and
     * onSubmitClick all treat -1 as no selection, and both selection listeners overwrite the
     * value.
     */
    private long startTime;
    /**
     * The upper bound of the selection. After a single-day pick it equals startTime.
     */
    private long endTime;
    private Button submitButton;
    /**
     * Maps each parsed day's epoch milliseconds to the text the service returned for that day.
     * onResult rebuilds it for every result.
     */
    private LongSparseArray<String> priceMap;
    /**
     * Built in onResult. Both listeners write day labels into its day messages, so they depend on
     * onResult having run first.
     */
    private com.meituan.calendarcard.calendar.CalendarModel calendarConfig;
    /**
     * The card of a pending first pick. dayFilter sets it only when it is null, dayClickListener
     * always sets it, and rangeChangeListener clears it once a range completes.
     */
    private BaseDayCard startCard;
    private DayCardFilter dayFilter;
    /**
     * The adapter most recently created by createPriceCalendar. dayClickListener reads it to see
     * whether the calendar has both a first and a last day card.
     */
    private PriceMonthCardAdapter priceCalendar;

    public DateRangeListener rangeChangeListener;
    public DayCardSelectListener dayClickListener;

    /**
     * All three listeners are created here, so they already exist when createPriceCalendar
     * attaches them to each new adapter.
     */
    public CouponCalendarFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "959ba5951ca9eafca0fa553abf1e7c83", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "959ba5951ca9eafca0fa553abf1e7c83", new Class[0], Void.TYPE);
            return;
        }
        // This is installed as the adapter's click interceptor. It records the first card it sees
        // in startCard while no card is pending, and it returns false for every card.
        this.dayFilter = new DayCardFilter() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public final boolean test(BaseDayCard baseDayCard) {
                if (PatchProxy.isSupport(new Object[]{baseDayCard}, this, patchRedirect, false, "1e04e5982cbf30fc9542a4bcda700b07", 4611686018427387904L, new Class[]{BaseDayCard.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{baseDayCard}, this, patchRedirect, false, "1e04e5982cbf30fc9542a4bcda700b07", new Class[]{BaseDayCard.class}, Boolean.TYPE)).booleanValue();
                }
                if (startCard == null) {
                    startCard = baseDayCard;
                }
                return false;
            }
        };
        this.rangeChangeListener = new DateRangeListener() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public final void onRangeChanged(List<Calendar> list, BaseDayCard baseDayCard, BaseDayCard baseDayCard2) {
                if (PatchProxy.isSupport(new Object[]{list, baseDayCard, baseDayCard2}, this, patchRedirect, false, "a788b65a2a5b3c9025b5c8ba0f625ef7", 4611686018427387904L, new Class[]{List.class, BaseDayCard.class, BaseDayCard.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{list, baseDayCard, baseDayCard2}, this, patchRedirect, false, "a788b65a2a5b3c9025b5c8ba0f625ef7", new Class[]{List.class, BaseDayCard.class, BaseDayCard.class}, Void.TYPE);
                    return;
                }
                // An analytics event is recorded before any labels change.
                EventTracker.track(getActivity(), "b_uw93euxm");
                DayDetail dayLabel = new DayDetail();
                // If both ends are the same card, that day gets the combined start-and-end label.
                // Otherwise the second card gets the end label and the first card gets the start
                // label.
                if (baseDayCard == baseDayCard2) {
                    dayLabel.text = ResourceUtils.getString(R.string.mh_str_calendar_day_info_start_end);
                } else {
                    dayLabel.text = ResourceUtils.getString(R.string.mh_str_calendar_day_info_end);
                    DayDetail dayLabel1 = new DayDetail();
                    dayLabel1.text = ResourceUtils.getString(R.string.mh_str_calendar_day_info_start);
                    calendarConfig.getDayMessages().put(baseDayCard.getDate(), dayLabel1);
                }
                calendarConfig.getDayMessages().put(baseDayCard2.getDate(), dayLabel);
                // The times are sorted, so the order in which the adapter passes the cards does
                // not matter. For cards at 2000 ms and 1000 ms, startTime becomes 1000 and endTime
                // becomes 2000.
                long timeInMillis = baseDayCard.getDate().getTimeInMillis();
                long timeInMillis2 = baseDayCard2.getDate().getTimeInMillis();
                startTime = timeInMillis <= timeInMillis2 ? timeInMillis : timeInMillis2;
                endTime = timeInMillis <= timeInMillis2 ? timeInMillis2 : timeInMillis;
                // Clearing startCard lets dayFilter record the first card of the next pick.
                startCard = null;
            }
        };
        this.dayClickListener = new DayCardSelectListener() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public final void onDayCardSelected(BaseDayCard baseDayCard) {
                if (PatchProxy.isSupport(new Object[]{baseDayCard}, this, patchRedirect, false, "af3fd5b361d395fdd1a0395dbbc621bf", 4611686018427387904L, new Class[]{BaseDayCard.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{baseDayCard}, this, patchRedirect, false, "af3fd5b361d395fdd1a0395dbbc621bf", new Class[]{BaseDayCard.class}, Void.TYPE);
                    return;
                }
                // An extra analytics event fires only when the current adapter exists and is
                // missing its first or last day card.
                if (priceCalendar != null) {
                    com.meituan.calendarcard.calendar.vertical.CalendarVerticalAdapter monthCardAdapterFactory = priceCalendar.getCalendar();
                    if (monthCardAdapterFactory != null && (monthCardAdapterFactory.getFirstDayCard() == null || monthCardAdapterFactory.getLastDayCard() == null)) {
                        EventTracker.track(getActivity(), "b_bsr23y0y");
                    }
                }
                DayDetail dayLabel = new DayDetail();
                dayLabel.text = ResourceUtils.getString(R.string.mh_str_calendar_day_info_start);
                // Clearing all messages first removes labels left from an earlier range, so only
                // the new start label is shown.
                calendarConfig.getDayMessages().clear();
                calendarConfig.getDayMessages().put(baseDayCard.getDate(), dayLabel);
                submitButton.setEnabled((startCard != null));
                // A single pick collapses the range to one day, so endTime equals startTime until
                // a range completes.
                startTime = baseDayCard.getDate().getTimeInMillis();
                endTime = startTime;
                startCard = baseDayCard;
            }
        };
    }

    /**
     * This static helper and the others like it below read or write one field of the given
     * instance. Each setter returns the value it stored.
     */
    public static long setStartTime(CouponCalendarFragment couponCalendarFragment, long j) {
        couponCalendarFragment.startTime = j;
        return j;
    }

    public static BaseDayCard getStartCard(CouponCalendarFragment couponCalendarFragment) {
        return couponCalendarFragment.startCard;
    }

    public static BaseDayCard setStartCard(CouponCalendarFragment couponCalendarFragment, BaseDayCard baseDayCard) {
        couponCalendarFragment.startCard = baseDayCard;
        return baseDayCard;
    }

    /**
     * Called each time the calendar view asks its adapter factory for an adapter. It replaces
     * priceCalendar with a fresh adapter and wires the fragment's click, range and interceptor
     * listeners into it.
     */
    public static com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter createPriceCalendar(CouponCalendarFragment couponCalendarFragment, Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, couponCalendarFragment, patchRedirect, false, "f0e09004cac495a8b6adada370b5e1d3", 4611686018427387904L, new Class[]{Context.class}, com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter.class)) {
            return (com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter) PatchProxy.accessDispatch(new Object[]{context}, couponCalendarFragment, patchRedirect, false, "f0e09004cac495a8b6adada370b5e1d3", new Class[]{Context.class}, com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter.class);
        }
        couponCalendarFragment.priceCalendar = new PriceMonthCardAdapter(context);
        // Continuous multi-day selection mode is what makes the adapter report ranges to
        // rangeChangeListener.
        couponCalendarFragment.priceCalendar.selectionMode = BaseConfig.SelectMode.multi_continuos;
        couponCalendarFragment.priceCalendar.setOnDaySelectedListener(couponCalendarFragment.dayClickListener);
        couponCalendarFragment.priceCalendar.setOnRangeSelectedListener(couponCalendarFragment.rangeChangeListener);
        couponCalendarFragment.priceCalendar.setOnDayClickInterceptor(couponCalendarFragment.dayFilter);
        return couponCalendarFragment.priceCalendar;
    }

    /**
     * The bounds are stored under the same "startTime" and "endTime" keys that onCreate reads
     * back.
     */
    public static CouponCalendarFragment newInstance(long j, long j2) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), new Long(j2)}, null, patchRedirect, true, "377c09aee7be32af6a176ce625231021", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE}, CouponCalendarFragment.class)) {
            return (CouponCalendarFragment) PatchProxy.accessDispatch(new Object[]{new Long(j), new Long(j2)}, null, patchRedirect, true, "377c09aee7be32af6a176ce625231021", new Class[]{Long.TYPE, Long.TYPE}, CouponCalendarFragment.class);
        }
        Bundle bundle = new Bundle();
        bundle.putLong("startTime", j);
        bundle.putLong("endTime", j2);
        CouponCalendarFragment couponCalendarFragment = new CouponCalendarFragment();
        couponCalendarFragment.setArguments(bundle);
        return couponCalendarFragment;
    }

    /**
     * Submits the selection. The analytics event is sent on every click, but the activity gets a
     * result and finishes only when startTime is not -1.
     */
    public static void onSubmitClick(CouponCalendarFragment couponCalendarFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, couponCalendarFragment, patchRedirect, false, "619ff67489740061072d12f0a0a98036", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, couponCalendarFragment, patchRedirect, false, "619ff67489740061072d12f0a0a98036", new Class[]{View.class}, Void.TYPE);
            return;
        }
        EventTracker.track(couponCalendarFragment.getActivity(), "b_ei5w8d50");
        if (couponCalendarFragment.startTime != -1) {
            Intent intent = new Intent();
            intent.putExtra("startTime", couponCalendarFragment.startTime);
            // The caller receives the bounds in the order startTime then endTime, as stored in the
            // fields. The range listener has already sorted them.
            intent.putExtra("endTime", couponCalendarFragment.endTime);
            couponCalendarFragment.getActivity().setResult(Activity.RESULT_OK, intent);
            couponCalendarFragment.getActivity().finish();
        }
    }

    public static long setEndTime(CouponCalendarFragment couponCalendarFragment, long j) {
        couponCalendarFragment.endTime = j;
        return j;
    }

    public static com.meituan.calendarcard.calendar.CalendarModel getCalendarConfig(CouponCalendarFragment couponCalendarFragment) {
        return couponCalendarFragment.calendarConfig;
    }

    public static PriceMonthCardAdapter getPriceCalendar(CouponCalendarFragment couponCalendarFragment) {
        return couponCalendarFragment.priceCalendar;
    }

    public static Button getSubmitButton(CouponCalendarFragment couponCalendarFragment) {
        return couponCalendarFragment.submitButton;
    }

    public static long getStartTime(CouponCalendarFragment couponCalendarFragment) {
        return couponCalendarFragment.startTime;
    }

    /**
     * Reloads through the base fragment's loadData. The retry action in showMessage uses this.
     */
    public static void retryLoad(CouponCalendarFragment couponCalendarFragment) {
        if (PatchProxy.isSupport(new Object[0], couponCalendarFragment, patchRedirect, false, "793ffb98129438fcd4ce736464b96308", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], couponCalendarFragment, patchRedirect, false, "793ffb98129438fcd4ce736464b96308", new Class[0], Void.TYPE);
            return;
        }
        couponCalendarFragment.loadData();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.mh_common_calendar_fragment_base;
    }

    /**
     * Looks up the calendar and submit button in the inflated layout. It relies on onCreate having
     * already read startTime from the arguments, because the button starts disabled when startTime
     * is -1.
     */
    @Override
    public final void initContent(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, patchRedirect, false, "e0cf6d972341ed70d2ac7893a1ebd0dc", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patchRedirect, false, "e0cf6d972341ed70d2ac7893a1ebd0dc", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        this.calendarView = (VerticalCalendar) view.findViewById(R.id.calendar_card);
        this.submitButton = (Button) view.findViewById(R.id.submit_btn);
        this.submitButton.setEnabled(this.startTime != -1);
    }

    @Override
    public final void onResult(Map<String, String> map, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{map, th}, this, patchRedirect, false, "8e5b5c703c6cff26c6f195332a4903cc", 4611686018427387904L, new Class[]{Map.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{map, th}, this, patchRedirect, false, "8e5b5c703c6cff26c6f195332a4903cc", new Class[]{Map.class, Throwable.class}, Void.TYPE);
            return;
        }
        // Each key is parsed as yyyy-MM-dd and its time in milliseconds becomes the key. If a key
        // fails to parse, its stack trace is printed and that entry is skipped. Keys that parse to
        // the same instant keep the last value put.
        this.priceMap = new LongSparseArray<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                this.priceMap.put(DateFormatUtils.parse(entry.getKey(), "yyyy-MM-dd").getTime(), entry.getValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Passes false as the factory's third argument and keeps the returned model. The listeners
        // and the code below add their labels to this model.
        this.calendarConfig = PriceCalendarConfigFactory.create(this.dateList, this.priceMap, false);
        // The starting range is marked only when both bounds are set. Each end gets a label, using
        // the same wording rules as rangeChangeListener.
        if (this.startTime != -1 && this.endTime != -1) {
            Calendar calendar = (Calendar) Calendar.getInstance().clone();
            calendar.setTimeInMillis(this.startTime);
            Calendar calendar2 = (Calendar) Calendar.getInstance().clone();
            calendar2.setTimeInMillis(this.endTime);
            this.calendarConfig.setSelectedRange(calendar, calendar2);
            DayDetail dayLabel = new DayDetail();
            dayLabel.text = ResourceUtils.getString(R.string.mh_str_calendar_day_info_start);
            DayDetail dayLabel2 = new DayDetail();
            // compareTo compares exact millisecond instants, so the combined label appears only
            // when both bounds are the identical instant.
            dayLabel2.text = calendar.compareTo(calendar2) == 0 ? ResourceUtils.getString(R.string.mh_str_calendar_day_info_start_end) : ResourceUtils.getString(R.string.mh_str_calendar_day_info_end);
            this.calendarConfig.getDayMessages().put(calendar, dayLabel);
            this.calendarConfig.getDayMessages().put(calendar2, dayLabel2);
        }
        // The model must be set and the adapter factory installed before refresh, because refresh
        // builds the month views through createPriceCalendar.
        this.calendarView.setConfig(this.calendarConfig);
        this.calendarView.setAdapterFactory(context -> createPriceCalendar(this, context));
        this.calendarView.refresh();
        // startTime is converted back to a Calendar only to read its year and month for the scroll
        // search below.
        Calendar calendar3 = (Calendar) Calendar.getInstance().clone();
        calendar3.setTimeInMillis(this.startTime);
        int i = 0;
        List<Calendar> monthList = this.calendarConfig.getDates();
        int i2 = 0;
        // Scroll to the month that holds the start date
        while (true) {
            if (i2 >= monthList.size()) {
                break;
            } else if (monthList.get(i2).get(1) == calendar3.get(1) && monthList.get(i2).get(2) == calendar3.get(2)) {
                // The list position is twice the month index. For example, the fourth entry (index
                // 3) gives position 6. If no entry matches, i stays 0 and the list shows the top.
                i = i2 * 2;
                break;
            } else {
                i2++;
            }
        }
        this.calendarView.getListView().setSelection(i);
        // The click handler is attached only after a result has arrived, so the button does
        // nothing before the calendar is built.
        this.submitButton.setOnClickListener(view -> onSubmitClick(this, view));
    }

    /**
     * Shows the given string as a text tip over the content view through TipsHelper.
     */
    @Override
    public final void showTip(String str, boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, new Byte((byte) 1)}, this, patchRedirect, false, "fd2c5c070b25a0b90f47a14d2c472847", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Byte((byte) 1)}, this, patchRedirect, false, "fd2c5c070b25a0b90f47a14d2c472847", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            TipsHelper.showText(getContentView(), str);
        }
    }

    /**
     * Shows the loading tip when z is true and hides only that tip type when z is false.
     */
    @Override
    public final void setLoading(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "76d428859dfcadbb7ef4d8c627e5d0e8", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "76d428859dfcadbb7ef4d8c627e5d0e8", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (z) {
            TipsHelper.show(getContentView(), TipsType.LOADING);
        } else {
            TipsHelper.hide(getContentView(), new TipsType[]{TipsType.LOADING});
        }
    }

    /**
     * Shows the message with a retry action, and that action calls retryLoad to fetch the data
     * again.
     */
    @Override
    public final void showMessage(String str, boolean z) {
        if (PatchProxy.isSupport(new Object[]{str, new Byte((byte) 1)}, this, patchRedirect, false, "ce0f7620af9206bfdbcfd297cad02191", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Byte((byte) 1)}, this, patchRedirect, false, "ce0f7620af9206bfdbcfd297cad02191", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            TipsHelper.showWithRetry(getContentView(), str, () -> retryLoad(this));
        }
    }

    /**
     * Returns true for every call, so the base fragment always goes through createLoader rather
     * than showing the content without data.
     */
    @Override
    public final boolean isLoadingRequired() {
        return true;
    }

    /**
     * Builds the cache options passed to fetchFestival. It sets NET mode, turns saveNet on, and
     * gives the cache a valid period.
     */
    public static CacheOrigin buildCacheOrigin(CouponCalendarFragment couponCalendarFragment) {
        if (PatchProxy.isSupport(new Object[0], couponCalendarFragment, patchRedirect, false, "94cb1f15be07567ea11e1edd858699a1", 4611686018427387904L, new Class[0], CacheOrigin.class)) {
            return (CacheOrigin) PatchProxy.accessDispatch(new Object[0], couponCalendarFragment, patchRedirect, false, "94cb1f15be07567ea11e1edd858699a1", new Class[0], CacheOrigin.class);
        }
        CacheOrigin.Builder builder = new CacheOrigin.Builder();
        builder.mode(CacheOrigin.Mode.NET);
        builder.saveNet(true);
        // 604800000 ms is 7 × 24 × 3600 × 1000, which is seven days.
        builder.validMillis(604800000L);
        return builder.build();
    }

    /**
     * Returns a new inner loader on every call. Its results go to whatever callback the base
     * fragment sets on it.
     */
    @Override
    public final com.meituan.hotel.shutter.Loader<Map<String, String>> createLoader() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b23a1fd9d49e90a78efedae15dd5f75e", 4611686018427387904L, new Class[0], com.meituan.hotel.shutter.Loader.class)) {
            return (com.meituan.hotel.shutter.Loader) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b23a1fd9d49e90a78efedae15dd5f75e", new Class[0], com.meituan.hotel.shutter.Loader.class);
        }
        return new FestivalDataLoader();
    }

    /**
     * Reads the starting bounds and builds dateList. Both steps run only when arguments are
     * present, so without arguments dateList stays null and both times keep their default of 0.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "a0bf247a36c43496af98573e2de7fa8a", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "a0bf247a36c43496af98573e2de7fa8a", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        if (getArguments() != null) {
            // Bundle.getLong returns 0 when a key is absent, so a missing key gives a bound of 0
            // rather than -1.
            this.startTime = getArguments().getLong("startTime");
            this.endTime = getArguments().getLong("endTime");
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "84e48d608010d1397d6836c8d041c622", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "84e48d608010d1397d6836c8d041c622", new Class[0], Void.TYPE);
                return;
            }
            // Selectable days: from 1094 days ago up to today, each at midnight
            Calendar calendar = (Calendar) Calendar.getInstance().clone();
            // Fields 11, 13, 12 and 14 are HOUR_OF_DAY, SECOND, MINUTE and MILLISECOND. Zeroing
            // them moves today's instant to local midnight, so every entry below is a midnight.
            calendar.set(11, 0);
            calendar.set(13, 0);
            calendar.set(12, 0);
            calendar.set(14, 0);
            this.dateList = new ArrayList();
            // The offsets run from -1094 to 0 inclusive, which makes 1095 entries ending with
            // today. Field 5 is DAY_OF_MONTH, and add rolls across month and year boundaries.
            for (int i = -1094; i <= 0; i++) {
                // Each offset is applied to a fresh clone, so the base midnight is never shifted
                // and each offset is measured from today.
                Calendar calendar2 = (Calendar) calendar.clone();
                calendar2.add(5, i);
                this.dateList.add(Long.valueOf(calendar2.getTimeInMillis()));
            }
        }
    }

    /**
     * Bridges the RxJava fetch to the base fragment's load callback. It forwards either the result
     * map or the error, always on the main thread.
     */
    private final class FestivalDataLoader implements com.meituan.hotel.shutter.Loader<Map<String, String>> {
        public ChangeQuickRedirect patchRedirect;
        /**
         * Set by the base fragment through setCallback. When it is null, results and errors are
         * dropped.
         */
        private com.meituan.hotel.shutter.LoadCallback<Map<String, String>> callback;

        private FestivalDataLoader() {
            if (PatchProxy.isSupport(new Object[]{CouponCalendarFragment.this}, this, patchRedirect, false, "dbd13949fdc4e0d3ec6ad133d6f2796f", 4611686018427387904L, new Class[]{CouponCalendarFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CouponCalendarFragment.this}, this, patchRedirect, false, "dbd13949fdc4e0d3ec6ad133d6f2796f", new Class[]{CouponCalendarFragment.class}, Void.TYPE);
            }
        }

        public final com.meituan.hotel.shutter.LoadCallback<Map<String, String>> getCallback() {
            return this.callback;
        }

        @Override
        public final void setCallback(com.meituan.hotel.shutter.LoadCallback<Map<String, String>> cVar) {
            this.callback = cVar;
        }

        @Override
        public final void start() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "73e12f27bced3c3c9b602075fc673b4e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "73e12f27bced3c3c9b602075fc673b4e", new Class[0], Void.TYPE);
            } else {
                // compose(bindToLifecycle()) ties the subscription to the fragment's lifecycle.
                // Work runs on the io scheduler and delivery happens on the Android main thread,
                // so onResult can touch views.
                ApiClientHub.getInstance(CouponCalendarFragment.this.getActivity()).fetchFestival(CouponCalendarFragment.buildCacheOrigin(CouponCalendarFragment.this)).compose(CouponCalendarFragment.this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                    public ChangeQuickRedirect patchRedirect;

                    @Override
                    public final void call(Object obj) {
                        Map map = (Map) obj;
                        if (PatchProxy.isSupport(new Object[]{map}, this, patchRedirect, false, "b6263d4206317493f1ce87a57851d2b3", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{map}, this, patchRedirect, false, "b6263d4206317493f1ce87a57851d2b3", new Class[]{Map.class}, Void.TYPE);
                        } else if (getCallback() != null) {
                            getCallback().onResult(map, null);
                        }
                    }
                }, new Action1() {
                    public ChangeQuickRedirect patchRedirect;

                    @Override
                    public final void call(Object obj) {
                        Throwable throwable = (Throwable) obj;
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, "3d54a5286e2e6e6910d9d623cd46a14f", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, "3d54a5286e2e6e6910d9d623cd46a14f", new Class[]{Throwable.class}, Void.TYPE);
                        } else if (getCallback() != null) {
                            getCallback().onResult(null, throwable);
                        }
                    }
                });
            }
        }

        @Override
        public final void cancel() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "78ad9278c69b3c2fdb587e26863ebb28", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "78ad9278c69b3c2fdb587e26863ebb28", new Class[0], Void.TYPE);
            } else {
                start();
            }
        }
    }
}
