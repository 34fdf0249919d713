/*
 * Lets the user pick one day or a continuous range of days from a vertical calendar covering today
 * and the next 180 days, labelled with festival data fetched from the network. onCreate reads the
 * arguments and builds the list of day-start timestamps, and initContent binds the views. The
 * inner FestivalLoader fetches a date-string map and hands it to onResult, which builds the
 * calendar config, installs the adapter and scrolls to the month of the current selection. The
 * three calendar listeners share startCard, startTime, endTime and the config's day labels.
 * submitSelection then either returns the range to the calling activity or opens the room
 * batch-selection screen.
 */
package com.sankuai.mhotel.biz.room.batch;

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
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.component.tipsview.TipsViewUtils;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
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

/**
 * The loader result type is a map from "yyyy-MM-dd" date strings to label text, which onResult
 * turns into the calendar's per-day data.
 */
public class RoomBatchCalendarFragment extends NormalBaseDetailFragment<Map<String, String>> {
    /**
     * Hook read by every PatchProxy.isSupport guard below; when a guard passes, the call goes
     * through PatchProxy.accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Start-of-day timestamps in milliseconds for today through today plus 180 days, 181 entries
     * in all, filled once in initDateList.
     */
    private List<Long> dateMillisList;

    private VerticalCalendar calendarView;

    /**
     * Stays null until onResult builds it, and isLoadingRequired relies on that to keep showing
     * the loading state.
     */
    private com.meituan.calendarcard.calendar.CalendarModel calendarConfig;

    /**
     * Millisecond start of the earlier selected day, or -1 when nothing is selected;
     * submitSelection and the submit button state test this sentinel.
     */
    private long startTime;

    /**
     * Millisecond start of the later selected day; it equals startTime for a single-day pick.
     */
    private long endTime;

    private Button submitButton;

    /**
     * Read from the "is_single_page" argument; it is false when missing, so instances made by
     * newInstance take the batch-room path on submit.
     */
    private boolean singlePage;

    /**
     * Only set by newInstance; newSinglePageInstance leaves it null, and in single-page mode it is
     * never read.
     */
    private PoiInfo poiInfo;

    private com.sankuai.mhotel.egg.component.pricecalendar.PriceCalendarAdapter priceAdapter;

    //日历中选中的开始第一天
    private BaseDayCard startCard;
    /**
     * Maps the epoch milliseconds of each parsed festival date key to that key's value string; it
     * is rebuilt on every onResult call.
     */
    private LongSparseArray<String> priceMap;

