/*
 * Shows a vertical calendar of 181 days starting today, filled with a date-to-text map from
 * fetchFestival, and lets the user pick a continuous date range that goes to
 * PriceBatchSelectGoodsActivity with the hotel info. onCreate reads the arguments and builds
 * dateList, and initContent finds the views. createLoader supplies a FestivalLoader whose result
 * is handled in onResult, which parses the map, builds the calendar config and adapter, scrolls to
 * the month of startTime and wires the submit button. The three listeners share startTime, endTime
 * and selectedCard: a single pick sets a one-day range, a finished range orders its ends, and the
 * click interceptor remembers a tapped card. A startTime of -1 means nothing has been chosen yet.
 */
package com.sankuai.mhotel.biz.price.batch;

import android.content.Context;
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
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.pricecalendar.PriceCalendarAdapter;
import com.sankuai.mhotel.egg.component.pricecalendar.PriceCalendarConfigFactory;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.component.tipsview.TipsViewUtils;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;
import com.sankuai.mhotel.egg.utils.DateUtils2;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PriceBatchCalendarFragment extends NormalBaseDetailFragment<Map<String, String>> {
    /**
     * Patch hook passed to every PatchProxy.isSupport check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private VerticalCalendar calendarView;
    private Button submitButton;
    private PoiInfo poiInfo;
    private com.meituan.calendarcard.calendar.CalendarModel calendarConfig;
    private PriceCalendarAdapter calendarAdapter;
    /**
     * Midnight millis for each of the 181 days shown, built once in onCreate and handed to the
     * config factory.
     */
    private List<Long> dateList;
    /**
     * Text from the festival request, keyed by the epoch millis of each parsed date.
     */
    private LongSparseArray<String> priceMap;
    /**
     * The chosen range, -1 until a pick; after a range completes startTime <= endTime, and after a
     * single pick both are equal.
     */
    private long startTime, endTime;
    /**
     * Set by the click interceptor when empty, replaced by each single pick, and cleared when a
     * range completes.
     */
    private BaseDayCard selectedCard;
    /**
     * The three listeners below are attached to each adapter made in buildCalendarAdapter, so they
     * work only after onResult has installed that factory.
     */
    private com.meituan.calendarcard.interfaces.DayCardFilter dayClickListener;
    public com.meituan.calendarcard.interfaces.DateRangeListener rangeSelectListener;
    public com.meituan.calendarcard.interfaces.DayCardSelectListener singleSelectListener;

    public PriceBatchCalendarFragment() {
        // When PatchProxy.isSupport reports a patch, accessDispatch runs the patched version and
        // the body below is skipped; every method in this class follows the same pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9338e0776d488a192c40ccbb0c701a5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9338e0776d488a192c40ccbb0c701a5c");
            return;
        }
        dayClickListener = new com.meituan.calendarcard.interfaces.DayCardFilter() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean test(BaseDayCard dayCard) {
                if (PatchProxy.isSupport(new Object[]{dayCard}, this, changeQuickRedirect, false, "ebb28d2529e25d16035eb1767321274d", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{dayCard}, this, changeQuickRedirect, false, "ebb28d2529e25d16035eb1767321274d");
                } else {
                    // Keeps only the first tapped card while none is pending, and returns false
                    // for every card, so this interceptor only records.
                    if (null == selectedCard)
                        selectedCard = dayCard;
                    return false;
                }
            }
        };
        rangeSelectListener = new com.meituan.calendarcard.interfaces.DateRangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRangeChanged(List<Calendar> dateList, BaseDayCard startDayCard, BaseDayCard endDayCard) {
                if (PatchProxy.isSupport(new Object[]{dateList, startDayCard, endDayCard}, this, changeQuickRedirect, false, "28972b9a8e2947c1db781b4d88446120", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dateList, startDayCard, endDayCard}, this, changeQuickRedirect, false, "28972b9a8e2947c1db781b4d88446120");
                } else {
                    com.meituan.calendarcard.model.DayDetail setTodayInfo = new com.meituan.calendarcard.model.DayDetail();
                    // Tapping the same card as start and end gives one combined label; otherwise
                    // the start card gets a start label and the end card an end label.
                    if (startDayCard == endDayCard) {
                        setTodayInfo.text = ResourceUtils.getString(R.string.mh_str_calendar_day_info_start_end);
                    } else {
                        setTodayInfo.text = ResourceUtils.getString(R.string.mh_str_calendar_day_info_end);
                        com.meituan.calendarcard.model.DayDetail getTodayInfo = new com.meituan.calendarcard.model.DayDetail();
                        getTodayInfo.text = ResourceUtils.getString(R.string.mh_str_calendar_day_info_start);
                        // Labels are keyed by each card's Calendar; this listener adds labels
                        // without clearing, while the single-pick listener clears them.
                        calendarConfig.getDayMessages().put(startDayCard.getDate(), getTodayInfo);
                    }
                    calendarConfig.getDayMessages().put(endDayCard.getDate(), setTodayInfo);
                    final long start = startDayCard.getDate().getTimeInMillis();
                    final long end = endDayCard.getDate().getTimeInMillis();
                    // The ends may arrive in either order, for example start on the 10th and end
                    // on the 5th gives startTime on the 5th and endTime on the 10th.
                    startTime = start <= end ? start : end;
                    endTime = start <= end ? end : start;
                    // Clearing it means the next tap is recorded afresh by the interceptor.
                    selectedCard = null;
                }
            }
        };
        singleSelectListener = new com.meituan.calendarcard.interfaces.DayCardSelectListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDayCardSelected(BaseDayCard dayCard) {
                if (PatchProxy.isSupport(new Object[]{dayCard}, this, changeQuickRedirect, false, "e0a9c7f8de0475f0c45e3feb134017a2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dayCard}, this, changeQuickRedirect, false, "e0a9c7f8de0475f0c45e3feb134017a2");
                } else {
                    // The vertical adapter is redrawn only when it reports a last day card, so
                    // labels from an earlier range are repainted.
                    if (null != calendarAdapter) {
                        com.meituan.calendarcard.calendar.vertical.CalendarVerticalAdapter vertical = calendarAdapter.getCalendar();
                        if (vertical != null && vertical.getLastDayCard() != null) {
                            vertical.notifyDataSetChanged();
                        }
                    }
                    final com.meituan.calendarcard.model.DayDetail setTodayInfo = new com.meituan.calendarcard.model.DayDetail();
                    setTodayInfo.text = ResourceUtils.getString(R.string.mh_str_calendar_day_info_start);
                    // All earlier labels are dropped, so only the new start label remains.
                    calendarConfig.getDayMessages().clear();
                    calendarConfig.getDayMessages().put(dayCard.getDate(), setTodayInfo);
                    // selectedCard is read before it is overwritten below, so the button reflects
                    // a card recorded earlier by the interceptor or a previous pick, not this one.
                    submitButton.setEnabled((null != selectedCard) ? true : false);
                    // A single pick is treated as a one-day range until a range completes.
                    startTime = dayCard.getDate().getTimeInMillis();
                    endTime = startTime;
                    selectedCard = dayCard;
                }
            }
        };
    }

    /**
     * Stores the hotel info under "poiInfo", the same key onCreate reads back.
     */
    public static PriceBatchCalendarFragment newInstance(PoiInfo poiInfo) {
        if (PatchProxy.isSupport(new Object[]{poiInfo}, null, changeQuickRedirect, true, "fdcb3ceeefd51010ee7cfed6387ab03f", 4611686018427387904L)) {
            return (PriceBatchCalendarFragment) PatchProxy.accessDispatch(new Object[]{poiInfo}, null,
                    changeQuickRedirect, true, "fdcb3ceeefd51010ee7cfed6387ab03f");
        } else {
            Bundle args = new Bundle();
            args.putSerializable("poiInfo", poiInfo);
            PriceBatchCalendarFragment fragment = new PriceBatchCalendarFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ac842ea5e2e47873ef8d5c12a785fb51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ac842ea5e2e47873ef8d5c12a785fb51");
        } else {
            super.onCreate(savedInstanceState);
            // Without arguments poiInfo stays null, and openSelectGoods then never launches
            // anything.
            if (getArguments() != null) {
                poiInfo = (PoiInfo) getArguments().getSerializable("poiInfo");
                startTime = -1;
                endTime = -1;
            }
            // Runs whether or not arguments exist, so dateList is always ready before onResult
            // uses it.
            initDateList();
        }
    }

    private void initDateList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c4a1d6be2e7238018ca3887dec61cce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c4a1d6be2e7238018ca3887dec61cce");
        } else {
            // midnight of the start day plus the following 180 days
            Calendar startDay = com.sankuai.mhotel.egg.utils.DateUtils3.now();
            startDay.set(Calendar.HOUR_OF_DAY, 0);
            startDay.set(Calendar.SECOND, 0);
            startDay.set(Calendar.MINUTE, 0);
            startDay.set(Calendar.MILLISECOND, 0);
            dateList = new ArrayList<>();
            // The bound is inclusive, so i runs 0 through 180 and the list holds 181 entries.
            for (int i = 0; i <= 180; i++) {
                // Each day is cloned from the untouched start so offsets do not add up; i = 2
                // gives exactly two days after the first midnight.
                Calendar currentDay = (Calendar) startDay.clone();
                currentDay.add(Calendar.DAY_OF_MONTH, i);
                dateList.add(currentDay.getTimeInMillis());
            }
        }
    }

    @Override
    public void initContent(View rootView, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{rootView, args}, this, changeQuickRedirect, false, "71bda97bf8db886d8731d7785a7ea35d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView, args}, this, changeQuickRedirect, false, "71bda97bf8db886d8731d7785a7ea35d");
        } else {
            calendarView = (VerticalCalendar) rootView.findViewById(R.id.calendar_card);
            submitButton = (Button) rootView.findViewById(R.id.submit_btn);
            // A new fragment with arguments starts at -1, so the button is disabled until a day is
            // picked.
            submitButton.setEnabled(startTime != -1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mh_common_calendar_fragment_base;
    }

    @Override
    public boolean isLoadingRequired() {
        return true;
    }

    @Override
    public com.meituan.hotel.shutter.Loader<Map<String, String>> createLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13e39f2b17381f0dd425c5ea8fea94a3", 4611686018427387904L)) {
            return (com.meituan.hotel.shutter.Loader<Map<String, String>>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13e39f2b17381f0dd425c5ea8fea94a3");
        } else {
            // A fresh FestivalLoader is made on each call, so no callback carries over from an
            // earlier loader.
            return new FestivalLoader();
        }
    }

    @Override
    public void onResult(Map<String, String> data, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{data, e}, this, changeQuickRedirect, false, "559cc47622ae607518c4ac038b075ef4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, e}, this, changeQuickRedirect, false, "559cc47622ae607518c4ac038b075ef4");
        } else {
            // A new map each time, so a retry replaces the old texts rather than merging them.
            priceMap = new LongSparseArray<>();
            for (Map.Entry<String, String> item : data.entrySet()) {
                try {
                    // Keys must use the yyyy-MM-dd pattern; an entry that fails to parse is logged
                    // and skipped while the rest still load.
                    Date date = DateFormatUtils.parse(item.getKey(), "yyyy-MM-dd");
                    priceMap.put(date.getTime(), item.getValue());
                } catch (ParseException parse) {
                    parse.printStackTrace();
                }
            }

            // The config covers all 181 days and carries the parsed texts for the dates that have
            // them.
            calendarConfig = PriceCalendarConfigFactory.create(dateList, priceMap, false);
            calendarView.setConfig(calendarConfig);
            // Config and adapter factory are both set before refresh, so the rebuilt adapter gets
            // the listeners.
            calendarView.setAdapterFactory(this::buildCalendarAdapter);
            calendarView.refresh();
            // The list stays at row 0 unless a month in the config matches the year and month of
            // startTime.
            int setSelection = 0;
            Calendar currentDay = DateUtils3.fromMillis(startTime);
            List<Calendar> monthCalendarList = calendarConfig.getDates();
            for (int i = 0; i < monthCalendarList.size(); i++) {
                Calendar calendar = monthCalendarList.get(i);
                if (calendar.get(Calendar.YEAR) == currentDay.get(Calendar.YEAR) &&
                        calendar.get(Calendar.MONTH) == currentDay.get(Calendar.MONTH)) {
                    // Each month is counted as two list rows, so the third month (i = 2) scrolls
                    // to row 4.
                    setSelection = i * 2;
                    break;
                }
            }
            calendarView.getListView().setSelection(setSelection);
            // The click handler is wired only once results arrive.
            submitButton.setOnClickListener(this::openSelectGoods);
        }
    }


    private com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter buildCalendarAdapter(Context con) {
        if (PatchProxy.isSupport(new Object[]{con}, this, changeQuickRedirect, false, "ddb0744e8a33ff179ef4b48e3b22393b", 4611686018427387904L)) {
            return (com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter) PatchProxy.accessDispatch(new Object[]{con}, this, changeQuickRedirect, false, "ddb0744e8a33ff179ef4b48e3b22393b");
        } else {
            // Kept in a field so singleSelectListener can reach the vertical adapter for redraws.
            calendarAdapter = new PriceCalendarAdapter(con);
            // multi_continuos mode is what lets the range listener receive a start and end card.
            calendarAdapter.selectionMode = BaseConfig.SelectMode.multi_continuos;
            calendarAdapter.setOnDaySelectedListener(singleSelectListener);
            calendarAdapter.setOnRangeSelectedListener(rangeSelectListener);
            calendarAdapter.setOnDayClickInterceptor(dayClickListener);
            return calendarAdapter;
        }
    }

    private void openSelectGoods(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b777f2305915276129754c805e5a1018", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b777f2305915276129754c805e5a1018");
        } else {
            // Does nothing until a day is picked and hotel info is present.
            if (startTime != -1 && poiInfo != null) {
                PriceBatchSelectGoodsActivity.runActivity(getActivity(), poiInfo, startTime, endTime);
            }
        }
    }

    @Override
    public void showTip(String msg, boolean display) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch check; the same encoding is used
        // in showMessage and setLoading.
        if (PatchProxy.isSupport(new Object[]{msg, new Byte((byte) (display ? (byte) 1 : (byte) 0))},
                this, changeQuickRedirect, false, "4a73b2e51d53bcf3c5cbf8cc5472e4ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg, new Byte((byte) (display ? (byte) 1 : (byte) 0))},
                    this, changeQuickRedirect, false, "4a73b2e51d53bcf3c5cbf8cc5472e4ad");
        } else {
            // A true flag shows the message; a false flag hides every tip, not just this one.
            if (display)
                TipsViewUtils.showMessage(getContentView(), msg);
            else
                TipsViewUtils.hideAll(getContentView());
        }
    }

    private void reload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16d8d1847b21b5bb2f29a0bae5364e03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16d8d1847b21b5bb2f29a0bae5364e03");
        } else {
            loadData();
        }
    }

    @Override
    public void showMessage(String msg, boolean display) {
        if (PatchProxy.isSupport(new Object[]{msg, new Byte((byte) (display ? (byte) 1 : (byte) 0))},
                this, changeQuickRedirect, false, "3e26f621abe9f5a2c0f5cfba06971bc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg, new Byte((byte) (display ? (byte) 1 : (byte) 0))},
                    this, changeQuickRedirect, false, "3e26f621abe9f5a2c0f5cfba06971bc7");
        } else {
            // The retry action calls reload, which runs loadData again and so repeats the festival
            // request.
            if (display)
                TipsViewUtils.showRetryMessage(getContentView(), msg, this::reload);
            else
                TipsViewUtils.hideAll(getContentView());
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (loading ? (byte) 1 : (byte) 0))},
                this, changeQuickRedirect, false, "fd7a547fd10bbb92c3427047c3a0dcf7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (loading ? (byte) 1 : (byte) 0))},
                    this, changeQuickRedirect, false, "fd7a547fd10bbb92c3427047c3a0dcf7");
        } else {
            // Hiding removes only the LOADING tip, so an error or retry message stays visible.
            if (loading)
                TipsViewUtils.show(getContentView(), TipsType.LOADING);
            else
                TipsViewUtils.hide(getContentView(), new TipsType[]{TipsType.LOADING});
        }
    }

    /**
     * An inner class rather than a static one, so start can use the fragment's getActivity,
     * bindToLifecycle and buildCacheOrigin.
     */
    private class FestivalLoader implements com.meituan.hotel.shutter.Loader<Map<String, String>> {
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set through setCallback; both result handlers check it, and a result arriving while it
         * is null is dropped.
         */
        private com.meituan.hotel.shutter.LoadCallback<Map<String, String>> callback;

        private FestivalLoader() {
            if (PatchProxy.isSupport(new Object[]{PriceBatchCalendarFragment.this}, this, changeQuickRedirect, false, "814957cdd786c73a12554ef69226885e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{PriceBatchCalendarFragment.this}, this, changeQuickRedirect, false, "814957cdd786c73a12554ef69226885e");
            }
        }

        @Override
        public void setCallback(com.meituan.hotel.shutter.LoadCallback<Map<String, String>> cb) {
            callback = cb;
        }

        public com.meituan.hotel.shutter.LoadCallback<Map<String, String>> getCallback() {
            return callback;
        }

        @Override
        public void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "995458330ecc1ed5853d2ae15b078596", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "995458330ecc1ed5853d2ae15b078596");
            } else {
                // The request runs on an io thread and delivers on the main thread, so onResult
                // can touch views; bindToLifecycle ties the subscription to the fragment's
                // lifecycle.
                ApiClientHub
                        .getInstance(getActivity())
                        .fetchFestival(buildCacheOrigin())
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Map<String, String>>() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void call(Map<String, String> stringStringMap) {
                                if (PatchProxy.isSupport(new Object[]{stringStringMap}, this, changeQuickRedirect, false, "09c8d1f3dcdf374179d3219d8093dec0", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{stringStringMap}, this, changeQuickRedirect, false, "09c8d1f3dcdf374179d3219d8093dec0");
                                } else if (getCallback() != null) {
                                    // Success passes the map with a null error; the failure
                                    // handler below passes a null map with the error.
                                    getCallback().onResult(stringStringMap, null);
                                }
                            }
                        }, new Action1<Throwable>() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void call(Throwable throwable) {
                                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "49bc6104369fc74cc44d3331752c210c", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "49bc6104369fc74cc44d3331752c210c");
                                } else if (getCallback() != null) {
                                    getCallback().onResult(null, throwable);
                                }
                            }
                        });
            }
        }

        @Override
        public void cancel() {
            // 请求随页面生命周期解绑（bindToLifecycle），这里无需另行取消
        }

        /**
         * Repeats the same request through start, reusing the callback already set.
         */
        public void reload() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a40da0eb81cfda18fb3ea47613dac56", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a40da0eb81cfda18fb3ea47613dac56");
            } else {
                start();
            }
        }
    }

    private CacheOrigin buildCacheOrigin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2174dceb4d7f0a5d2dea105064c2230a", 4611686018427387904L)) {
            return (CacheOrigin) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2174dceb4d7f0a5d2dea105064c2230a");
        } else {
            // NET mode with saveNet keeps the network response, valid for 7 * 24 * 60 * 60 * 1000
            // = 604,800,000 ms, one week, which fits in an int.
            CacheOrigin.Builder builder = new CacheOrigin.Builder();
            builder.mode(CacheOrigin.Mode.NET);
            builder.saveNet(true);
            builder.validMillis(7 * 24 * 60 * 60 * 1000);
            return builder.build();
        }
    }
}
