/*
 * Lets the user pick one day or a continuous range of days on a price calendar for a hotel goods
 * promotion, then returns the chosen start and end times to the hosting activity.
 * PromotionDataLoader fetches a date-to-price map and the goods detail in parallel, zips them into
 * one Map<Class, Object>, and hands it to onResult. onResult builds calendarConfig and may
 * preselect the range passed in through newInstance. After that the adapter made by
 * MonthAdapterFactory routes each tap through DayClickInterceptor, which vets the range, and then
 * into rangeListener or singleSelectListener. Those listeners, clearSelection and onSubmitClick
 * all share startTime, endTime, selectedDayCard and calendarConfig.
 */
package com.sankuai.mhotel.biz.promotion;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.calendarcard.calendar.CalendarModel;
import com.meituan.calendarcard.calendar.daycard.BaseDayCard;
import com.meituan.calendarcard.calendar.vertical.VerticalCalendar;
import com.meituan.hotel.shutter.LoadCallback;
import com.meituan.hotel.shutter.Loader;
import com.meituan.hotel.shutter.NormalBaseDetailFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.CacheOrigin;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.promotion.PromotionList;
import com.sankuai.mhotel.egg.bean.promotion.PromotionPrepayGoodsDetail;
import com.sankuai.mhotel.egg.component.pricecalendar.PriceCalendarConfigFactory;
import com.sankuai.mhotel.egg.component.tipsview.TipsHelper;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.meituan.calendarcard.interfaces.DateRangeListener;
import com.meituan.calendarcard.interfaces.DayCardFilter;
import com.meituan.calendarcard.interfaces.DayCardSelectListener;
import com.meituan.calendarcard.model.DayDetail;
import com.meituan.calendarcard.model.DayInfo;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import com.sankuai.mhotel.egg.component.pricecalendar.PromotionDayItem;
import android.content.Context;
import com.meituan.calendarcard.calendar.AdapterFactory;
import com.meituan.calendarcard.utils.BaseConfig;
import com.sankuai.mhotel.egg.component.pricecalendar.PriceMonthCardAdapter;

/**
 * Loads its data as one Map<Class, Object> whose keys are Map.class for the price strings and
 * PromotionPrepayGoodsDetail.class for the goods detail; onResult reads those same two keys.
 */
public class PromotionCalendarFragment extends NormalBaseDetailFragment<Map<Class, Object>> {

    /**
     * Static hook checked by every PatchProxy.isSupport call here; when a patch is reported, the
     * call is routed through PatchProxy.accessDispatch and the method body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until onResult builds it from the goods detail, so isLoadingRequired keeps
     * reporting loading until then; clearSelection and the range checks assume it is already set.
     */
    private CalendarModel calendarConfig;
    private TextView titleView;
    private VerticalCalendar calendarView;
    private Button submitButton;

    /**
     * Keys are epoch milliseconds of each parsed "yyyy-MM-dd" date, and values are the raw price
     * strings; it stays null if no usable price map arrived.
     */
    private LongSparseArray<String> priceMap;
    private PromotionPrepayGoodsDetail goodsDetail;
    /**
     * Together with endTime this holds the current selection in epoch milliseconds, with -1
     * meaning nothing is selected; for a single day both hold the same value.
     */
    private long startTime;
    private long endTime;
    /**
     * The most recently shown prompt dialog, kept so onCancelClick and
     * DayClickInterceptor.onDismissClick can dismiss it.
     */
    private Dialog dialog;

    /**
     * The anchor day of a range still being picked; non-null means the next accepted tap closes
     * the range, and it is reset to null once a range is reported or cleared.
     */
    private BaseDayCard selectedDayCard;

    private long goodsId;

    private long poiId;

    private long partnerId;

    /**
     * Compared with each existing promotion's type in hasPromotionInRange, so only promotions of
     * the same type count as conflicts; it is also passed to the config factory.
     */
    private String promotionType;

    /**
     * Handed to the month adapter as its day-click interceptor, so every tap is vetted before a
     * selection listener sees it.
     */
    private DayCardFilter dayCardListener;

    /**
     * Public because MonthAdapterFactory reads it from outside to install it on each adapter it
     * creates.
     */
    public DateRangeListener rangeListener;

    public DayCardSelectListener singleSelectListener;