    public RoomBatchCalendarFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4033c4110039fcbd444856f67b2de5a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4033c4110039fcbd444856f67b2de5a5");
            return;
        }
    }

    /**
     * Used when the picker is opened for a result: with singlePage true, submit hands the range
     * back through setResult instead of starting another screen.
     */
    public static RoomBatchCalendarFragment newSinglePageInstance(boolean singlePage) {
        if (PatchProxy.isSupport(new Object[]{new Byte(singlePage ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "adde9d543e924ec59ca246f465f2ebfe", 4611686018427387904L)) {
            return (RoomBatchCalendarFragment) PatchProxy.accessDispatch(new Object[]{new Byte(singlePage ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "adde9d543e924ec59ca246f465f2ebfe");
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_single_page", singlePage);
        RoomBatchCalendarFragment fragment = new RoomBatchCalendarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the POI as a Serializable argument so that it can be forwarded to
     * BatchSelectRoomActivity on submit.
     */
    public static RoomBatchCalendarFragment newInstance(PoiInfo poiInfo) {
        if (PatchProxy.isSupport(new Object[]{poiInfo}, null, changeQuickRedirect, true, "937232d2d32ea0246e041242f7db0aab", 4611686018427387904L)) {
            return (RoomBatchCalendarFragment) PatchProxy.accessDispatch(new Object[]{poiInfo}, null, changeQuickRedirect, true, "937232d2d32ea0246e041242f7db0aab");
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectPoi", poiInfo);
        RoomBatchCalendarFragment fragment = new RoomBatchCalendarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "c2ee00a804807c512176516890879f9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "c2ee00a804807c512176516890879f9a");
            return;
        }
        super.onCreate(bundle);

        // Both values start as the no-selection sentinel; the selection listeners overwrite them
        // later.
        startTime = -1;
        endTime = -1;

        // With no arguments, poiInfo stays null and singlePage stays false.
        if (getArguments() != null) {
            poiInfo = (PoiInfo) getArguments().getSerializable("selectPoi");
            singlePage = getArguments().getBoolean("is_single_page");
        }

        // The date list must exist before onResult, which passes it to PriceCalendarConfigFactory.
        initDateList();
    }

    private void initDateList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b01899ab855e1176bdccec4bc0696814", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b01899ab855e1176bdccec4bc0696814");
            return;
        }
        // The current time is truncated to midnight so that every entry is a clean day start and
        // matches the Calendar values the day cards return.
        Calendar todayCal = DateUtils3.getCurrentCalendar();
        //设置为当天零点零分零秒
        todayCal.set(Calendar.HOUR_OF_DAY, 0);
        todayCal.set(Calendar.SECOND, 0);
        todayCal.set(Calendar.MINUTE, 0);
        todayCal.set(Calendar.MILLISECOND, 0);

        dateMillisList = new ArrayList<>();
        // The bound is inclusive: i runs 0..180, so with today as the 1st of a month the last
        // entry lies 180 days later.
        for (int i = 0; i <= 6 * 30; i++) {
            // Each day clones the midnight base instead of adding 86,400,000 ms, so Calendar.add
            // handles month and year rollover and DST days without drifting off midnight.
            Calendar cal = (Calendar) todayCal.clone();
            cal.add(Calendar.DATE, i);
            dateMillisList.add(cal.getTimeInMillis());
        }
    }

    @Override
    public void initContent(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "1dd54827b87f0934307eb06f1187b97e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "1dd54827b87f0934307eb06f1187b97e");
            return;
        }
        // The calendar and the button come from the layout returned by getLayoutId.
        calendarView = (VerticalCalendar) view.findViewById(R.id.calendar_card);
        submitButton = (Button) view.findViewById(R.id.submit_btn);
        // The button is enabled only if a selection already exists, for example when startTime
        // survives recreation; on a fresh start it is -1 and the button stays disabled.
        submitButton.setEnabled(startTime != -1);
    }

    /*
    * 日期点击事件处理类
    * */
    private com.meituan.calendarcard.interfaces.DayCardFilter dayClickListener = new com.meituan.calendarcard.interfaces.DayCardFilter() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean test(BaseDayCard card) {
            if (PatchProxy.isSupport(new Object[]{card}, this, changeQuickRedirect, false, "3ec5c38fcb620d62280e0b51cd2bd893", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{card}, this, changeQuickRedirect, false, "3ec5c38fcb620d62280e0b51cd2bd893");
            }
            // Keeps only the first tapped card of a pending range: rangeListener clears startCard
            // once the range is complete and singleDayListener replaces it. Returning false leaves
            // the click for the adapter to handle.
            if (startCard == null) {
                startCard = card;
            }
            return false;
        }

    };

    /**
     * Called by the adapter when a continuous range is chosen; it writes start and end labels into
     * the config's day messages and stores the range in ascending order.
     */
    public com.meituan.calendarcard.interfaces.DateRangeListener rangeListener = new com.meituan.calendarcard.interfaces.DateRangeListener(){
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onRangeChanged(List<Calendar> selectedDatas, BaseDayCard startItem, BaseDayCard endItem) {
            if (PatchProxy.isSupport(new Object[]{selectedDatas, startItem, endItem}, this, changeQuickRedirect, false, "efb5fac5a40d38abd7c9723189b1b6c7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{selectedDatas, startItem, endItem}, this, changeQuickRedirect, false, "efb5fac5a40d38abd7c9723189b1b6c7");
                return;
            }
            com.meituan.calendarcard.model.DayDetail endDayInfo = new com.meituan.calendarcard.model.DayDetail();
            // If the same card is both ends, one combined start/end label is written on that date
            // instead of two separate labels.
            if (startItem == endItem){
                endDayInfo.text = ResourceUtils.getString(R.string.mh_str_calendar_day_info_start_end);
            }else{
                endDayInfo.text = ResourceUtils.getString(R.string.mh_str_calendar_day_info_end);
                //设置起始日期标签
                com.meituan.calendarcard.model.DayDetail startDayInfo = new com.meituan.calendarcard.model.DayDetail();
                startDayInfo.text = ResourceUtils.getString(R.string.mh_str_calendar_day_info_start);
                calendarConfig.getDayMessages().put(startItem.getDate(), startDayInfo);
            }
            //设置结束日期标签
            calendarConfig.getDayMessages().put(endItem.getDate(), endDayInfo);
            // The ends may arrive in either order: tapping the 10th and then the 5th gives stime >
            // etime, so startTime becomes the 5th and endTime the 10th.
            long stime = startItem.getDate().getTimeInMillis();
            long etime = endItem.getDate().getTimeInMillis();
            startTime = stime <= etime ? stime : etime;
            endTime = stime <= etime ? etime : stime;
            // Clearing startCard lets the next tap start a new range in dayClickListener.
            startCard = null;
        }
    };

    /**
     * Called by the adapter for a single day pick; it clears all day labels, marks only the chosen
     * date, and makes a one-day range where startTime equals endTime.
     */
    public com.meituan.calendarcard.interfaces.DayCardSelectListener singleDayListener = new com.meituan.calendarcard.interfaces.DayCardSelectListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDayCardSelected(BaseDayCard selectedCard) {
            if (PatchProxy.isSupport(new Object[]{selectedCard}, this, changeQuickRedirect, false, "c5f51bcb6433b2764f44c7ecf5182bc5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{selectedCard}, this, changeQuickRedirect, false, "c5f51bcb6433b2764f44c7ecf5182bc5");
                return;
            }
            //设置当前日期标签
            com.meituan.calendarcard.model.DayDetail startDayInfo = new com.meituan.calendarcard.model.DayDetail();
            startDayInfo.text = ResourceUtils.getString(R.string.mh_str_calendar_day_info_start);
            calendarConfig.getDayMessages().clear();
            calendarConfig.getDayMessages().put(selectedCard.getDate(), startDayInfo);

            submitButton.setEnabled(startCard != null);
            startTime = selectedCard.getDate().getTimeInMillis();
            endTime = startTime;
            startCard = selectedCard;
        }
    };

    /**
     * The shutter base fragment gets its data from this loader, and its result arrives in
     * onResult.
     */
    @Override
    public com.meituan.hotel.shutter.Loader<Map<String, String>> createLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b048e726c655162e5bced9e6df9941a9", 4611686018427387904L)) {
            return (com.meituan.hotel.shutter.Loader<Map<String, String>>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b048e726c655162e5bced9e6df9941a9");
        }
        return new FestivalLoader();
    }

    @Override
    public void onResult(Map<String, String> festivalMap, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{festivalMap, error}, this, changeQuickRedirect, false, "5e64d496f72216298c0a1c05b53be8b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{festivalMap, error}, this, changeQuickRedirect, false, "5e64d496f72216298c0a1c05b53be8b0");
            return;
        }
        // A new array on each call, so data from an earlier load does not remain.
        priceMap = new LongSparseArray<>();
        for (Map.Entry<String, String> entry : festivalMap.entrySet()) {
            try {
                // Keys that do not match "yyyy-MM-dd" throw ParseException, are logged and
                // skipped, so one bad key does not drop the rest of the map.
                Date date = DateFormatUtils.parse(entry.getKey(), "yyyy-MM-dd");
                priceMap.put(date.getTime(), entry.getValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The final false is passed as-is to PriceCalendarConfigFactory.create, together with the
        // 181-day list and the parsed map.
        calendarConfig = com.sankuai.mhotel.egg.component.pricecalendar.PriceCalendarConfigFactory.create(dateMillisList, priceMap, false);
        calendarView.setConfig(calendarConfig);
        // The adapter factory must be installed before refresh so that the refreshed calendar uses
        // createCalendarAdapter and its listeners.
        calendarView.setAdapterFactory(this::createCalendarAdapter);
        calendarView.refresh();
        // Searches the config dates for the first one in the same year and month as startTime; if
        // none matches, monthTop stays 0 and the list stays at its top.
        int monthTop = 0;
        Calendar cal = DateUtils3.getCalendar(startTime);
        List<Calendar> calendarList = calendarConfig.getDates();
        for (int i = 0; i < calendarList.size(); i++) {
            Calendar temp = calendarList.get(i);
            if (temp.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                    && temp.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) {
                // The list position is twice the matching index: a match at index 3 selects list
                // row 6.
                monthTop = i * 2;
                break;
            }
        }
        calendarView.getListView().setSelection(monthTop);
        // The submit click handler is attached only after data arrives, so taps before the first
        // result do nothing.
        submitButton.setOnClickListener(this::submitSelection);
    }

    /**
     * Creates the adapter in continuous multi-selection mode and connects it to the three listener
     * fields, so all calendar taps go through them.
     */
    private com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter createCalendarAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2423013033f3e27d053ed42a314b99fd", 4611686018427387904L)) {
            return (com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2423013033f3e27d053ed42a314b99fd");
        }
        priceAdapter = new com.sankuai.mhotel.egg.component.pricecalendar.PriceCalendarAdapter(context);
        priceAdapter.selectionMode = BaseConfig.SelectMode.multi_continuos;

        priceAdapter.setOnDaySelectedListener(singleDayListener);
        priceAdapter.setOnRangeSelectedListener(rangeListener);
        priceAdapter.setOnDayClickInterceptor(dayClickListener);

        return priceAdapter;
    }

    private void submitSelection(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8b2ffeb3bbb34330e68e323c51db389c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8b2ffeb3bbb34330e68e323c51db389c");
            return;
        }
        // The -1 sentinel means no day has been chosen, and then a click does nothing.
        if (startTime != -1) {
            // In single-page mode the millisecond range is returned as the "startTime" and
            // "endTime" extras with RESULT_OK, and the host activity finishes; if the fragment is
            // detached, nothing happens.
            if (singlePage) {
                if (getActivity() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime", endTime);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }

            } else {
                AnalyticsUtils.logClick("b_xvn2xrko", "c_eyrza4ut");
                // Otherwise it logs the click and opens the room batch-selection screen with the
                // POI and the chosen range.
                BatchSelectRoomActivity.runActivity(getActivity(), poiInfo, startTime, endTime, false);
            }
        }
    }

    /**
     * With retry true it shows the text without a retry action; with retry false it hides every
     * tip on the content view.
     */
    @Override
    public void showTip(String tips, boolean retry) {
        if (PatchProxy.isSupport(new Object[]{tips, new Byte(retry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d88d7a11c0c0784440828e4ce36866cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tips, new Byte(retry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d88d7a11c0c0784440828e4ce36866cf");
            return;
        }
        if (retry) {
            TipsViewUtils.showText(getContentView(), tips);
        } else {
            TipsViewUtils.hideAll(getContentView());
        }
    }

    /**
     * Reruns the base fragment's loadData, which goes through createLoader and the FestivalLoader
     * again.
     */
    private void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37ccdf82732938ce82d1ed63fc9d4865", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37ccdf82732938ce82d1ed63fc9d4865");
            return;
        }
        loadData();
    }

    /**
     * Like showTip, except that the shown text has a retry action that calls refresh.
     */
    @Override
    public void showMessage(String tips, boolean retry) {
        if (PatchProxy.isSupport(new Object[]{tips, new Byte(retry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "92337d536faa792aa684ac86ec540192", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tips, new Byte(retry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "92337d536faa792aa684ac86ec540192");
            return;
        }
        if (retry) {
            TipsViewUtils.showTextWithRetry(getContentView(), tips, v -> refresh());
        } else {
            TipsViewUtils.hideAll(getContentView());
        }
    }

    /**
     * Only the LOADING tip is dismissed, so other tips shown by showTip or showMessage stay
     * visible.
     */
    @Override
    public void setLoading(boolean loading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "35f5c06a535e7cd0eba42533eaf5eabd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "35f5c06a535e7cd0eba42533eaf5eabd");
            return;
        }
        if (loading) {
            TipsViewUtils.show(getContentView(), TipsType.LOADING);
        } else {
            TipsViewUtils.dismiss(getContentView(), new TipsType[]{TipsType.LOADING});
        }
    }

    /**
     * Wraps the festival request for the shutter loader API; callback is set by setCallback and
     * receives each result or error.
     */
    class FestivalLoader implements com.meituan.hotel.shutter.Loader<Map<String, String>> {
        public ChangeQuickRedirect changeQuickRedirect;
        private com.meituan.hotel.shutter.LoadCallback<Map<String, String>> callback;

        private FestivalLoader() {
            if (PatchProxy.isSupport(new Object[]{RoomBatchCalendarFragment.this}, this, changeQuickRedirect, false, "c354b0579fee1543df623c39c36d636a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{RoomBatchCalendarFragment.this}, this, changeQuickRedirect, false, "c354b0579fee1543df623c39c36d636a");
            }
        }

        @Override
        public void setCallback(com.meituan.hotel.shutter.LoadCallback<Map<String, String>> callback) {
            this.callback = callback;
        }

        public com.meituan.hotel.shutter.LoadCallback<Map<String, String>> getCallback() {
            return callback;
        }

        @Override
        public void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78972c29d20595d7d3a852566162555f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78972c29d20595d7d3a852566162555f");
                return;
            }
            // The request runs on the IO scheduler and delivers on the main thread, and
            // bindToLifecycle ties the subscription to the fragment's lifecycle.
            ApiClientHub.getInstance(getActivity())
                    .fetchFestival(buildCacheOrigin())
                    .compose(bindToLifecycle())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::deliverData, this::deliverError);
        }

        /**
         * Forwards the map with a null error; if no callback has been set, the result is dropped.
         */
        private void deliverData(Map festivalMap) {
            if (PatchProxy.isSupport(new Object[]{festivalMap}, this, changeQuickRedirect, false, "f5d7183034c0289837442166066e13ce", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{festivalMap}, this, changeQuickRedirect, false, "f5d7183034c0289837442166066e13ce");
                return;
            }
            if (getCallback() != null) {
                getCallback().onResult(festivalMap, null);
            }
        }

        /**
         * Forwards a null result together with the error.
         */
        private void deliverError(Throwable throwable) {
            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "f6e4291aed316399f342967e61d080c5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "f6e4291aed316399f342967e61d080c5");
                return;
            }
            if (getCallback() != null) {
                getCallback().onResult(null, throwable);
            }
        }

        @Override
        public void cancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28bd934e741143da0db51eb34c4da889", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28bd934e741143da0db51eb34c4da889");
                return;
            }
            start();
        }
    }

    /**
     * Builds a network-mode cache policy that saves the network response.
     */
    private CacheOrigin buildCacheOrigin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d383f56e61a983c5edeedf2e3aa4fc9", 4611686018427387904L)) {
            return (CacheOrigin) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d383f56e61a983c5edeedf2e3aa4fc9");
        }
        CacheOrigin.Builder builder = new CacheOrigin.Builder();
        builder.mode(CacheOrigin.Mode.NET);
        builder.saveNet(true);
        // 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, seven days, which still fits in an int.
        builder.validMillis(1000 * 60 * 60 * 24 * 7);
        return builder.build();
    }

    @Override
    public boolean isLoadingRequired() {
        // 节假日数据还没到时显示加载中
        return calendarConfig == null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mh_common_calendar_fragment_base;
    }

    public boolean shouldRetainState() {
        return true;
    }
}
