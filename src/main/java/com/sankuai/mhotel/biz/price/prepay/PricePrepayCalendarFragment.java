/*
 * Shows a vertical price calendar for one prepay goods item and lets the user pick a continuous
 * date range whose price they want to change. The inner loader fetches festival notes and goods
 * details together. onResult turns them into a calendar config, installs an adapter built by
 * createCalendarAdapter and wires the submit button. While the user taps, the day interceptor, the
 * day-select listener and the range listener share selectedCard, startDate, endDate and the
 * config's day messages, and days with price status 1 open a dialog from which the pending change
 * can be revoked. On submit, commission rates for the range are checked, and if they pass, the
 * range and goods data go as JSON to the price detail route.
 */
package com.sankuai.mhotel.biz.price.prepay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.calendarcard.calendar.CalendarModel;
import com.meituan.calendarcard.calendar.daycard.BaseDayCard;
import com.meituan.calendarcard.calendar.monthcardadapter.MonthCardAdapter;
import com.meituan.calendarcard.calendar.vertical.CalendarVerticalAdapter;
import com.meituan.calendarcard.calendar.vertical.VerticalCalendar;
import com.meituan.calendarcard.interfaces.DateRangeListener;
import com.meituan.calendarcard.interfaces.DayCardFilter;
import com.meituan.calendarcard.interfaces.DayCardSelectListener;
import com.meituan.calendarcard.model.DayDetail;
import com.meituan.calendarcard.model.DayInfo;
import com.meituan.calendarcard.utils.BaseConfig;
import com.meituan.hotel.shutter.Loader;
import com.meituan.hotel.shutter.LoadCallback;
import com.meituan.hotel.shutter.NormalBaseDetailFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.CacheOrigin;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayGoodsDetail;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayRecordList;
import com.sankuai.mhotel.egg.component.pricecalendar.PriceCalendarAdapter;
import com.sankuai.mhotel.egg.component.pricecalendar.PriceCalendarConfigFactory;
import com.sankuai.mhotel.egg.component.pricecalendar.PriceDayModel;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.component.tipsview.TipsViewUtils;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;
import com.sankuai.mhotel.egg.utils.DateUtils2;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The type argument is the loader's result: a map keyed by Class, holding the festival map under
 * Map.class and the goods detail under PricePrepayGoodsDetail.class.
 */
public class PricePrepayCalendarFragment extends NormalBaseDetailFragment<Map<Class, Object>> {
    /**
     * Each guarded method in this class first asks PatchProxy.isSupport; when it answers true, the
     * call goes through PatchProxy.accessDispatch and the method's own body does not run.
     */
    public static ChangeQuickRedirect patchRedirect;
    private VerticalCalendar calendarCard;
    private TextView titleText;
    private Button submitButton;
    private long partnerId;
    private long poiId;
    private CalendarModel calendarConfig;
    /**
     * Range bounds in epoch milliseconds. A single day pick sets both to that day, and
     * rangeListener stores them in ascending order, so after it runs startDate never exceeds
     * endDate.
     */
    private long startDate;
    private long endDate;
    private PricePrepayGoodsDetail goodsDetail;
    /**
     * Notes from the festival response, keyed by the millisecond time of each parsed yyyy-MM-dd
     * key. The map is rebuilt on each result that carries festival data and stays null until one
     * does.
     */
    private LongSparseArray<String> dateNoteMap;
    /**
     * The first tapped day of a pending range. The interceptor checks the span from it to the next
     * tapped day, and it is set back to null once a range completes or the selection is cleared.
     */
    private BaseDayCard selectedCard;
    private PriceCalendarAdapter priceCalendarAdapter;
    private Dialog confirmDialog;
    /**
     * Held apart from confirmDialog, so closing the revoke-success dialog never touches whichever
     * dialog confirmDialog currently holds.
     */
    private Dialog revokeDialog;
    private long goodsId;
    /**
     * Passed to PriceCalendarConfigFactory.create together with the goods detail. showEndDate, by
     * contrast, bounds the goods-detail request in the loader.
     */
    private long modifyEndDate;
    private long showEndDate;