    /**
     * The three listeners are built here, so they exist before MonthAdapterFactory reads them;
     * their bodies use calendarConfig and submitButton, which are set only by the time the
     * calendar can fire taps after onResult.
     */
    public PromotionCalendarFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb2342edcabf76ffef7551f9a9f24759", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb2342edcabf76ffef7551f9a9f24759", new Class[0], Void.TYPE);
        } else {
            // One interceptor instance is shared by every month adapter, and it reads and writes
            // this fragment's selection state through the package-level accessors.
            dayCardListener = new DayClickInterceptor(this);
            rangeListener = new DateRangeListener() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onRangeChanged(List<Calendar> list, BaseDayCard startDayCard, BaseDayCard endDayCard) {
                    if (PatchProxy.isSupport(new Object[]{list, startDayCard, endDayCard}, this, changeQuickRedirect, false, "f1da21c24e7361ef95df3b738f52fe0d", 4611686018427387904L, new Class[]{List.class, BaseDayCard.class, BaseDayCard.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{list, startDayCard, endDayCard}, this, changeQuickRedirect, false, "f1da21c24e7361ef95df3b738f52fe0d", new Class[]{List.class, BaseDayCard.class, BaseDayCard.class}, Void.TYPE);
                    } else {
                        DayDetail endLabel = new DayDetail();
                        // Both ends on the same card get a single combined start/end label;
                        // otherwise the start card gets its own start label.
                        if (startDayCard == endDayCard) {
                            endLabel.text = "开始/结束";
                        } else {
                            endLabel.text = "结束";
                            DayDetail startLabel = new DayDetail();
                            startLabel.text = "开始";
                            calendarConfig.getDayMessages().put(startDayCard.getDate(), startLabel);
                        }
                        // The end label is written last, so when both cards share a date it is the
                        // only label left for that day.
                        calendarConfig.getDayMessages().put(endDayCard.getDate(), endLabel);
                        long start = startDayCard.getDate().getTimeInMillis();
                        long end = endDayCard.getDate().getTimeInMillis();
                        // Normalises the order so startTime is never after endTime; for example,
                        // tapping the 12th and then the 9th stores the 9th as startTime and the
                        // 12th as endTime.
                        startTime = start <= end ? start : end;
                        endTime = start > end ? start : end;
                        // Drops the anchor so the next tap starts a new selection in
                        // DayClickInterceptor instead of extending this one.
                        selectedDayCard = null;
                    }
                }
            };
            singleSelectListener = new DayCardSelectListener() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onDayCardSelected(BaseDayCard dayCard) {
                    if (PatchProxy.isSupport(new Object[]{dayCard}, this, changeQuickRedirect, false, "80ad65befe4422e3fa950e339644731c", 4611686018427387904L, new Class[]{BaseDayCard.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dayCard}, this, changeQuickRedirect, false, "80ad65befe4422e3fa950e339644731c", new Class[]{BaseDayCard.class}, Void.TYPE);
                    } else {
                        DayDetail startLabel = new DayDetail();
                        startLabel.text = "开始";
                        // Clears every existing label first, so marks left by an earlier range do
                        // not linger next to the new single-day start label.
                        calendarConfig.getDayMessages().clear();
                        calendarConfig.getDayMessages().put(dayCard.getDate(), startLabel);

                        // The button state follows the anchor held before this tap, because
                        // selectedDayCard is only reassigned a few lines below.
                        submitButton.setEnabled(selectedDayCard != null);
                        startTime = dayCard.getDate().getTimeInMillis();
                        endTime = startTime;
                        selectedDayCard = dayCard;
                    }
                }
            };
        }
    }

    /**
     * Packs the arguments under the keys onCreate reads back; pass -1 for startTime and endTime
     * when no range should be preselected, because initContent and onResult both treat -1 as "no
     * selection".
     */
    public static PromotionCalendarFragment newInstance(long goodsId, long poiId, long partnerId, String type, long startTime, long endTime) {
        if (PatchProxy.isSupport(new Object[]{goodsId, poiId, partnerId, type, startTime, endTime}, null, changeQuickRedirect, true, "c2358cc5053fe3c1825c107c434d04ff", 4611686018427387904L, new Class[]{long.class, long.class, long.class, String.class, long.class, long.class}, PromotionCalendarFragment.class)) {
            return (PromotionCalendarFragment) PatchProxy.accessDispatch(new Object[]{goodsId, poiId, partnerId, type, startTime, endTime}, null, changeQuickRedirect, true, "c2358cc5053fe3c1825c107c434d04ff", new Class[]{long.class, long.class, long.class, String.class, long.class, long.class}, PromotionCalendarFragment.class);
        } else {
            Bundle args = new Bundle();
            args.putLong("goodsId", goodsId);
            args.putLong("poiId", poiId);
            args.putLong("partnerId", partnerId);
            args.putString("promotionType", type);
            args.putLong("startTime", startTime);
            args.putLong("endTime", endTime);
            PromotionCalendarFragment fragment = new PromotionCalendarFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.mh_fragment_promotion_calendar;
    }

    @Override
    public final void initContent(View v, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{v, savedInstanceState}, this, changeQuickRedirect, false, "38fc22d4e891f2c3f501380c6de8f50e", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, savedInstanceState}, this, changeQuickRedirect, false, "38fc22d4e891f2c3f501380c6de8f50e", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        calendarView = (VerticalCalendar) v.findViewById(R.id.calendar_card);
        titleView = (TextView) v.findViewById(R.id.calendar_title);
        submitButton = (Button) v.findViewById(R.id.submit_btn);
        // Submit starts out enabled only when a preselected start time came in through the
        // arguments; onCreate has already filled startTime by the time this runs.
        submitButton.setEnabled(startTime != -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7683977c081f6c433c4ae882e85f17ee", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7683977c081f6c433c4ae882e85f17ee", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments, every field keeps its Java default of 0 or null.
        if (getArguments() != null) {
            goodsId = getArguments().getLong("goodsId");
            poiId = getArguments().getLong("poiId");
            partnerId = getArguments().getLong("partnerId");
            promotionType = getArguments().getString("promotionType");
            startTime = getArguments().getLong("startTime");
            endTime = getArguments().getLong("endTime");
        }
    }

    @Override
    public final boolean isLoadingRequired() {
        // 价格日历还没到时显示加载中
        return calendarConfig == null;
    }

    public final boolean autoLoad() {
        return true;
    }

    @Override
    public final void setLoading(boolean showLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8ba6e5e24d6dde7e707e885bc8b0a09a", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8ba6e5e24d6dde7e707e885bc8b0a09a", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (showLoading) {
            TipsHelper.show(getContentView(), TipsType.LOADING);
        } else {
            TipsHelper.hide(getContentView(), new TipsType[]{TipsType.LOADING});
        }
    }

    @Override
    public final void showTip(String message, boolean show) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte((byte) 1)}, this, changeQuickRedirect, false, "9b69d34184058029e2c28b45d8f3568e", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte((byte) 1)}, this, changeQuickRedirect, false, "9b69d34184058029e2c28b45d8f3568e", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            TipsHelper.showEmpty(getContentView(), message);
        }
    }

    @Override
    public final void showMessage(String message, boolean show) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte((byte) 1)}, this, changeQuickRedirect, false, "1e0b748d18515e24ca5c888b69af0b11", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte((byte) 1)}, this, changeQuickRedirect, false, "1e0b748d18515e24ca5c888b69af0b11", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // The error tip's retry action calls retryLoad, which starts the whole load again
            // through loadData.
            TipsHelper.showError(getContentView(), message, this::retryLoad);
        }
    }

    private void retryLoad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e50f066535a769d211ae6ade5496f662", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e50f066535a769d211ae6ade5496f662", new Class[0], Void.TYPE);
        } else {
            loadData();
        }
    }

    /**
     * Reads both entries of the zipped result, skipping null values and any value that is an
     * Exception, then builds the calendar only if a goods detail was found. A failed price map
     * leaves priceMap as it was, and the detail alone is enough to build the calendar.
     */
    @Override
    public final void onResult(Map<Class, Object> data, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{data, throwable}, this, changeQuickRedirect, false, "3bc3c07545ec8a6661d78a6fad5ef917", 4611686018427387904L, new Class[]{Map.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, throwable}, this, changeQuickRedirect, false, "3bc3c07545ec8a6661d78a6fad5ef917", new Class[]{Map.class, Throwable.class}, Void.TYPE);
        } else {
            for (Map.Entry<Class, Object> entry : data.entrySet()) {
                // The Map.class entry carries the price strings keyed by "yyyy-MM-dd" date text; a
                // new priceMap is built each time, so a retry does not mix in stale dates.
                if (entry.getKey() == Map.class && entry.getValue() != null) {
                    if (!(entry.getValue() instanceof Exception)) {
                        Map<String, String> s = (Map<String, String>) entry.getValue();
                        priceMap = new LongSparseArray<>();
                        for (Map.Entry<String, String> item : s.entrySet()) {
                            try {
                                // Each key is turned into epoch milliseconds so priceMap can be
                                // keyed by a long.
                                Date date = DateFormatUtils.parse(item.getKey(), "yyyy-MM-dd");
                                priceMap.put(date.getTime(), item.getValue());
                            } catch (ParseException e) {
                                // An unparseable date drops only that one entry; the other prices
                                // are still kept.
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (entry.getKey() == PromotionPrepayGoodsDetail.class && entry.getValue() != null && !(entry.getValue() instanceof Exception)) {
                    // The goods name becomes the calendar title right away, before the config is
                    // built.
                    goodsDetail = (PromotionPrepayGoodsDetail) entry.getValue();
                    titleView.setText(goodsDetail.getGoodsName());
                }
            }

            // With no goods detail nothing is wired, so calendarConfig stays null and the loading
            // state remains.
            if (goodsDetail != null) {
                calendarConfig = PriceCalendarConfigFactory.create(goodsDetail, priceMap, promotionType);

                // 设置选中信息
                if (startTime != -1 && endTime != -1) {
                    // A preselected range that touches an existing promotion of the same type is
                    // not applied; the user gets the conflict dialog instead.
                    if (!hasPromotionInRange(startTime, endTime, goodsDetail.getPromotionList())) {
                        Calendar startCalendar = (Calendar) Calendar.getInstance().clone();
                        startCalendar.setTimeInMillis(startTime);
                        Calendar endCalendar = (Calendar) Calendar.getInstance().clone();
                        endCalendar.setTimeInMillis(endTime);
                        calendarConfig.setSelectedRange(startCalendar, endCalendar);
                        DayDetail startLabel = new DayDetail();
                        startLabel.text = "开始";
                        DayDetail endLabel = new DayDetail();
                        // Equal calendars get the combined label, and because the end entry is put
                        // after the start entry under an equal key, it replaces the start label
                        // for that day.
                        endLabel.text = startCalendar.compareTo(endCalendar) == 0 ? "开始/结束" : "结束";
                        calendarConfig.getDayMessages().put(startCalendar, startLabel);
                        calendarConfig.getDayMessages().put(endCalendar, endLabel);
                    } else {
                        showDialog("该时段包含已设促销", "所选时间段已设置促销，须先取消现有促销");
                    }
                }

                // The config is set before the adapter factory and the refresh, so the adapters
                // created during refresh draw from the new config; the submit handler is attached
                // only now, when calendarConfig exists for the checks it runs.
                calendarView.setConfig(calendarConfig);
                calendarView.setAdapterFactory(new MonthAdapterFactory(this));
                calendarView.refresh();
                submitButton.setOnClickListener(this::onSubmitClick);
            }
        }
    }


    /**
     * Resets the whole selection: the anchor card's visual state, the config's start, end, marked
     * dates and labels, and the -1 sentinels. It then disables submit and redraws, and it needs
     * calendarConfig to be built already.
     */
    void clearSelection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2db81e6526e6036b9a1732310a8c102", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2db81e6526e6036b9a1732310a8c102", new Class[0], Void.TYPE);
        } else {
            if (selectedDayCard != null) {
                selectedDayCard.setIsClicked(false);
                selectedDayCard.setIsSelected(false);
                selectedDayCard.setSelectedMessage(null);
                selectedDayCard = null;
            }
            calendarConfig.setStartDate(null);
            calendarConfig.setEndDate(null);
            calendarConfig.getMarkedDates().clear();
            calendarConfig.getDayMessages().clear();
            calendarView.setConfig(calendarConfig);
            // Back to the -1 sentinel, so onSubmitClick ignores taps until a new day is picked.
            startTime = -1;
            endTime = -1;
            submitButton.setEnabled(false);
            calendarView.refresh();
        }
    }

    /**
     * True only when start is not after end and no day from start to end, both included, has a
     * PromotionDayItem whose price text differs from the no-price text; a start after the end
     * gives false.
     */
    public boolean isRangeUnpriced(Calendar start, Calendar end) {
        if (PatchProxy.isSupport(new Object[]{start, end}, this, changeQuickRedirect, false, "f605f39532438ccc8a690a6d8dd377b8", 4611686018427387904L, new Class[]{Calendar.class, Calendar.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{start, end}, this, changeQuickRedirect, false, "f605f39532438ccc8a690a6d8dd377b8", new Class[]{Calendar.class, Calendar.class}, Boolean.TYPE);
        }
        Map<Calendar, DayInfo> cache = calendarConfig.getPrices();
        if (start.compareTo(end) <= 0) {
            for (; start.compareTo(end) <= 0; start.add(Calendar.DAY_OF_MONTH, 1)) {
                // Lookup uses the Calendar itself as the key, so it finds a price only when start
                // equals a key in the prices map.
                DayInfo item = cache.get(start);
                // For example, with a range from the 1st to the 3rd, if the 2nd holds a
                // PromotionDayItem with any real price text, the method returns false at the 2nd;
                // it returns true only if all three days lack one.
                if (item != null && item instanceof com.sankuai.mhotel.egg.component.pricecalendar.PromotionDayItem && !"暂无价格".equals(((com.sankuai.mhotel.egg.component.pricecalendar.PromotionDayItem) item).getPriceText())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Counts whole days between the two dates by integer division of the millisecond gap, and
     * treats more than 14 as too long.
     */
    public boolean isRangeTooLong(Calendar start, Calendar end) {
        if (PatchProxy.isSupport(new Object[]{start, end}, this, changeQuickRedirect, false, "6c7749a84ebe0b7ec30edbf66a44c13b", 4611686018427387904L, new Class[]{Calendar.class, Calendar.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{start, end}, this, changeQuickRedirect, false, "6c7749a84ebe0b7ec30edbf66a44c13b", new Class[]{Calendar.class, Calendar.class}, Boolean.TYPE);
        }
        // 1000 * 60 * 60 * 24 = 86,400,000 ms per day. For example, the 1st to the 15th gives 14,
        // which is allowed (15 calendar days), while the 1st to the 16th gives 15, which is too
        // long; an end before the start gives a negative count and false.
        long days = (end.getTimeInMillis() - start.getTimeInMillis()) / (1000 * 60 * 60 * 24);
        if (days > 14) {
            return true;
        }
        return false;
    }

    /**
     * True as soon as a day in the half-open span from start up to but not including end has a
     * PromotionDayItem with non-empty promotion text.
     */
    public boolean hasPromotionBetween(Calendar start, Calendar end) {
        if (PatchProxy.isSupport(new Object[]{start, end}, this, changeQuickRedirect, false, "0535cfa894955d950095aeda9322dfd1", 4611686018427387904L, new Class[]{Calendar.class, Calendar.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{start, end}, this, changeQuickRedirect, false, "0535cfa894955d950095aeda9322dfd1", new Class[]{Calendar.class, Calendar.class}, Boolean.TYPE);
        }

        Map<Calendar, DayInfo> cache = calendarConfig.getPrices();
        // The end day is left out of the loop; DayClickInterceptor.test has already found that the
        // tapped card carries no promotion text. When start is after end the loop never runs and
        // the result is false.
        for (; start.compareTo(end) < 0; start.add(Calendar.DAY_OF_MONTH, 1)) {
            DayInfo item = cache.get(start);
            if (item != null && item instanceof com.sankuai.mhotel.egg.component.pricecalendar.PromotionDayItem && !TextUtils.isEmpty(((com.sankuai.mhotel.egg.component.pricecalendar.PromotionDayItem) item).getPromotionText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing until a start is set. A single-day pick is rechecked for a price, since range
     * picks were already vetted by the interceptor; an accepted pick is returned to the activity
     * and the activity finishes.
     */
    public void onSubmitClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0a0108e73b1f5a2da422a11beda87e55", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0a0108e73b1f5a2da422a11beda87e55", new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (startTime != -1) {
            EventTracker.logClick("b_6x1ukyei");
            // Only single-day picks are rechecked here; an unpriced day is rejected with a toast
            // and the selection is cleared.
            if (endTime == startTime && hasUnpricedDayBetween(startTime)) {
                ToastUtils.showToast("该日期无价格暂不支持促销");
                clearSelection();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("startTime", startTime);
            intent.putExtra("endTime", endTime);
            // The times go back under the same "startTime" and "endTime" keys newInstance accepts,
            // with result code 131.
            this.getActivity().setResult(131, intent);
            getActivity().finish();
        }
    }

    // True unless some day at the given time has a priced promotion item.
    public boolean hasUnpricedDayBetween(long time) {
        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, "5a899ab3f5d2d2963ddadea28bd6cad3", 4611686018427387904L, new Class[]{long.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, "5a899ab3f5d2d2963ddadea28bd6cad3", new Class[]{long.class}, Boolean.TYPE);
        }

        Map<Calendar, DayInfo> cache = calendarConfig.getPrices();
        // Compares each key's epoch milliseconds with time exactly, so time must match a calendar
        // key to the millisecond, as a value taken from a day card's date does.
        for (Map.Entry<Calendar, DayInfo> entry : cache.entrySet()) {
            if (entry.getKey().getTimeInMillis() == time && entry.getValue() instanceof com.sankuai.mhotel.egg.component.pricecalendar.PromotionDayItem && !"暂无价格".equals(((com.sankuai.mhotel.egg.component.pricecalendar.PromotionDayItem) entry.getValue()).getPriceText())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The "go cancel" button of the conflict dialog; it opens the promotion history page with the
     * shop ids and this page's path as the source.
     */
    public void onHistoryClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f806d1dc4e43d70b15e3f09035051c11", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f806d1dc4e43d70b15e3f09035051c11", new Class[]{View.class}, Void.TYPE);
            return;
        }
        EventTracker.logClick("b_6qf20vh2");
        startActivity(new UriRoutes.ImhotelUriBuilder("promotion/history")
                .appendParam("poiId", Long.valueOf(poiId))
                .appendParam("partnerId", Long.valueOf(partnerId))
                .appendParam("fromPagePath", ResourceUtils.getString(R.string.lab_path_promotion_calendar))
                .toIntent()
        );
    }

    /**
     * The "got it" button of the conflict dialog; it dismisses whatever dialog is stored in the
     * dialog field.
     */
    public void onCancelClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "68e8acaa62ecfaf5af05a0da523d6046", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "68e8acaa62ecfaf5af05a0da523d6046", new Class[]{View.class}, Void.TYPE);
            return;
        }
        EventTracker.logClick("b_aeehn8bg");
        DialogUtils2.dismiss(dialog);
    }

    /**
     * True when any promotion of the current promotionType has its in-room window, both ends
     * included, containing either the start or the end time. For example, an existing window from
     * the 10th to the 20th and a selection from the 5th to the 12th give true, because the 12th
     * lies inside that window.
     */
    private boolean hasPromotionInRange(long start, long end, List<PromotionList> list) {
        if (PatchProxy.isSupport(new Object[]{new Long(start), new Long(end), list}, this, changeQuickRedirect, false, "46f01bad099ba62ffb9a80cbf77672de", 4611686018427387904L, new Class[]{Long.TYPE, Long.TYPE, List.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{new Long(start), new Long(end), list}, this, changeQuickRedirect, false, "46f01bad099ba62ffb9a80cbf77672de", new Class[]{Long.TYPE, Long.TYPE, List.class}, Boolean.TYPE);
        } else if (!CollectionUtils.isEmpty(list)) {
            for (PromotionList promotion : list) {
                if (promotionType.equals(promotion.getPromotionType())) {
                    // && binds tighter than ||, so this checks two whole window tests: the start
                    // inside the window, or the end inside it.
                    if (promotion.getInRoomStartTime() <= start && start <= promotion.getInRoomEndTime() || promotion.getInRoomStartTime() <= end && end <= promotion.getInRoomEndTime()) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * The new dialog replaces the stored reference, so later dismiss calls act on the latest
     * dialog only.
     */
    void showDialog(String title, String content) {
        if (PatchProxy.isSupport(new Object[]{title, content}, this, changeQuickRedirect, false, "be23b38578c65f37605dc6325786165d", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, content}, this, changeQuickRedirect, false, "be23b38578c65f37605dc6325786165d", new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            dialog = DialogUtils2.createConfirmDialog(getActivity(), title, content, "我知道了", "去取消", this::onCancelClick, this::onHistoryClick);
            DialogUtils2.show(dialog);
        }
    }

    /**
     * These package-level accessors let the static DayClickInterceptor read and change this
     * fragment's dialog and anchor card.
     */
    Dialog getPromptDialog() {
        return dialog;
    }

    void setPromptDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    BaseDayCard getSelectedDayCard() {
        return selectedDayCard;
    }

    void setSelectedDayCard(BaseDayCard dayCard) {
        selectedDayCard = dayCard;
    }

    DayCardFilter getDayCardListener() {
        return dayCardListener;
    }

    /**
     * Each call returns a fresh loader whose requests use this fragment's ids and activity.
     */
    @Override
    public final Loader<Map<Class, Object>> createLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c11a5885fc46fa64a01e49eb2ac58b25", 4611686018427387904L, new Class[0], Loader.class)) {
            return (Loader<Map<Class, Object>>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c11a5885fc46fa64a01e49eb2ac58b25", new Class[0], Loader.class);
        }
        return new PromotionDataLoader();
    }

    /**
     * Inner class, so its requests read goodsId, poiId, partnerId and the activity of the
     * enclosing fragment at the time start runs.
     */
    private final class PromotionDataLoader implements Loader<Map<Class, Object>> {

        public ChangeQuickRedirect changeQuickRedirect;

        /**
         * Set through setCallback; results and errors are dropped while it is null.
         */
        private LoadCallback<Map<Class, Object>> callback;

        private PromotionDataLoader() {
            if (PatchProxy.isSupport(new Object[]{PromotionCalendarFragment.this}, this, changeQuickRedirect, false, "5360444726093606cba533125fd21a1d", 4611686018427387904L, new Class[]{PromotionCalendarFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{PromotionCalendarFragment.this}, this, changeQuickRedirect, false, "5360444726093606cba533125fd21a1d", new Class[]{PromotionCalendarFragment.class}, Void.TYPE);
            }
        }

        @Override
        public final void setCallback(LoadCallback<Map<Class, Object>> callback) {
            this.callback = callback;
        }

        @Override
        public final void cancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7cf8ad7d5c7e7f8b565aea2bbd14a3d2", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7cf8ad7d5c7e7f8b565aea2bbd14a3d2", new Class[0], Void.TYPE);
            } else {
                start();
            }
        }

        @Override
        public final void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff0b426b0473108eba5dec0bf507d563", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff0b426b0473108eba5dec0bf507d563", new Class[0], Void.TYPE);
            } else {
                // Two requests: the date-to-price map, allowed to come from local cache through
                // buildCacheOrigin, and the goods detail for this partner, shop and goods.
                rx.Observable priceMap = ApiClientHub.getInstance(getActivity()).fetchFestival(buildCacheOrigin());
                rx.Observable detail = ApiClientHub.getInstance(getActivity()).getPromotionProductDetail(partnerId, poiId, goodsId);
                // zip emits once both requests have produced a value, and any error from either
                // one goes to the error action instead. The result is composed with
                // bindToLifecycle(), run on the io scheduler and observed on the Android main
                // thread, so onResult can touch views.
                rx.Observable.zip(priceMap, detail, new Func2() {

                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object call(Object first, Object second) {
                        Map stringStringMap = (Map) first;
                        PromotionPrepayGoodsDetail detail = (PromotionPrepayGoodsDetail) second;
                        if (PatchProxy.isSupport(new Object[]{stringStringMap, detail}, this, changeQuickRedirect, false, "a18d4b85b3f2aeae6be866eefa656e20", 4611686018427387904L, new Class[]{Map.class, PromotionPrepayGoodsDetail.class}, Map.class)) {
                            return (Map) PatchProxy.accessDispatch(new Object[]{stringStringMap, detail}, this, changeQuickRedirect, false, "a18d4b85b3f2aeae6be866eefa656e20", new Class[]{Map.class, PromotionPrepayGoodsDetail.class}, Map.class);
                        } else {
                            // The class keys here are exactly the ones onResult checks, Map.class
                            // for prices and PromotionPrepayGoodsDetail.class for the detail.
                            Map<Class, Object> map = new HashMap<>();
                            map.put(Map.class, stringStringMap);
                            map.put(PromotionPrepayGoodsDetail.class, detail);
                            return map;
                        }
                    }
                }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {

                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void call(Object value) {
                                Map classObjectMap = (Map) value;
                                if (PatchProxy.isSupport(new Object[]{classObjectMap}, this, changeQuickRedirect, false, "03d2134b866ebc62f14060704f4b16a1", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{classObjectMap}, this, changeQuickRedirect, false, "03d2134b866ebc62f14060704f4b16a1", new Class[]{Map.class}, Void.TYPE);
                                } else {
                                    // A successful zip reaches the callback with a null throwable.
                                    if (PromotionDataLoader.this.getCallback() != null) {
                                        PromotionDataLoader.this.getCallback().onResult(classObjectMap, null);
                                    }
                                }
                            }
                        }, new Action1() {

                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void call(Object value) {
                                Throwable throwable = (Throwable) value;
                                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "f7f1d94a526ae70eec4cc3aebffd9115", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "f7f1d94a526ae70eec4cc3aebffd9115", new Class[]{Throwable.class}, Void.TYPE);
                                } else {
                                    // On failure the callback gets null data together with the
                                    // throwable.
                                    if (PromotionDataLoader.this.getCallback() != null) {
                                        PromotionDataLoader.this.getCallback().onResult(null, throwable);
                                    }
                                }
                            }
                        });
            }
        }

        public final LoadCallback<Map<Class, Object>> getCallback() {
            return callback;
        }
    }

    /**
     * Cache policy for the price map request: local copy preferred, network responses saved, and
     * cached entries valid for seven days.
     */
    private CacheOrigin buildCacheOrigin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f87db2e7dde07fedffb9fe359e20405", 4611686018427387904L, new Class[0], CacheOrigin.class)) {
            return (CacheOrigin) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f87db2e7dde07fedffb9fe359e20405", new Class[0], CacheOrigin.class);
        }
        CacheOrigin.Builder builder = new CacheOrigin.Builder();
        builder.mode(CacheOrigin.Mode.LOCAL_PREFERRED);
        builder.saveNet(true);
        // 86,400,000 ms per day × 7 = 604,800,000 ms, which still fits in an int (under
        // 2,147,483,647), so the multiplication does not overflow.
        builder.validMillis(86400000 * 7);
        return builder.build();
    }

    /**
     * Vets each day tap before the adapter selects anything. Every rejection clears the selection
     * and returns true, and a tap that passes all checks returns false.
     */
    public static class DayClickInterceptor implements DayCardFilter {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final PromotionCalendarFragment fragment;

        public DayClickInterceptor(PromotionCalendarFragment promotionCalendarFragment) {
            this.fragment = promotionCalendarFragment;
        }

        /**
         * OK-button handler of the "too long" alert; it dismisses the fragment's current prompt
         * dialog.
         */
        public void onDismissClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "04bc02efce324897889f63597fe5b26f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "04bc02efce324897889f63597fe5b26f", new Class[]{View.class}, Void.TYPE);
            } else {
                DialogUtils2.dismiss(fragment.getPromptDialog());
            }
        }

        /**
         * Checks run in a fixed order and the first hit wins: the tapped day already has a
         * promotion, then no anchor yet, then a promotion inside the range, then more than 14
         * days, then no priced day in the whole range.
         */
        @Override
        public final boolean test(BaseDayCard baseDayCard) {
            if (PatchProxy.isSupport(new Object[]{baseDayCard}, this, changeQuickRedirect, false, "82cf4a1cae039e36c28a92157a4175a3", 4611686018427387904L, new Class[]{BaseDayCard.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{baseDayCard}, this, changeQuickRedirect, false, "82cf4a1cae039e36c28a92157a4175a3", new Class[]{BaseDayCard.class}, Boolean.TYPE)).booleanValue();
            }
            DayInfo item = baseDayCard.getPriceCalendarModel();
            // A day passes this first test when it has no PromotionDayItem or its promotion text
            // is empty; otherwise it falls through to the "already has a promotion" dialog at the
            // end.
            if (item == null || !(item instanceof PromotionDayItem) || TextUtils.isEmpty(((PromotionDayItem) item).getPromotionText())) {
                // With no anchor yet, the tapped card becomes the anchor and the tap is let
                // through.
                if (fragment.getSelectedDayCard() == null) {
                    fragment.setSelectedDayCard(baseDayCard);
                } else if (fragment.hasPromotionBetween(fragment.getSelectedDayCard().getDate(), baseDayCard.getDate())) {
                    fragment.showDialog("该时段包含已设促销", "所选时间段已设置促销，须先取消现有促销");
                    fragment.clearSelection();
                    return true;
                } else if (fragment.isRangeTooLong(fragment.getSelectedDayCard().getDate(), baseDayCard.getDate())) {
                    fragment.setPromptDialog(DialogUtils2.createAlertDialog(fragment.getActivity(), "促销时间过长", "促销时间不能多于15天", "我知道了", this::onDismissClick));
                    DialogUtils2.show(fragment.getPromptDialog());
                    fragment.clearSelection();
                    return true;
                } else if (fragment.isRangeUnpriced(fragment.getSelectedDayCard().getDate(), baseDayCard.getDate())) {
                    ToastUtils.showToast("该日期无价格暂不支持促销");
                    fragment.clearSelection();
                    return true;
                }
                // Valid tap: the adapter goes on with its own selection, which ends in
                // rangeListener or singleSelectListener.
                return false;
            }
            // The tapped day itself carries promotion text, so it can never be selected.
            fragment.showDialog("该时段已设促销", "所选时间段已设置促销，须先取消现有促销");
            fragment.clearSelection();
            return true;
        }
    }

    /**
     * Builds every month adapter of the vertical calendar with the fragment's shared listeners, so
     * each month applies the same selection rules.
     */
    public static final class MonthAdapterFactory implements AdapterFactory {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final PromotionCalendarFragment fragment;

        public MonthAdapterFactory(PromotionCalendarFragment promotionCalendarFragment) {
            this.fragment = promotionCalendarFragment;
        }

        @Override
        public final com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter createAdapter(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8638fbfdfa05f9c7eaec4bc379b8ac94", 4611686018427387904L, new Class[]{Context.class}, com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter.class)) {
                return (com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8638fbfdfa05f9c7eaec4bc379b8ac94", new Class[]{Context.class}, com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter.class);
            }
            PriceMonthCardAdapter adapter = new PriceMonthCardAdapter(context);
            // Continuous multi-day selection mode, so a pick is a start and end with every day
            // between them.
            adapter.selectionMode = BaseConfig.SelectMode.multi_continuos;
            adapter.setOnDaySelectedListener(fragment.singleSelectListener);
            adapter.setOnRangeSelectedListener(fragment.rangeListener);
            // The interceptor comes through getDayCardListener, so all adapters share the one
            // DayClickInterceptor built in the fragment constructor.
            adapter.setOnDayClickInterceptor(fragment.getDayCardListener());
            return adapter;
        }
    }
}
