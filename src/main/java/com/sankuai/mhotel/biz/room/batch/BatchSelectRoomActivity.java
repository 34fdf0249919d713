/*
 * Lets the user pick a hotel (POI) and tick room types for a batch edit. onCreate reads the chosen
 * POI, date range and single-page flag from the Intent, falls back to the first POI in the
 * room-scope list held by GlobalStore, then calls fetchRoomInfo, which requests 14 days of room
 * status and passes the reply to onRoomInfoLoaded to fill the RecyclerView adapter. The whole-list
 * checkbox, the adapter's listener and onClick all share isWholeItemChecked. The batch button
 * stores the ticked rooms in GlobalStore under "roomBatchSelectRoomType", then either returns a
 * result in single-page mode or opens RoomBatchEditActivity. Choosing another POI goes through
 * SelectPoiListActivity with request code 119 and reloads the list.
 */
package com.sankuai.mhotel.biz.room.batch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.room.RoomGoodsWrapper;
import com.sankuai.mhotel.egg.bean.room.SimpleRoomInfo;
import com.sankuai.mhotel.egg.component.AuthPoiSelector;
import com.sankuai.mhotel.egg.component.SpecialCheckBox;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.component.poiselector.SelectPoiListActivity;
import com.sankuai.mhotel.egg.component.recyclerview.DividerItemDecoration;
import com.sankuai.mhotel.egg.global.GlobalStore;
import com.sankuai.mhotel.egg.global.AuthScope;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchSelectRoomActivity extends BaseToolbarActivity implements View.OnClickListener {
    /**
     * One day in milliseconds, 86,400,000; the trailing l makes the product a long so day
     * arithmetic on epoch millis stays in long.
     */
    public static final long ONE_DAY = 24 * 3600 * 1000l;
    /**
     * Number of days requested per fetch: the end date is begin plus 13 days, so the range covers
     * 14 calendar days inclusive.
     */
    public static final int PAGE_SIZE = 14;
    /**
     * Before this hour of the day, createCalendar still treats the current date as the previous
     * day.
     */
    public static final int BEFORE_DAY_HOUR = 6;
    /**
     * Request code used when single-page mode starts this screen for a result, so the caller can
     * match it in its onActivityResult.
     */
    public static final int REQUEST_CODE = 110;
    /**
     * When set and PatchProxy.isSupport accepts a call, each guarded method forwards its arguments
     * to accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private AuthPoiSelector authPoiSelector;
    private RecyclerView recyclerView;
    private BatchSelectRoomAdapter batchSelectRoomAdapter;
    private SpecialCheckBox wholeCheckBox;
    /**
     * Mirrors the whole-list checkbox; written by the adapter listener, by onRoomInfoLoaded in
     * single-page mode and by the whole_item click.
     */
    private boolean isWholeItemChecked;
    private PoiInfo selectPoiInfo;
    /**
     * Start and end of the date range, only passed on to RoomBatchEditActivity; both are 0 when
     * the Intent carries no dates.
     */
    private long mStartDate;
    private long mEndDate;
    private LinearLayout wholeLayout;
    private Button batchBtn;
    private boolean isSinglePage;

    /**
     * Launches without a date range, so the screen reads 0 for both dates. In single-page mode the
     * context is cast to Activity for startActivityForResult, so it must be one.
     */
    public static void runActivity(Context context, PoiInfo selectPoiInfo, boolean iSinglePage) {
        if (PatchProxy.isSupport(new Object[]{context, selectPoiInfo, new Byte(iSinglePage ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "4b3e46b56d87bf8980616da2097e9a12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, selectPoiInfo, new Byte(iSinglePage ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "4b3e46b56d87bf8980616da2097e9a12");
            return;
        }
        Intent intent = new Intent(context, BatchSelectRoomActivity.class);
        intent.putExtra("selectPoi", selectPoiInfo);
        intent.putExtra("is_single_page", iSinglePage);
        if (iSinglePage) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Same as the other runActivity but also carries the date range that the batch button later
     * forwards to RoomBatchEditActivity.
     */
    public static void runActivity(Context context, PoiInfo selectPoiInfo, long startTime, long endTime, boolean iSinglePage) {
        if (PatchProxy.isSupport(new Object[]{context, selectPoiInfo, new Long(startTime), new Long(endTime), iSinglePage ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "f102027e6bd1d0a6288c448175d1f4e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, selectPoiInfo, new Long(startTime), new Long(endTime), iSinglePage ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "f102027e6bd1d0a6288c448175d1f4e7");
            return;
        }
        Intent intent = new Intent(context, BatchSelectRoomActivity.class);
        intent.putExtra("selectPoi", selectPoiInfo);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("is_single_page", iSinglePage);
        if (iSinglePage) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_batch_select_room;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "697c1bd1f4648958f92b9e50d9382ef3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "697c1bd1f4648958f92b9e50d9382ef3");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("选择房型");
        authPoiSelector = (AuthPoiSelector) findViewById(R.id.layout_poi_select);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        wholeCheckBox = (SpecialCheckBox) findViewById(R.id.whole_check_box);
        wholeLayout = (LinearLayout) findViewById(R.id.whole_item);
        batchBtn = (Button) findViewById(R.id.batch_change_btn);
        wholeLayout.setOnClickListener(this);
        batchBtn.setOnClickListener(this);
        if (getIntent() != null) {
            selectPoiInfo = (PoiInfo) getIntent().getSerializableExtra("selectPoi");
            mStartDate = getIntent().getLongExtra("startTime", 0L);
            mEndDate = getIntent().getLongExtra("endTime", 0L);
            isSinglePage = getIntent().getBooleanExtra("is_single_page", false);
            // In single-page mode the batch button starts enabled, before any room is ticked; the
            // adapter listener can later change it.
            if (isSinglePage) {
                batchBtn.setEnabled(true);
            }
        }

        // Room-scope POI list kept in GlobalStore; if it is absent the method returns here, so no
        // selector is set up and no rooms are requested.
        List<PoiInfo> poiInfos = (List<PoiInfo>) GlobalStore.getInstance().get(AuthScope.ROOM.getValue());
        if (poiInfos == null) {
            return;
        }
        // A missing POI or one with id 0 counts as no selection: the first POI in the list is used
        // and recorded in merchantStore as the selected room-scope POI.
        if (selectPoiInfo == null || selectPoiInfo.getPoiId() == 0) {
            selectPoiInfo = poiInfos.get(0);
            merchantStore.setSelectedPrepayAuthPoi(AuthScope.ROOM.getValue(), selectPoiInfo);
        }
        // The POI selector is shown only when there is more than one POI to choose from.
        if (poiInfos.size() > 1) {
            authPoiSelector.setVisibility(View.VISIBLE);
            authPoiSelector.setPoiInfos(poiInfos);
            authPoiSelector.setSelectItem(selectPoiInfo);
            authPoiSelector.setOnPoiLayoutClickListener(clickedPoi -> onPoiLayoutClick(poiInfos, clickedPoi));
        } else {
            authPoiSelector.setVisibility(View.GONE);
        }
        fetchRoomInfo();
    }

    /**
     * Publishes the POI list to GlobalStore for the picker screen and starts it with request code
     * 119, passing the current selection; the chosen POI comes back through onActivityResult.
     */
    final void onPoiLayoutClick(List list, PoiInfo selectPoiInfo) {
        if (PatchProxy.isSupport(new Object[]{list, selectPoiInfo}, this, changeQuickRedirect, false, "7cff27aabc4a8acd4e7d50850c0292c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list, selectPoiInfo}, this, changeQuickRedirect, false, "7cff27aabc4a8acd4e7d50850c0292c7");
            return;
        }
        GlobalStore.getInstance().setPoiList(list);
        startActivityForResult(SelectPoiListActivity.createIntent(this, null, this.selectPoiInfo), 119);
    }

    /**
     * Returns true only when every room is checked; an empty list also returns true because the
     * loop finds nothing unchecked.
     */
    private boolean isWholeChecked(List<SimpleRoomInfo> rooms) {
        if (PatchProxy.isSupport(new Object[]{rooms}, this, changeQuickRedirect, false, "983fc6fa7152f1c7cf753bfde62a447a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{rooms}, this, changeQuickRedirect, false, "983fc6fa7152f1c7cf753bfde62a447a")).booleanValue();
        }
        for (SimpleRoomInfo simpleRoomInfo : rooms) {
            if (!simpleRoomInfo.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the request from the selected POI and a day-start range, runs it on the io scheduler
     * and delivers the reply on the main thread to onRoomInfoLoaded, or to onRoomInfoError on
     * failure. Dates are sent as epoch milliseconds in string form.
     */
    private void fetchRoomInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4be87b042fefb53f0935b02b2fabd940", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4be87b042fefb53f0935b02b2fabd940");
            return;
        }
        long begin = createStartDate();
        Map<String, String> params = new HashMap<>();
        params.put("partnerId", String.valueOf(selectPoiInfo.getPartnerId()));
        params.put("poiId", String.valueOf(selectPoiInfo.getPoiId()));
        params.put("beginDate", String.valueOf(begin));
        // End date example: with begin B, end is B + 13 × 86,400,000 = B + 1,123,200,000 ms, the
        // start of the 14th day.
        params.put("endDate", String.valueOf(begin + (PAGE_SIZE - 1) * ONE_DAY));
        params.put("roomCategory", String.valueOf(1));
        (ApiClientHub.getInstance(this).fetchRoomStatusList(params)).compose(this.<RoomGoodsWrapper>avoidStateLoss()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onRoomInfoLoaded, BatchSelectRoomActivity::onRoomInfoError);
    }

    /**
     * The first reply builds the adapter, its listener, the layout manager and the divider; later
     * replies, such as after a POI change, only replace the rooms through setRooms.
     */
    final void onRoomInfoLoaded(RoomGoodsWrapper roomGoodsWrapper) {
        if (PatchProxy.isSupport(new Object[]{roomGoodsWrapper}, this, changeQuickRedirect, false, "8dadf5c8a965db291ef664c6faff9613", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{roomGoodsWrapper}, this, changeQuickRedirect, false, "8dadf5c8a965db291ef664c6faff9613");
            return;
        }
        List<SimpleRoomInfo> rooms = roomGoodsWrapper.getSimpleRoomInfos();
        if (batchSelectRoomAdapter == null) {
            batchSelectRoomAdapter = new BatchSelectRoomAdapter();
            // The adapter reports when its all-checked state changes, which updates both the
            // checkbox and isWholeItemChecked, and whether the batch button should be enabled.
            batchSelectRoomAdapter.setOnSelectChangeListener(new BatchSelectRoomAdapter.OnSelectChangeListener() {
                public ChangeQuickRedirect quickRedirectHandle;

                @Override
                public void onWholeCheckedChanged(boolean checked) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, quickRedirectHandle, false, "087928f0bcbaf1ef3b00549a81ec7ebf", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, quickRedirectHandle, false, "087928f0bcbaf1ef3b00549a81ec7ebf");
                        return;
                    }
                    wholeCheckBox.setChecked(checked);
                    isWholeItemChecked = checked;
                }

                @Override
                public void onBatchEnableChanged(boolean batchEnabled) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(batchEnabled ? (byte) 1 : (byte) 0)}, this, quickRedirectHandle, false, "ef1e3c33c64f57e79e9a50c3bef6461a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(batchEnabled ? (byte) 1 : (byte) 0)}, this, quickRedirectHandle, false, "ef1e3c33c64f57e79e9a50c3bef6461a");
                        return;
                    }
                    batchBtn.setEnabled(batchEnabled);
                }
            });
            recyclerView.setAdapter(batchSelectRoomAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this));
            // Only on the first load in single-page mode, rooms whose roomId matches one saved
            // earlier under "roomBatchSelectRoomType" by the batch button are pre-ticked; the
            // nested loop compares every fetched room against every saved one.
            if (isSinglePage) {
                List<SimpleRoomInfo> roomList = (List<SimpleRoomInfo>) GlobalStore.getInstance().get("roomBatchSelectRoomType");
                for (SimpleRoomInfo simpleRoomInfo : rooms) {
                    for (SimpleRoomInfo roomInfo : roomList) {
                        if (simpleRoomInfo.getRoomId() == roomInfo.getRoomId()) {
                            simpleRoomInfo.setChecked(true);
                        }
                    }
                }
                // Recomputed after pre-ticking, so the whole checkbox is on only if every fetched
                // room matched a saved one.
                isWholeItemChecked = isWholeChecked(rooms);
                wholeCheckBox.setChecked(isWholeItemChecked);
            }
        }
        batchSelectRoomAdapter.setRooms(rooms);
        // The whole-list row becomes visible only once room data has arrived.
        wholeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Static handler that only shows a toast; the list keeps whatever it showed before.
     */
    static void onRoomInfoError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "727f1751b04dc18112c0ddb69315ce4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "727f1751b04dc18112c0ddb69315ce4b");
            return;
        }
        ToastUtils.showToast("房型加载失败，请稍后重试");
    }

    /**
     * Current time, moved back one day when the hour is below BEFORE_DAY_HOUR. Example: at 05:59
     * the hour is 5, which is below 6, so 86,400,000 ms are subtracted, giving yesterday at 05:59;
     * at 06:00 the calendar is left unchanged.
     */
    public Calendar createCalendar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88c6a78013c0876f2b746580794451ec", 4611686018427387904L)) {
            return (Calendar) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88c6a78013c0876f2b746580794451ec");
        }
        Calendar calendar = DateUtils3.getCurrentCalendar();
        if (calendar.get(Calendar.HOUR_OF_DAY) < BEFORE_DAY_HOUR) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() - ONE_DAY);
        }
        return calendar;
    }

    /**
     * Start of the day chosen by createCalendar via DateUtils3.getDayStart; at 02:00 this gives
     * the start of the previous day, at 09:00 the start of today.
     */
    public long createStartDate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1cf7ca5c6df56d8874d7083ecccc3a7f", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1cf7ca5c6df56d8874d7083ecccc3a7f")).longValue();
        }
        Calendar todayCalendar = createCalendar();
        return DateUtils3.getDayStart(todayCalendar.getTimeInMillis());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "274cf12318a37e521965acc47abd0ece", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "274cf12318a37e521965acc47abd0ece");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only the POI picker's reply (request 119) with data is handled here.
        if (requestCode == 119 && data != null) {
            PoiInfo poiInfo = (PoiInfo) data.getSerializableExtra("select_item");
            // Reloads only when the POI or partner id differs, so picking the same POI again keeps
            // the current ticks.
            if (poiInfo.getPoiId() != selectPoiInfo.getPoiId() || poiInfo.getPartnerId() != selectPoiInfo.getPartnerId()) {
                selectPoiInfo = poiInfo;
                authPoiSelector.setSelectItem(selectPoiInfo);
                merchantStore.setSelectedPrepayAuthPoi(AuthScope.ROOM.getValue(), selectPoiInfo);
                fetchRoomInfo();
                // Unticks the whole checkbox, since a new room list is about to replace the
                // current one.
                wholeCheckBox.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "517e8eb304b017fa60666d5b8a54d2e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "517e8eb304b017fa60666d5b8a54d2e7");
            return;
        }
        switch (v.getId()) {
            case R.id.whole_item:
                // Nothing to toggle before the first load or when the list is empty.
                if (batchSelectRoomAdapter == null || CollectionUtils.isEmpty(batchSelectRoomAdapter.getRooms())) {
                    return;
                }
                // Order matters: every step uses the old flag to set its negation, and the flag is
                // flipped last. Example: with the flag false, the checkbox and all rooms become
                // checked, the button is enabled, then the flag becomes true. Flipping first would
                // reverse every step.
                wholeCheckBox.setChecked(!isWholeItemChecked);
                List<SimpleRoomInfo> rooms = batchSelectRoomAdapter.getRooms();
                for (SimpleRoomInfo simpleRoomInfo : rooms) {
                    simpleRoomInfo.setChecked(!isWholeItemChecked);
                }
                batchSelectRoomAdapter.setRooms(rooms);
                batchBtn.setEnabled(!isWholeItemChecked);
                isWholeItemChecked = !isWholeItemChecked;
                break;
            case R.id.batch_change_btn:
                // the room list may not be loaded yet
                if (batchSelectRoomAdapter == null) {
                    return;
                }
                // Collects the ticked rooms and stores them in GlobalStore, replacing any earlier
                // selection; onRoomInfoLoaded reads this list back in single-page mode.
                List<SimpleRoomInfo> roomList = new ArrayList<>();
                for (SimpleRoomInfo simpleRoomInfo : batchSelectRoomAdapter.getRooms()) {
                    if (simpleRoomInfo.isChecked()) {
                        roomList.add(simpleRoomInfo);
                    }
                }
                GlobalStore.getInstance().put("roomBatchSelectRoomType", roomList);
                // Single-page mode returns RESULT_OK with only the selected POI in the Intent; the
                // rooms travel through GlobalStore instead.
                if (isSinglePage) {
                    Intent intent = new Intent();
                    intent.putExtra("selectPoi", selectPoiInfo);
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                } else {
                    // Otherwise logs an analytics event and opens the edit screen with the POI and
                    // the date range received at launch.
                    AnalyticsUtils.trackEvent("b_pu0189n1", "c_g4u73v5y");
                    RoomBatchEditActivity.runActivity(this, selectPoiInfo, mStartDate, mEndDate);
                }
                break;
        }
    }
}