    public PricePrepayCalendarFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8d73c146937ccd4355d4e09c20416748", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8d73c146937ccd4355d4e09c20416748");
            return;
        }
    }

    /**
     * Packs every argument into the fragment's Bundle so they are kept when the fragment is
     * re-created. The keys must match those read in onCreate, except fromWhere, which
     * openPriceDetail reads straight from the arguments.
     */
    public static PricePrepayCalendarFragment newInstance(long goodsId, long poiId, long partnerId, long modifyEndDate, long showEndDate, String fromWhere) {
        if (PatchProxy.isSupport(new Object[]{new Long(goodsId), new Long(poiId), new Long(partnerId), new Long(modifyEndDate), new Long(showEndDate), fromWhere}, null, patchRedirect, true, "a8cf65b35ebc7c2dd9042b1217d02aab", 4611686018427387904L)) {
            return (PricePrepayCalendarFragment) PatchProxy.accessDispatch(new Object[]{new Long(goodsId), new Long(poiId), new Long(partnerId), new Long(modifyEndDate), new Long(showEndDate), fromWhere}, null, patchRedirect, true, "a8cf65b35ebc7c2dd9042b1217d02aab");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("goodsId", goodsId);
        bundle.putLong("poiId", poiId);
        bundle.putLong("partnerId", partnerId);
        bundle.putLong("modify_end_date", modifyEndDate);
        bundle.putLong("show_end_date", showEndDate);
        bundle.putString("fromWhere", fromWhere);
        PricePrepayCalendarFragment fragment = new PricePrepayCalendarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "d625e675c91da0a16d622cffa9b7e8ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "d625e675c91da0a16d622cffa9b7e8ca");
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments, the ids and both end dates keep their default of 0.
        if (getArguments() != null) {
            goodsId = getArguments().getLong("goodsId");
            poiId = getArguments().getLong("poiId");
            partnerId = getArguments().getLong("partnerId");
            modifyEndDate = getArguments().getLong("modify_end_date");
            showEndDate = getArguments().getLong("show_end_date");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mh_fragment_price_prepay_calendar;
    }

    @Override
    public void initContent(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "1244f35be19599912886a83f7b0d5300", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "1244f35be19599912886a83f7b0d5300");
            return;
        }
        calendarCard = (VerticalCalendar) view.findViewById(R.id.calendar_card);
        titleText = (TextView) view.findViewById(R.id.calendar_title);
        submitButton = (Button) view.findViewById(R.id.submit_btn);
        // The button stays disabled until a day pick enables it, and it gets no click listener
        // until onResult has goods detail.
        submitButton.setEnabled(false);
    }

    /**
     * Runs on the main thread with the loader's combined map, because the loader observes its zip
     * on AndroidSchedulers.mainThread.
     */
    @Override
    public void onResult(final Map<Class, Object> value, final Throwable error) {
        if (PatchProxy.isSupport(new Object[]{value, error}, this, patchRedirect, false, "678c7de545f839d1443765e0078f150d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{value, error}, this, patchRedirect, false, "678c7de545f839d1443765e0078f150d");
            return;
        }
        // Each entry is handled by its key: Map.class carries festival notes and
        // PricePrepayGoodsDetail.class the goods detail. Values that are Exceptions are skipped,
        // so a failed part leaves its field as it was.
        for (Map.Entry<Class, Object> entry : value.entrySet()) {
            if (entry.getKey() == Map.class && entry.getValue() != null) {
                if (entry.getValue() instanceof Exception) {
                    continue;
                }
                Map map = (Map) entry.getValue();
                dateNoteMap = new LongSparseArray<>();
                for (Map.Entry noteEntry : (Set<Map.Entry>) map.entrySet()) {
                    try {
                        // A key that fails to parse as yyyy-MM-dd is logged and dropped, while the
                        // remaining keys of the map still load.
                        Date date = DateFormatUtils.parse((String) noteEntry.getKey(), "yyyy-MM-dd");
                        ((LongSparseArray) dateNoteMap).put(date.getTime(), noteEntry.getValue());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else if (entry.getKey() == PricePrepayGoodsDetail.class && entry.getValue() != null) {
                if (entry.getValue() instanceof Exception) {
                    continue;
                }
                goodsDetail = (PricePrepayGoodsDetail) entry.getValue();
                titleText.setText(goodsDetail.getTitle());
            }
        }
        // Without goods detail, the calendar is not configured and the submit button gets no
        // listener, so nothing below runs on partial data.
        if (goodsDetail == null) {
            return;
        }

        // This config object is shared: the three listeners write day messages into it,
        // hasDayOfType reads its price map, and clearSelection resets it and hands it back to the
        // calendar.
        calendarConfig = PriceCalendarConfigFactory.create(goodsDetail, dateNoteMap, modifyEndDate);
        calendarCard.setConfig(calendarConfig);
        // Each call of the factory builds a fresh PriceCalendarAdapter and makes it the one
        // priceCalendarAdapter refers to, so the field tracks the latest adapter.
        calendarCard.setAdapterFactory(context -> createCalendarAdapter(context));
        // The refresh comes after setConfig and the factory, so the calendar redraws from both.
        calendarCard.refresh();
        submitButton.setOnClickListener(v -> bindViews(v));
    }

    /**
     * Builds the month adapter in multi-day continuous selection mode and attaches the day
     * listener, range listener and day interceptor defined below.
     */
    private MonthCardAdapter createCalendarAdapter(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "9d5b4af67a80cae294be49c2b6c7cd66", 4611686018427387904L)) {
            return (MonthCardAdapter) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "9d5b4af67a80cae294be49c2b6c7cd66");
        }
        priceCalendarAdapter = new PriceCalendarAdapter(context);
        priceCalendarAdapter.selectionMode = BaseConfig.SelectMode.multi_continuos;
        priceCalendarAdapter.setOnDaySelectedListener(dayClickListener);
        priceCalendarAdapter.setOnRangeSelectedListener(rangeListener);
        priceCalendarAdapter.setOnDayClickInterceptor(dayInterceptor);
        return priceCalendarAdapter;
    }

    /**
     * Returns true only after it has shown a dialog and cleared the selection; otherwise it
     * returns false.
     */
    private DayCardFilter dayInterceptor = new DayCardFilter() {
        public ChangeQuickRedirect patchRedirect;

        @Override
        public boolean test(BaseDayCard day) {
            if (PatchProxy.isSupport(new Object[]{day}, this, patchRedirect, false, "d323cd7fe86b7fc7e5cd4d27f4931a7e", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{day}, this, patchRedirect, false, "d323cd7fe86b7fc7e5cd4d27f4931a7e");
            }
            DayInfo dayModel = day.getPriceCalendarModel();
            if (dayModel instanceof PriceDayModel) {
                // Status 1 marks a day whose new price the dialog shows as under review. Tapping
                // such a day shows that pending price instead of selecting it.
                if (((PriceDayModel) dayModel).getPriceStatus() == 1) {
                    AnalyticsUtils.logClick(getActivity(), "b_5qw74cu9");
                    PricePrepayRecordList priceRecord = ((PriceDayModel) dayModel).getPriceRecord();
                    // Both prices are divided by 100 and rounded up to whole units: 12345 becomes
                    // 124, while 12300 stays 123.
                    long normalSalePrice = new BigDecimal(priceRecord.getNormalSalePrice()).divide(new BigDecimal(100), 0, RoundingMode.UP).longValue();
                    long weekendSalePrice = new BigDecimal(priceRecord.getWeekSalePrice()).divide(new BigDecimal(100), 0, RoundingMode.UP).longValue();
                    // With weekDiff 0, one row labelled 平台价 (platform price) is shown; the empty
                    // weekend title makes showPriceDialog build a one-line message. Otherwise
                    // there are rows for 平日价 (weekday) and 周末价 (weekend).
                    showPriceDialog(priceRecord.getId(), priceRecord.getWeekDiff() == 0 ? "平台价" : "平日价", priceRecord.getWeekDiff() == 0 ? "" : "周末价", ResourceUtils.getString(R.string.mh_str_rmb_symbol) + normalSalePrice, priceRecord.getWeekDiff() == 0 ? "" : ResourceUtils.getString(R.string.mh_str_rmb_symbol) + weekendSalePrice);
                    clearSelection();
                    return true;
                }
            }

            // The first tap anchors the range. On a later tap, any status-1 day from the anchor up
            // to this day, this day excluded, aborts the range with a conflict dialog.
            if (selectedCard == null) {
                selectedCard = day;
            } else if (hasDayOfType(selectedCard.getDate(), day.getDate(), 1)) {
                showReviewConflictDialog();
                clearSelection();
                return true;
            }
            return false;
        }
    };

    /**
     * Runs when a range is completed. A one-day range labels its day 开始/结束 (start/end), and a
     * longer one labels both ends separately.
     */
    public DateRangeListener rangeListener = new DateRangeListener() {
        public ChangeQuickRedirect patchRedirect;

        @Override
        public void onRangeChanged(List<Calendar> selCalendars, BaseDayCard startDay, BaseDayCard endDay) {
            if (PatchProxy.isSupport(new Object[]{selCalendars, startDay, endDay}, this, patchRedirect, false, "69cf787bc158c3320a6fecd8794d6726", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{selCalendars, startDay, endDay}, this, patchRedirect, false, "69cf787bc158c3320a6fecd8794d6726");
                return;
            }
            AnalyticsUtils.logClick(getActivity(), "b_3pxi7asi");
            DayDetail endCardModel = new DayDetail();
            if (startDay == endDay) {
                endCardModel.text = "开始/结束";
            } else {
                endCardModel.text = "结束";
                DayDetail startCardModel = new DayDetail();
                startCardModel.text = "开始";
                calendarConfig.getDayMessages().put(startDay.getDate(), startCardModel);
            }
            calendarConfig.getDayMessages().put(endDay.getDate(), endCardModel);
            long start = startDay.getDate().getTimeInMillis();
            long end = endDay.getDate().getTimeInMillis();
            // The bounds are stored ascending: a range picked from the 10th back to the 5th gives
            // startDate on the 5th and endDate on the 10th.
            startDate = start <= end ? start : end;
            endDate = start <= end ? end : start;
            // Clearing the anchor makes the next tap start a new range.
            selectedCard = null;

        }
    };

    /**
     * Handles a single day pick. It wipes every day message, marks this day 开始 (start) and makes
     * the range this day alone.
     */
    public DayCardSelectListener dayClickListener = new DayCardSelectListener() {
        public ChangeQuickRedirect patchRedirect;

        @Override
        public void onDayCardSelected(BaseDayCard card) {
            if (PatchProxy.isSupport(new Object[]{card}, this, patchRedirect, false, "256a117950e59d9da9a1e15dde23cdc0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{card}, this, patchRedirect, false, "256a117950e59d9da9a1e15dde23cdc0");
                return;
            }
            if (priceCalendarAdapter != null) {
                CalendarVerticalAdapter s = priceCalendarAdapter.getCalendar();
                // The analytics click is logged only while the adapter's calendar lacks a first or
                // a last day card.
                if (s != null && (s.getFirstDayCard() == null || s.getLastDayCard() == null)) {
                    AnalyticsUtils.logClick(getActivity(), "b_uvlwxf3j");
                }
            }
            DayDetail cardModel = new DayDetail();
            cardModel.text = "开始";
            calendarConfig.getDayMessages().clear();
            calendarConfig.getDayMessages().put(card.getDate(), cardModel);
            // This is tested before selectedCard is replaced below, so the button is enabled only
            // if an anchor was already held when this day was picked.
            submitButton.setEnabled(selectedCard != null);
            startDate = card.getDate().getTimeInMillis();
            endDate = startDate;
            selectedCard = card;

        }
    };

    /**
     * Undoes any selection. It resets the anchor card's flags, empties the config's start, end,
     * marked dates and day messages, hands the config back, disables submit and redraws. Each
     * interceptor path that returns true calls it.
     */
    private void clearSelection() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "55399e2116e4be1d5077946c97bb11b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "55399e2116e4be1d5077946c97bb11b4");
            return;
        }
        if (selectedCard != null) {
            selectedCard.setIsClicked(false);
            selectedCard.setIsSelected(false);
            selectedCard.setSelectedMessage(null);
            selectedCard = null;
        }
        calendarConfig.setStartDate(null);
        calendarConfig.setEndDate(null);
        calendarConfig.getMarkedDates().clear();
        calendarConfig.getDayMessages().clear();
        calendarCard.setConfig(calendarConfig);
        submitButton.setEnabled(false);
        calendarCard.refresh();
    }

    /**
     * Single-button dialog saying the selected dates may not include dates whose new price is
     * under review. Its button goes to dismissConfirmDialog.
     */
    private void showReviewConflictDialog() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "82269a050da0d0b8a0d7e47da7f0aa2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "82269a050da0d0b8a0d7e47da7f0aa2d");
            return;
        }
        confirmDialog = DialogUtils.createSingleButtonDialog(getActivity(), "", "所选日期不能包含新价格正在审核中的日期","重新选择", v -> dismissConfirmDialog(v));
        DialogUtils.showDialog(confirmDialog);
    }

    /**
     * Logs the click, then closes whatever dialog confirmDialog holds at that moment.
     */
    private void dismissConfirmDialog(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "f0b9062d26c1a66c86db8a3127d2229a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "f0b9062d26c1a66c86db8a3127d2229a");
            return;
        }
        AnalyticsUtils.logClick(getActivity(), "b_qo040upp");
        DialogUtils.dismissDialog(confirmDialog);
    }

    private void showPriceDialog(long id, String title1, String title2, String value1, String value2) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), title1, title2, value1, value2}, this, patchRedirect, false, "b118cb6f7908d6578b3e7403ff736547", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), title1, title2, value1, value2}, this, patchRedirect, false, "b118cb6f7908d6578b3e7403ff736547");
            return;
        }
        // confirmDialog is reused by the price, conflict and blocked dialogs. Only the most recent
        // one is held, and that is the one a dismiss call closes. The new prices under review are
        // the message; the first button withdraws the change, the second opens the contact list.
        String prices = TextUtils.isEmpty(title2) ? title1 + "：" + value1 : title1 + "：" + value1 + "\n" + title2 + "：" + value2;
        confirmDialog = DialogUtils.createTwoButtonDialog(getActivity(), (CharSequence) "新价格审核中", (CharSequence) prices, "撤回改价", "联系业务经理", v -> revokePriceAndDismiss(id, v), v -> openContactList(v));
        DialogUtils.showDialog(confirmDialog);
    }

    /**
     * Starts the revoke request and closes the dialog at once, without waiting. The outcome
     * arrives later in showRevokeResult or toastError.
     */
    private void revokePriceAndDismiss(long id, View view) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), view}, this, patchRedirect, false, "1340595d4e2a719019278b74a62ee390", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), view}, this, patchRedirect, false, "1340595d4e2a719019278b74a62ee390");
            return;
        }
        revokePrice(id);
        DialogUtils.dismissDialog(confirmDialog);
    }

    private void openContactList(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "53b0782fe2e9f339c083e1ead0a9c260", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "53b0782fe2e9f339c083e1ead0a9c260");
            return;
        }
        // Opens the bdContactList route. onReasonContactClick opens the same route from the
        // blocked dialog.
        startActivity(new UriRoutes.ImhotelUriBuilder("bdContactList").toIntent());
    }

    private void revokePrice(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, patchRedirect, false, "1f1c01c2d02a529c742cdfd86a4930cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, patchRedirect, false, "1f1c01c2d02a529c742cdfd86a4930cd");
            return;
        }
        // The request is subscribed on the io scheduler, its result is handled on the main thread,
        // and bindToLifecycle ties it to this fragment's lifecycle.
        ApiClientHub.getInstance(getContext()).revokeChangePrice(id)
                .compose(bindToLifecycle()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(success -> showRevokeResult(success), error -> toastError(error));
    }

    private void showRevokeResult(Boolean success) {
        if (PatchProxy.isSupport(new Object[]{success}, this, patchRedirect, false, "0e69ce5eaf39128d238c5fbaa5087816", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{success}, this, patchRedirect, false, "0e69ce5eaf39128d238c5fbaa5087816");
            return;
        }
        // A false result only shows the failure toast. A true one shows a success dialog whose
        // button reloads the data.
        if (!success) {
            ToastUtils.showToast(R.string.mh_str_price_revoke_failed);
            return;
        }
        revokeDialog = DialogUtils.createSingleButtonDialog(getActivity(), getString(R.string.mh_str_price_revoke_succeed),
                getString(R.string.mh_str_price_revoke_suc_msg), getString(R.string.mh_str_permission_know), v -> dismissRevokeDialog(v));
        revokeDialog.show();

    }

    private void dismissRevokeDialog(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "fb310c2b6bccfaf87a27bd7258d7133e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "fb310c2b6bccfaf87a27bd7258d7133e");
            return;
        }
        // loadData fetches both sources again, so the calendar redraws with the prices as they
        // stand after the revoke.
        loadData();
        DialogUtils.dismissDialog(revokeDialog);
        revokeDialog = null;
    }

    private static void toastError(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, null, patchRedirect, true, "a0f865f314ff8d40c29dcfee64ab7fc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{t}, null, patchRedirect, true, "a0f865f314ff8d40c29dcfee64ab7fc7");
            return;
        }
        // Shows the throwable's message text as a toast.
        ToastUtils.showToast(t.getMessage());
    }

    /**
     * Walks day by day from start up to, but not including, end. It returns true on the first day
     * whose PriceDayModel has the given price status. If start is after end, the two are swapped
     * first. If they are equal, the loop never runs and the result is false. The earlier calendar
     * is advanced in place, so when this returns it holds either the later one or the matching day.
     */
    private boolean hasDayOfType(Calendar start, Calendar end, int type) {
        if (PatchProxy.isSupport(new Object[]{start, end, new Integer(type)}, this, patchRedirect, false, "809efc38aa36ece1bcdc0c7ca8d7a8cc", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{start, end, new Integer(type)}, this, patchRedirect, false, "809efc38aa36ece1bcdc0c7ca8d7a8cc");
        }
        // Days are looked up with Calendar keys through Map.get, so a day is found only when a key
        // in the price map equals the walked calendar.
        Map<Calendar, DayInfo> map = calendarConfig.getPrices();
        if (start.compareTo(end) > 0) {
            Calendar tmp = start;
            start = end;
            end = tmp;
        }
        while (start.compareTo(end) < 0) {
            DayInfo model = map.get(start);
            if (model != null && model instanceof PriceDayModel && ((PriceDayModel) model).getPriceStatus() == type) {
                return true;
            }
            start.add(Calendar.DAY_OF_MONTH, 1);
        }
        return false;
    }

    /**
     * Submit handler. It asks CommissionRateChecker for the rates of the chosen range and stops if
     * none come back. A missing rate is checked before multiple rates, so a range with both
     * problems shows the missing-rate message. Only a range passing both checks reaches
     * openPriceDetail.
     */
    private void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "d245df22a82a37da2a8c1bfb98ede95c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "d245df22a82a37da2a8c1bfb98ede95c");
            return;
        }
        AnalyticsUtils.logClick(getActivity(), "b_xi4jqqe1");
        if (startDate == -1) {
            return;
        }
        Map<String, Long> rates = CommissionRateChecker.getCommissionRates(startDate, endDate, goodsDetail);
        if (rates == null) {
            return;
        }

        if (CommissionRateChecker.isMissingRate(startDate, endDate, goodsDetail)) {
            showBlockedDialog("所选日期缺少佣金率,暂不支持自助修改,请联系业务经理修改", "缺少佣金率");
            return;
        }

        if (CommissionRateChecker.hasMultipleRates(startDate, endDate, goodsDetail)) {
            showBlockedDialog("所选日期包括多个佣金率,暂不支持自助修改,请联系业务经理修改", "多个佣金率");
            return;
        }

        openPriceDetail(rates);
    }

    private CacheOrigin buildCacheOrigin() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1ed7769e645e606385d14dee03fd73b7", 4611686018427387904L)) {
            return (CacheOrigin) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1ed7769e645e606385d14dee03fd73b7");
        }
        CacheOrigin.Builder builder = new CacheOrigin.Builder();
        builder.mode(CacheOrigin.Mode.LOCAL_PREFERRED);
        builder.saveNet(true);
        // Local cache is preferred, network responses are saved, and an entry stays valid for
        // 604800000 ms, which is seven days.
        builder.validMillis(604800000L);
        return builder.build();
    }

    @Override
    public void showTip(String tipsText, boolean show) {
        if (PatchProxy.isSupport(new Object[]{tipsText, new Byte(show ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "3f4fb347dc9eb9578f19ceef2b1903ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tipsText, new Byte(show ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "3f4fb347dc9eb9578f19ceef2b1903ac");
            return;
        }
        // Shows the tip text over the content view, or hides every tip.
        if (show) {
            TipsViewUtils.showMessage(getContentView(), tipsText);
        } else {
            TipsViewUtils.hideAll(getContentView());
        }
    }

    @Override
    public void setLoading(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "10f0392d67a0ff48ca3ffd5269413d3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "10f0392d67a0ff48ca3ffd5269413d3b");
            return;
        }
        if (show) {
            TipsViewUtils.show(getContentView(), TipsType.LOADING);
        } else {
            // Only the loading tip is hidden here, so any other tip stays in place.
            TipsViewUtils.hide(getContentView(), new TipsType[]{TipsType.LOADING});
        }
    }

    @Override
    public void showMessage(String tipsText, boolean show) {
        if (PatchProxy.isSupport(new Object[]{tipsText, new Byte(show ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "e55bf3c838845555be14a7db2afec08f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tipsText, new Byte(show ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "e55bf3c838845555be14a7db2afec08f");
            return;
        }
        if (show) {
            // The message comes with an action that reloads both data sources through reloadData.
            TipsViewUtils.showMessageWithAction(getContentView(), tipsText, () -> reloadData());
        } else {
            TipsViewUtils.hideAll(getContentView());
        }
    }

    private void reloadData() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "84056f874852c73e2730918969a532e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "84056f874852c73e2730918969a532e2");
            return;
        }
        loadData();
    }

    /**
     * reason is one of the two labels passed by bindViews. Both click handlers use it only to
     * choose which analytics event to log.
     */
    private void showBlockedDialog(String content, String reason) {
        if (PatchProxy.isSupport(new Object[]{content, reason}, this, patchRedirect, false, "f10cfda351e3a6827a51f6f620655efa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content, reason}, this, patchRedirect, false, "f10cfda351e3a6827a51f6f620655efa");
            return;
        }
        confirmDialog = DialogUtils.createTwoButtonMessageDialog((Activity) getActivity(), (CharSequence) "暂不支持自助改价", (CharSequence) content, "联系业务经理", "知道了", v -> onReasonContactClick(reason, v), v -> onReasonDismissClick(reason, v));
        DialogUtils.showDialog(confirmDialog);
    }

    private void onReasonContactClick(String reason, View view) {
        if (PatchProxy.isSupport(new Object[]{reason, view}, this, patchRedirect, false, "2a16c0be6f96d3cd0f23d1b9c269209e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reason, view}, this, patchRedirect, false, "2a16c0be6f96d3cd0f23d1b9c269209e");
            return;
        }
        // A reason matching neither label logs nothing, but the contact list still opens.
        if (TextUtils.equals(reason, "缺少佣金率")) {
            AnalyticsUtils.logClick(getActivity(), "b_5g75oddp");
        } else if (TextUtils.equals(reason, "多个佣金率")) {
            AnalyticsUtils.logClick(getActivity(), "b_b6e6clfr");
        }
        startActivity(new UriRoutes.ImhotelUriBuilder("bdContactList").toIntent());
    }

    private void onReasonDismissClick(String reason, View view) {
        if (PatchProxy.isSupport(new Object[]{reason, view}, this, patchRedirect, false, "42ed20664202f3b1c6e3f914ce8cb78a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reason, view}, this, patchRedirect, false, "42ed20664202f3b1c6e3f914ce8cb78a");
            return;
        }
        if (TextUtils.equals(reason, "缺少佣金率")) {
            AnalyticsUtils.logClick(getActivity(), "b_5ya57bsv");
        } else if (TextUtils.equals(reason, "多个佣金率")) {
            AnalyticsUtils.logClick(getActivity(), "b_kd3fagvt");
        }
        DialogUtils.dismissDialog(confirmDialog);
    }

    /**
     * Collects the ids, the chosen range, the title as displayed and the goods' prices and
     * settings into a DetailBean, then opens the price/prepay/detail route with it as JSON under
     * detail_bean.
     */
    private void openPriceDetail(Map<String, Long> commissionRates) {
        if (PatchProxy.isSupport(new Object[]{commissionRates}, this, patchRedirect, false, "178f0593ef6717f9fa14029becdb3f3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{commissionRates}, this, patchRedirect, false, "178f0593ef6717f9fa14029becdb3f3f");
            return;
        }
        DetailBean bean = new DetailBean();
        bean.goodsId = goodsId;
        bean.partnerId = partnerId;
        bean.poiId = poiId;
        bean.startDate = startDate;
        bean.endDate = endDate;
        bean.title = String.valueOf(titleText.getText());
        bean.normalOriginPrice = goodsDetail.getNormalOriginPrice();
        bean.weekOriginPrice = goodsDetail.getWeekOriginPrice();
        bean.weekendDefine = goodsDetail.getWeekendDefine();
        bean.prepayChangePriceMode = goodsDetail.getPrepayChangePriceMode();
        bean.fromWhere = getArguments() != null ? getArguments().getString("fromWhere") : "";
        if (commissionRates != null) {
            // One rate means weekday and weekend are priced alike, so weekDiff is 0 and
            // commissionRate takes whichever of normal or weekend is present. Two rates give
            // weekDiff 1 with each key in its own field. Any other size leaves weekDiff and both
            // rates at 0.
            if (commissionRates.size() == 1) {
                bean.weekDiff = 0;
                if (commissionRates.containsKey("normal")) {
                    bean.commissionRate = commissionRates.get("normal");
                }
                if (commissionRates.containsKey("weekend")) {
                    bean.commissionRate = commissionRates.get("weekend");
                }
            } else if (commissionRates.size() == 2) {
                bean.weekDiff = 1;
                bean.commissionRate = commissionRates.get("normal");
                bean.weekendCommissionRate = commissionRates.get("weekend");
            }
        }
        startActivity(new UriRoutes.ImhotelUriBuilder("price/prepay/detail").appendParam("detail_bean", new Gson().toJson(bean)).toIntent());
    }

    @Override
    public boolean isLoadingRequired() {
        return true;
    }

    @Override
    public Loader<Map<Class, Object>> createLoader() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "21e9813319598e7cea10d4acf0169930", 4611686018427387904L)) {
            return (Loader) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "21e9813319598e7cea10d4acf0169930");
        }
        // Each call returns a new loader, whose callback is set separately through setCallback.
        return new PriceDataLoader();
    }

    /**
     * Fetches the festival notes and the goods detail and hands them together to the callback, so
     * onResult always sees both or an error.
     */
    class PriceDataLoader implements Loader<Map<Class, Object>> {

        public static ChangeQuickRedirect patchRedirect;
        private LoadCallback<Map<Class, Object>> callback;

        private PriceDataLoader() {
            if (PatchProxy.isSupport(new Object[]{PricePrepayCalendarFragment.this}, this, patchRedirect, false, "e20b55af9e081727548af3a3f51f6e73", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{PricePrepayCalendarFragment.this}, this, patchRedirect, false, "e20b55af9e081727548af3a3f51f6e73");
            }
        }

        @Override
        public void setCallback(LoadCallback<Map<Class, Object>> fetchCallback) {
            callback = fetchCallback;
        }

        public LoadCallback<Map<Class, Object>> getCallback() {
            return callback;
        }

        @Override
        public void start() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fba3bef89d04817aeaf08587e6f49c12", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fba3bef89d04817aeaf08587e6f49c12");
                return;
            }
            // The festival data goes through the cache policy from buildCacheOrigin; the goods
            // detail is requested without one.
            rx.Observable festivalObs = ApiClientHub.getInstance(getActivity()).fetchFestival(buildCacheOrigin());
            Calendar cal = DateUtils3.getCurrentCalendar();
            // The goods detail is requested from the first day of the current month, keeping the
            // current time of day, up to showEndDate.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            rx.Observable goodsDetailObs
                    = ApiClientHub.getInstance(getActivity()).fetchPricePrepayGoodsDetail(goodsId,
                    cal.getTimeInMillis(), showEndDate);

            // zip emits only after both requests have answered; an error in either one skips the
            // combine and goes to deliverError instead.
            rx.Observable.zip(festivalObs, goodsDetailObs, (festival, detail) -> combineResult((Map) festival, (PricePrepayGoodsDetail) detail))
                    .compose(PricePrepayCalendarFragment.this.bindToLifecycle())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(result -> deliverResult((Map) result), error -> deliverError((Throwable) error));
        }

        /**
         * Packs both responses under the Class keys that onResult looks for.
         */
        private static Map combineResult(Map festival, PricePrepayGoodsDetail detail) {
            if (PatchProxy.isSupport(new Object[]{festival, detail}, null, patchRedirect, true, "702a28e455fb94dc17df498db72e8bd4", 4611686018427387904L)) {
                return (Map) PatchProxy.accessDispatch(new Object[]{festival, detail}, null, patchRedirect, true, "702a28e455fb94dc17df498db72e8bd4");
            }
            Map<Class, Object> specData = new HashMap<>();
            specData.put(Map.class, festival);
            specData.put(PricePrepayGoodsDetail.class, detail);
            return specData;
        }

        private void deliverResult(Map result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "fcc76c323ce20d1991b98c7f2d7d2bae", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "fcc76c323ce20d1991b98c7f2d7d2bae");
                return;
            }
            // With no callback set, the result is dropped.
            if (getCallback() != null) {
                getCallback().onResult(result, null);
            }
        }

        private void deliverError(Throwable error) {
            if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, "3a38ee95d6802a1ff636fb5afb7ee985", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, "3a38ee95d6802a1ff636fb5afb7ee985");
                return;
            }
            // The error reaches onResult with a null value and the throwable.
            if (getCallback() != null) {
                getCallback().onResult(null, error);
            }
        }

        @Override
        public void cancel() {
            // 请求随页面生命周期解绑（bindToLifecycle），这里无需另行取消
        }

        /**
         * Issues both requests again through start, using the callback already set.
         */
        public void reload() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "131a7974804f0618d0fcd95024ddcd8c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "131a7974804f0618d0fcd95024ddcd8c");
                return;
            }
            start();
        }
    }

    /**
     * Sent to the detail screen as Gson JSON. startDate and endDate are the calendar range in
     * epoch milliseconds.
     */
    public static class DetailBean implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long goodsId;
        public long partnerId;
        public long poiId;
        public long startDate;
        public long endDate;
        public String title;
        public long normalOriginPrice;
        public long weekOriginPrice;
        public List<Integer> weekendDefine;
        public int prepayChangePriceMode;
        public long commissionRate;
        public long weekendCommissionRate;

        public String taskId;
        public float taskTargetPrice;
        public long commissionPrice;
        public long weekendCommissionPrice;
        public String fromWhere;
        /**
         * 0 when a single commission rate covers the range and 1 when separate weekday and weekend
         * rates apply, as set in openPriceDetail.
         */
        public int weekDiff;
    }
}
