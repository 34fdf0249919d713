/*
 * Screen that applies one batch change to a chosen set of rooms over a date range: open them,
 * close them or leave their state as it is, and optionally change a count limit through a
 * plus/minus dial. The room list comes from GlobalStore, and the POI and dates come from the
 * launching intent. On start, and again whenever the rooms or the dates are reselected, two check
 * requests (for OPEN and for CLOSE) and one statistics request are sent. The check results drive
 * the error banner for the chosen state, and the statistics set the dial's bounds and default. The
 * state shared by the handlers is operator, limitChangeType and the last results. Commit sends
 * everything in one batchOperate request, and on success the screen returns to a list screen with
 * a refresh flag.
 */
package com.sankuai.mhotel.biz.room.batch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.room.RoomManagerActivity;
import com.sankuai.mhotel.biz.room.model.RoomBatchCheckResult;
import com.sankuai.mhotel.biz.room.model.RoomBatchOperateParams;
import com.sankuai.mhotel.biz.room.model.RoomCommonBodyParams;
import com.sankuai.mhotel.biz.room.model.RoomExchangeStatisticsResult;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.room.SimpleRoomInfo;
import com.sankuai.mhotel.egg.component.ExpandableTextView;
import com.sankuai.mhotel.egg.component.NewPlusSubtractionWidget;
import com.sankuai.mhotel.egg.component.PlusSubtractionWidget;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.component.listselectdialog.ListSelectDialogFragment;
import com.sankuai.mhotel.egg.global.GlobalStore;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParams;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DateUtils2;
import com.sankuai.mhotel.egg.utils.DateUtils3;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Network calls below are composed with bindToLifecycle() from the base activity and observed on
 * the main thread, so every result handler may touch views directly.
 */
public class RoomBatchEditActivity extends BaseToolbarActivity {
    /**
     * Static hook that PatchProxy consults at the top of every method; when PatchProxy.isSupport
     * reports a redirect, the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ExpandableTextView roomTypeText;
    private TextView reselectRoomType;

    private TextView calendarText;
    private TextView reselectCalendar;

    private RadioGroup changeStateRadioGroup;
    private LinearLayout changeStateErrorContainer;
    private TextView changeStateErrorText, changeStateErrorViewDetailButton;

    private TextView changeLimitTotalCountSelector;
    private TextView changeLimitTotalCountUnit;
    private TextView changeLimitTotalCountError;
    private NewPlusSubtractionWidget changeLimitTotalCountDial;
    private TextView commitButton;

    /**
     * POI whose partnerId and poiId go into every request and analytics payload; most methods
     * dereference it without a null check, so it must be set before they run.
     */
    private PoiInfo selectPoiInfo;
    /**
     * Rooms read from GlobalStore; both request builders iterate this list, so it must be non-null
     * once onCreate passes its guard.
     */
    private List<SimpleRoomInfo> roomInfos;
    private long mStartDate, mEndDate; // 开始和结束日期

    /**
     * One of "OPEN", "CLOSE" or "NOT_CHANGE"; it is set by the radio group and sent as the operate
     * parameter on commit.
     */
    private String operator; // 请求参数: 操作

    /**
     * Option labels for the limit selector, where the label at index i stands for limitChangeType
     * i + 1.
     */
    private ArrayList<String> limitChangeTypeOptions;
    /**
     * Limit change mode from 1 to 5: 1 and 5 hide the dial, 2 sends the dial value as
     * limitTotalCount, and 3 and 4 send it as limitUpdateCount.
     */
    private int limitChangeType;
    /**
     * Last statistics response; while it is null the limit getters return -1 and the dial keeps
     * whatever bounds it already has.
     */
    private RoomExchangeStatisticsResult roomExchangeStatisticsResult; // 各种范围

    /**
     * Always 1 here; it is copied into the check, statistics and operate requests.
     */
    private int roomCategory; //roomtype

    /**
     * Latest OPEN check result with prefixed reasons, or null after that check failed;
     * setChangeStateError reads it while operator is "OPEN".
     */
    private RoomBatchCheckResult openBatchCheckResult;

    /**
     * CLOSE counterpart of openBatchCheckResult, read while operator is "CLOSE".
     */
    private RoomBatchCheckResult closeBatchCheckResult;

    public RoomBatchEditActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0fe38b2d18c810894a5754538d2e7a65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0fe38b2d18c810894a5754538d2e7a65");
            return;
        }
        // Defaults mean "no state change, no limit change", which is the one combination
        // updateCommitBtnState treats as nothing to submit.
        operator = "NOT_CHANGE";
        limitChangeTypeOptions = new ArrayList<>(Arrays.asList(ResourceUtils.getStringArray(R.array.mh_array_room_batch_limit_total_count_options)));
        limitChangeType = 1;
        roomCategory = 1;
    }

    /**
     * Starts the screen with the POI and date range under the keys parseIntent reads; the room
     * list must already be in GlobalStore under "roomBatchSelectRoomType", because no rooms are
     * passed in the intent.
     */
    public static void runActivity(Context context, PoiInfo selectPoiInfo, long startTime, long endTime) {
        if (PatchProxy.isSupport(new Object[]{context, selectPoiInfo, startTime, endTime}, null, changeQuickRedirect, true, "bb4bf9a1ea240ee1f37f0a970fca8fab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, selectPoiInfo, startTime, endTime}, null, changeQuickRedirect, true, "bb4bf9a1ea240ee1f37f0a970fca8fab");
            return;
        }
        Intent intent = new Intent(context, RoomBatchEditActivity.class);
        intent.putExtra("selectPoi", selectPoiInfo);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        context.startActivity(intent);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_room_batch_edit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4ea980c6766b6b1ee845860ed0025571", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4ea980c6766b6b1ee845860ed0025571");
            return;
        }
        // Once super.onCreate has run, the layout from contentLayoutRes is expected to be in
        // place, so the findViewById calls below can resolve.
        super.onCreate(savedInstanceState);
        setToolbarTitle("设置房态库存");

        // Unchecked cast: the store is expected to hold a List of SimpleRoomInfo under this key.
        roomInfos = (List<SimpleRoomInfo>) GlobalStore.getInstance().get("roomBatchSelectRoomType");

        // With no rooms or a bad intent, setup stops here, so no requests are sent and none of the
        // views below are bound.
        if (roomInfos == null || roomInfos.isEmpty() || !parseIntent()) {
            return;
        }

        // Both requests start before the views are looked up; their handlers run later on the main
        // thread and use changeStateErrorContainer and changeLimitTotalCountDial bound below.
        batchCheck();
        exchangeStatistics();

        // Expanding the room list fires an analytics event through onRoomTypeExpandStateChanged;
        // collapsing does nothing.
        roomTypeText = (ExpandableTextView) findViewById(R.id.room_type_text);
        roomTypeText.setOnExpandStateChangeListener(this::onRoomTypeExpandStateChanged);

        calendarText = (TextView) findViewById(R.id.calendar_text);

        reselectRoomType = (TextView) findViewById(R.id.reselect_room_type);
        reselectRoomType.setOnClickListener(this::onReselectRoomTypeClick);

        reselectCalendar = (TextView) findViewById(R.id.reselect_calendar);
        reselectCalendar.setOnClickListener(this::onReselectCalendarClick);

        changeStateRadioGroup = (RadioGroup) findViewById(R.id.change_state_radio_group);
        changeStateErrorContainer = (LinearLayout) findViewById(R.id.change_state_error_container);
        changeStateErrorText = (TextView) findViewById(R.id.change_state_error_text);
        changeStateErrorViewDetailButton = (TextView) findViewById(R.id.change_state_error_view_detail_button);

        changeLimitTotalCountSelector = (TextView) findViewById(R.id.change_limit_total_count_selector);
        changeLimitTotalCountDial = (NewPlusSubtractionWidget) findViewById(R.id.change_limit_total_count_dial);
        changeLimitTotalCountUnit = (TextView) findViewById(R.id.change_limit_total_count_unit);
        changeLimitTotalCountError = (TextView) findViewById(R.id.change_limit_total_count_error);

        commitButton = (TextView) findViewById(R.id.commit_button);

        initViews();
    }

    /**
     * The boolean is the new expanded state, and the event is tracked only on expand.
     */
    final void onRoomTypeExpandStateChanged(TextView textView, boolean z) {
        if (PatchProxy.isSupport(new Object[]{textView, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "710ed0e47cf97e48f607389b5a9e311f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textView, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "710ed0e47cf97e48f607389b5a9e311f");
        } else if (z) {

            AnalyticsUtils.trackEvent("b_3d1iprim", createParamBuilder().build(), getCid());
        }
    }

    /**
     * Tracks the click, then opens room selection for the same POI; the chosen rooms come back
     * through onActivityResult, with the list itself placed in GlobalStore.
     */
    final void onReselectRoomTypeClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f3c596308012d74811556985e8e6fe50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f3c596308012d74811556985e8e6fe50");
            return;
        }

        AnalyticsUtils.trackEvent("b_2rjiz6o9", createParamBuilder().build(), getCid());
        BatchSelectRoomActivity.runActivity(this, selectPoiInfo, true);
    }

    /**
     * Tracks the click, then opens the calendar; the chosen start and end come back as extras
     * through onActivityResult.
     */
    final void onReselectCalendarClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c6ddc0764a4d9e401b72571490fdf7a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c6ddc0764a4d9e401b72571490fdf7a3");
            return;
        }

        AnalyticsUtils.trackEvent("b_fijgazh9", createParamBuilder().build(), getCid());
        RoomBatchCalendarActivity.runActivity(this, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "fa76b4dee76f917c0efb74a89cef7143", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "fa76b4dee76f917c0efb74a89cef7143");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen may return no data, and in that case nothing changes.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Code 110 reloads the POI and room list. It resets the state and limit choices
            // because the old check results and bounds no longer apply, then re-runs both checks
            // and the statistics request.
            if (requestCode == 110) {

                selectPoiInfo = (PoiInfo) data.getSerializableExtra("selectPoi");
                roomInfos = (List<SimpleRoomInfo>) GlobalStore.getInstance().get("roomBatchSelectRoomType");
                renderRoomType();

                // resetUI runs before the new requests so the banner and dial start from "no
                // change" while the responses are pending.
                resetUI();

                batchCheck();
                exchangeStatistics();
            } else if (requestCode == 120) {
                // Code 120 only changes the date range; the user's state and limit choices are
                // kept and revalidated by the new requests.
                mStartDate = data.getLongExtra("startTime", 0L);
                mEndDate = data.getLongExtra("endTime", 0L);
                renderCalendar();

                batchCheck();
                exchangeStatistics();
            }
        }
    }

    /**
     * Returns the state and limit selectors to their defaults. The dial is not refreshed here but
     * by the statistics response that follows.
     */
    private void resetUI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1c104f7cb37bd0baf8412f5c2dafd7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1c104f7cb37bd0baf8412f5c2dafd7d");
            return;
        }
        operator = "NOT_CHANGE";
        // RadioGroup.check notifies the change listener when the checked id changes, so
        // onChangeStateCheckedChanged runs again and updates the banner.
        changeStateRadioGroup.check(R.id.change_state_no_change_radio_button);

        limitChangeType = 1;
        setChangeLimitTotalCountSelector();
        changeLimitTotalCountError.setVisibility(View.GONE);
        updateCommitBtnState();
    }

    /**
     * Returns true only when the intent carries a POI and positive start and end times; on false,
     * onCreate skips all setup.
     */
    private boolean parseIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2590a7716ce3683455e63a3d8e8af19e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2590a7716ce3683455e63a3d8e8af19e")).booleanValue();
        }
        if (getIntent() == null) {
            ToastUtils.showToast(R.string.mh_str_data_error);
            return false;
        }

        selectPoiInfo = (PoiInfo) getIntent().getSerializableExtra("selectPoi");

        mStartDate = getIntent().getLongExtra("startTime", 0L);
        mEndDate = getIntent().getLongExtra("endTime", 0L);

        // A missing POI returns false without a toast, unlike the other failure cases.
        if (selectPoiInfo == null) {
            return false;
        }

        // A zero default from getLongExtra means the extra was absent; the dates are set to today,
        // yet the method still returns false.
        if (mStartDate <= 0 || mEndDate <= 0) {
            ToastUtils.showToast(R.string.mh_str_data_error);
            mStartDate = DateUtils3.today();
            mEndDate = DateUtils3.today();
            return false;
        }

        return true;
    }

    /**
     * Both checks are always requested, whatever the current operator, so switching the radio
     * button later needs no new request.
     */
    private void batchCheck() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cbf8e3b4a0d10ffb79308a008aedb4f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cbf8e3b4a0d10ffb79308a008aedb4f3");
            return;
        }
        batchCheck("OPEN");
        batchCheck("CLOSE");
    }

    /**
     * Builds the shared body for one check with the POI, dates, every room id and the category;
     * the operator parameter shadows the field, so each request carries its own value.
     */
    private void batchCheck(String operator) {
        if (PatchProxy.isSupport(new Object[]{operator}, this, changeQuickRedirect, false, "87eb730350847ee89a15c4889a72e5c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{operator}, this, changeQuickRedirect, false, "87eb730350847ee89a15c4889a72e5c6");
            return;
        }
        RoomCommonBodyParams params = new RoomCommonBodyParams();

        params.partnerId = selectPoiInfo.getPartnerId();
        params.poiId = selectPoiInfo.getPoiId();
        params.startDate = mStartDate;
        params.endDate = mEndDate;
        params.setOperator(operator);

        for (SimpleRoomInfo roomInfo : roomInfos) {
            params.addRoomId(roomInfo.getRoomId());
        }

        params.roomCategory = roomCategory;
        // The lambdas capture this call's operator, so each response is stored in the matching
        // open or close slot even if the two replies arrive in either order.
        ApiClientHub.getInstance(this).batchCheck(params).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> handleBatchCheckResult(operator, result), throwable -> handleBatchCheckError(operator, throwable));
    }

    /**
     * A null body counts as a failure for that operator; otherwise the prefixed result is stored
     * and the banner is recomputed.
     */
    final void handleBatchCheckResult(String str, RoomBatchCheckResult roomBatchCheckResult) {
        if (PatchProxy.isSupport(new Object[]{str, roomBatchCheckResult}, this, changeQuickRedirect, false, "ca9549ca54d39233ab352dda3b7fde38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, roomBatchCheckResult}, this, changeQuickRedirect, false, "ca9549ca54d39233ab352dda3b7fde38");
        } else if (roomBatchCheckResult == null) {
            onBatchCheckError(str);
        } else {
            // An operator other than "OPEN" or "CLOSE" stores nothing but still refreshes the
            // banner.
            if ("OPEN".equals(str)) {
                openBatchCheckResult = dealWithCheckResult(str, roomBatchCheckResult);
            } else if ("CLOSE".equals(str)) {
                closeBatchCheckResult = dealWithCheckResult(str, roomBatchCheckResult);
            }
            onBatchCheckSucceeded();
        }
    }

    /**
     * Any request error clears the stored result for that operator and shows a network toast.
     */
    final void handleBatchCheckError(String str, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{str, th}, this, changeQuickRedirect, false, "9fa2763c95ba24bb897f52d9296470f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, th}, this, changeQuickRedirect, false, "9fa2763c95ba24bb897f52d9296470f8");
        } else {
            onBatchCheckError(str);
        }
    }

    /**
     * Adds an operator-specific prefix to each non-null reason description, changing the result
     * object in place, and returns that same object.
     */
    private RoomBatchCheckResult dealWithCheckResult(String str, RoomBatchCheckResult bizResult) {
        String str2;
        if (PatchProxy.isSupport(new Object[]{str, bizResult}, this, changeQuickRedirect, false, "ac7a5e06e45a0680f526e8d4c16b3fa1", 4611686018427387904L)) {
            return (RoomBatchCheckResult) PatchProxy.accessDispatch(new Object[]{str, bizResult}, this, changeQuickRedirect, false, "ac7a5e06e45a0680f526e8d4c16b3fa1");
        }

        // With no reasons there is nothing to prefix, and a null bizResult is returned unchanged.
        if (bizResult == null || CollectionUtils.isEmpty(bizResult.getNotPassedReason())) {
            return bizResult;
        }
        // An operator that is neither "OPEN" nor "CLOSE" gets an empty prefix, so its descriptions
        // stay as they are.
        if ("OPEN".equals(str)) {
            str2 = "不可开房原因-";
        } else {
            str2 = "CLOSE".equals(str) ? "不可关房原因-" : "";
        }
        for (RoomBatchCheckResult.RoomBatchCheckDeniedClass roomBatchCheckDeniedClass : bizResult.getNotPassedReason()) {
            if (roomBatchCheckDeniedClass != null && roomBatchCheckDeniedClass.desc != null) {
                roomBatchCheckDeniedClass.desc = str2 + roomBatchCheckDeniedClass.desc;
            }
        }
        return bizResult;
    }

    /**
     * Collects the current selections into one operate request; the state goes in through the
     * constructor, and the dial value is sent only for the limit modes that use it.
     */
    private void batchCommit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "968d858135981be8e8c4f737cf7c9daa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "968d858135981be8e8c4f737cf7c9daa");
            return;
        }
        RoomBatchOperateParams params = new RoomBatchOperateParams(operator);
        params.poiId = selectPoiInfo.getPoiId();
        params.partnerId = selectPoiInfo.getPartnerId();

        params.roomIds = getRoomIds();

        params.roomCategory = roomCategory;
        params.limitChangeType = limitChangeType;
        params.startDate = mStartDate;
        params.endDate = mEndDate;

        // Example: mode 2 with the dial at 8 sends limitTotalCount 8; mode 3 or 4 with the dial at
        // 8 sends limitUpdateCount 8; modes 1 and 5 send neither field.
        if (limitChangeType != 1) {
            if (limitChangeType == 2) {
                params.limitTotalCount = changeLimitTotalCountDial.getNumber();
            } else if (limitChangeType == 3 || limitChangeType == 4) {
                params.limitUpdateCount = changeLimitTotalCountDial.getNumber();
            }
        }
        // The error handler is a static method reference, because it only shows a toast and needs
        // no activity state.
        ApiClientHub.getInstance(this).batchOperate(params).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleBatchCommitResult, RoomBatchEditActivity::handleBatchCommitError);
    }

    /**
     * A true result leaves this screen; a false one keeps it open with a failure toast so the user
     * can try again.
     */
    final void handleBatchCommitResult(Boolean bool) {
        if (PatchProxy.isSupport(new Object[]{bool}, this, changeQuickRedirect, false, "25c2f171735ff12a483cab89898d3fcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bool}, this, changeQuickRedirect, false, "25c2f171735ff12a483cab89898d3fcc");
            return;
        }
        if (bool.booleanValue()) {
            // The return target depends on the POI's gerMrnRoom flag: the batch calendar screen
            // when true, otherwise the room manager.
            Intent intent = new Intent(this, selectPoiInfo.gerMrnRoom() ? RoomBatchCalendarActivity.class : RoomManagerActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The extras tell the target it was reached from here and should refresh; with
            // SINGLE_TOP an existing instance gets them through onNewIntent.
            intent.putExtra("refresh", true);
            intent.putExtra("fromWhere", RoomBatchEditActivity.class.getSimpleName());
            startActivity(intent);
            // The toast is delayed, which gives the target time to come to the front before it
            // appears.
            ToastUtils.showToastDelayed("修改成功", 200L);
            finish();
        } else {
            ToastUtils.showToast("修改失败");
        }
    }

    /**
     * Shows the deepest cause's message from the throwable as the toast text.
     */
    static void handleBatchCommitError(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, null, changeQuickRedirect, true, "41751ede32031ef99ef72ecdf1b1287a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{th}, null, changeQuickRedirect, true, "41751ede32031ef99ef72ecdf1b1287a");
        } else {
            ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(th));
        }
    }

    /**
     * Runs after either check succeeds, so the banner reflects whichever results have arrived so
     * far.
     */
    private void onBatchCheckSucceeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "843d7df7c6cff6c82f108ac14d9bfc0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "843d7df7c6cff6c82f108ac14d9bfc0a");
        } else {
            setChangeStateError();
        }
    }

    /**
     * Clearing the stored result hides the banner for that operator the next time
     * setChangeStateError runs, since a null result never shows the error.
     */
    private void onBatchCheckError(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "84a0c7a9161bd8404497fdb47c7d533d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "84a0c7a9161bd8404497fdb47c7d533d");
            return;
        }
        ToastUtils.showToast(R.string.mh_str_net_error);
        if ("OPEN".equals(str)) {
            openBatchCheckResult = null;
        } else if ("CLOSE".equals(str)) {
            closeBatchCheckResult = null;
        }
    }

    /**
     * Same request body as batchCheck but with no operator; the response supplies the numbers the
     * limit getters use for dial bounds.
     */
    private void exchangeStatistics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ea91c00143b06cc867a21b4bde5fa49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ea91c00143b06cc867a21b4bde5fa49");
            return;
        }
        RoomCommonBodyParams params = new RoomCommonBodyParams();

        params.partnerId = selectPoiInfo.getPartnerId();
        params.poiId = selectPoiInfo.getPoiId();
        params.startDate = mStartDate;
        params.endDate = mEndDate;

        for (SimpleRoomInfo roomInfo : roomInfos) {
            params.addRoomId(roomInfo.getRoomId());
        }

        params.roomCategory = roomCategory;
        ApiClientHub.getInstance(this).exchangeStatistics(params).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleExchangeStatisticsResult, this::handleExchangeStatisticsError);
    }

    /**
     * A null body goes down the error path; otherwise the result is stored before the dial is
     * rebuilt, since the limit getters read this field.
     */
    final void handleExchangeStatisticsResult(RoomExchangeStatisticsResult roomExchangeStatisticsResult) {
        if (PatchProxy.isSupport(new Object[]{roomExchangeStatisticsResult}, this, changeQuickRedirect, false, "379a98f7e76e54a48af821fb01ca4050", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{roomExchangeStatisticsResult}, this, changeQuickRedirect, false, "379a98f7e76e54a48af821fb01ca4050");
        } else if (roomExchangeStatisticsResult == null) {
            onExchangeStatisticsError();
        } else {
            this.roomExchangeStatisticsResult = roomExchangeStatisticsResult;
            onExchangeStatisticsSucceeded();
        }
    }

    final void handleExchangeStatisticsError(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "326ece44a9a9fb030a0ce942d572a693", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "326ece44a9a9fb030a0ce942d572a693");
        } else {
            onExchangeStatisticsError();
        }
    }

    /**
     * The old limits are cleared first so bounds from an earlier room or date selection cannot
     * clamp the new ones; for modes 1 and 5 the getters return -1, so the dial stays unbounded.
     */
    private void onExchangeStatisticsSucceeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba5d0e3cb26f06fba20e7455f98561c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba5d0e3cb26f06fba20e7455f98561c5");
            return;
        }
        changeLimitTotalCountDial.clearLimits();
        setChangeLimitTotalCountDial();
    }

    /**
     * The previous statistics field is left as it is; only the dial is reset and a network toast
     * is shown.
     */
    private void onExchangeStatisticsError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "112093eac1e347f07aee3e3af238cae8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "112093eac1e347f07aee3e3af238cae8");
            return;
        }
        ToastUtils.showToast(R.string.mh_str_net_error);
        changeLimitTotalCountDial.reset();
    }

    /**
     * Fills the labels from the current state and then attaches listeners, so this first render
     * does not fire any change callbacks.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f0d9af096a8a6eca266ecd341af218d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f0d9af096a8a6eca266ecd341af218d");
            return;
        }
        renderRoomType();
        renderCalendar();

        changeStateRadioGroup.setOnCheckedChangeListener(this::onChangeStateCheckedChanged);

        // The selector label comes from limitChangeType, which is 1 at this point, so it shows the
        // first option.
        setChangeLimitTotalCountSelector();
        changeLimitTotalCountSelector.setOnClickListener(this::onChangeLimitTotalCountSelectorClick);

        // The dial starts reset; its bounds and visibility are set once the statistics response
        // arrives.
        changeLimitTotalCountDial.reset();
        changeLimitTotalCountDial.setOnOperateListener(new PlusSubtractionWidget.OnOperateListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onValueChanged(View view, int number) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(number)}, this, changeQuickRedirect, false, "92072540379f6eb48376db2a07688f65", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(number)}, this, changeQuickRedirect, false, "92072540379f6eb48376db2a07688f65");
                } else if (number > changeLimitTotalCountDial.getDownLimit() && number < changeLimitTotalCountDial.getUpLimit()) {
                    // The error text is hidden only when the value is strictly inside the bounds;
                    // for example, with bounds 8 to 100 a value of 9 hides it, while 8 leaves it
                    // showing.
                    changeLimitTotalCountError.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMaxReached(View view, int number) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(number)}, this, changeQuickRedirect, false, "15a0c4dd882d8051975803b149fa41b1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(number)}, this, changeQuickRedirect, false, "15a0c4dd882d8051975803b149fa41b1");
                    return;
                }
                // Without statistics there are no meaningful bounds to report, so no message is
                // shown.
                if (roomExchangeStatisticsResult == null) {
                    changeLimitTotalCountError.setVisibility(View.GONE);
                    return;
                }
                String error = null;
                // Modes 2 and 3 report a fixed ceiling of 100, while mode 4 reports gapValueMin,
                // the same value getLimitCountMaxLimit uses for mode 4 when not every room is
                // unlimited.
                if (limitChangeType == 2) {
                    error = getString(R.string.mh_str_room_batch_change_limit_total_count_error_max, 100);
                } else if (limitChangeType == 3) {
                    error = getString(R.string.mh_str_room_batch_change_limit_total_count_error_max, 100);
                } else if (limitChangeType == 4) {
                    error = getString(R.string.mh_str_room_batch_change_limit_total_count_error_reduce_max, roomExchangeStatisticsResult.getGapValueMin());
                }
                if (error != null) {
                    changeLimitTotalCountError.setVisibility(View.VISIBLE);
                    changeLimitTotalCountError.setText(error);
                } else {
                    changeLimitTotalCountError.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMinReached(View view, int number) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(number)}, this, changeQuickRedirect, false, "644871ca755fbbf081d83ed0590323e6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(number)}, this, changeQuickRedirect, false, "644871ca755fbbf081d83ed0590323e6");
                    return;
                }
                // Only mode 2 has a lower bound worth reporting; for modes 3 and 4 the floor is 0
                // and the message stays hidden.
                if (roomExchangeStatisticsResult == null) {
                    changeLimitTotalCountError.setVisibility(View.GONE);
                    return;
                }
                String error = null;
                // The number in the message is remainCountMax, which getLimitCountMinLimit also
                // uses as the mode 2 floor.
                if (limitChangeType == 2) {
                    error = getString(R.string.mh_str_room_batch_change_limit_total_count_error_min, roomExchangeStatisticsResult.getRemainCountMax());
                }
                if (error != null) {
                    changeLimitTotalCountError.setVisibility(View.VISIBLE);
                    changeLimitTotalCountError.setText(error);
                } else {
                    changeLimitTotalCountError.setVisibility(View.GONE);
                }
            }
        });

        commitButton.setOnClickListener(this::onCommitClick);
    }

    /**
     * Maps the checked button to the operator value; the enable state and the banner both depend
     * on it, so both are refreshed afterwards.
     */
    final void onChangeStateCheckedChanged(RadioGroup radioGroup, int i) {
        if (PatchProxy.isSupport(new Object[]{radioGroup, new Integer(i)}, this, changeQuickRedirect, false, "2f59651e75c9d22acb9d13bd62506ff4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{radioGroup, new Integer(i)}, this, changeQuickRedirect, false, "2f59651e75c9d22acb9d13bd62506ff4");
            return;
        }

        switch (i) {
            case R.id.change_state_open_radio_button:
                operator = "OPEN";
                break;
            case R.id.change_state_close_radio_button:
                operator = "CLOSE";
                break;
            case R.id.change_state_no_change_radio_button:
                operator = "NOT_CHANGE";
                break;
            // An unknown id, such as the -1 a RadioGroup reports when cleared, leaves the operator
            // unchanged and skips both refreshes.
            default:
                return;
        }

        updateCommitBtnState();

        setChangeStateError();
    }

    /**
     * Opens a list dialog with the current mode preselected; the index is derived as
     * limitChangeType - 1.
     */
    final void onChangeLimitTotalCountSelectorClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a4118c49e2ce0a121f152f00bb2f88dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a4118c49e2ce0a121f152f00bb2f88dd");
            return;
        }

        AnalyticsUtils.trackEvent("b_e9j0jhi3", createParamBuilder().build(), getCid());
        // The options list is passed as it is, so the dialog's position i corresponds to mode i +
        // 1.
        ListSelectDialogFragment dialogFragment = ListSelectDialogFragment.newInstance(ResourceUtils.getString(R.string.mh_str_room_batch_change_count_limit_total_count), limitChangeTypeOptions, getIndexForChangeType(limitChangeType), false);
        dialogFragment.setOnItemClickListener(this::onLimitChangeTypeSelected);
        showDialogFragment(dialogFragment);
    }

    /**
     * Positions outside the options list are ignored; a valid one becomes the new mode and
     * refreshes the label, the dial, the error and the commit button.
     */
    final void onLimitChangeTypeSelected(AdapterView adapterView, View view, int i, long j) {
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, "0ca146955ecdf1215050e1479208c5fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, "0ca146955ecdf1215050e1479208c5fe");
        } else if (i >= 0 && i < limitChangeTypeOptions.size()) {
            // Example: tapping the third option (index 2) sets mode 3, so the dial shows with a
            // floor of 0 once statistics are present.
            limitChangeType = getChangeTypeFromIndex(i);
            recordSelectLimitTotal(limitChangeType);
            setChangeLimitTotalCountSelector();
            setChangeLimitTotalCountDial();
            // Modes 1 and 5 hide the dial, so any leftover bound error is hidden with it.
            if (limitChangeType == 1 || limitChangeType == 5) {
                changeLimitTotalCountError.setVisibility(View.GONE);
            }
            updateCommitBtnState();
        }
    }

    /**
     * Tracks the click, then submits; the button is enabled only when there is something to
     * change.
     */
    final void onCommitClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "14bec23384905459cd217ae57807c8e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "14bec23384905459cd217ae57807c8e1");
            return;
        }

        AnalyticsUtils.trackEvent("b_o8qfdqct", createParamBuilder().build(), getCid());
        batchCommit();
    }

    /**
     * Shows the banner only when the chosen operator has a stored check result that did not fully
     * pass; with "NOT_CHANGE" or a missing result it is hidden.
     */
    private void setChangeStateError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b52733f4fab853a86c7cbd97a719748c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b52733f4fab853a86c7cbd97a719748c");
            return;
        }
        boolean shouldShow = false;
        String error = null;
        if ("OPEN".equals(operator)) {
            // A null result, meaning the check failed or has not returned yet, does not show the
            // banner.
            shouldShow = openBatchCheckResult != null && !openBatchCheckResult.isAllPassed();
            error = getString(R.string.mh_str_room_batch_change_state_error_text_open);
        } else if ("CLOSE".equals(operator)) {
            shouldShow = closeBatchCheckResult != null && !closeBatchCheckResult.isAllPassed();
            error = getString(R.string.mh_str_room_batch_change_state_error_text_close);
        }

        // When hidden, the text is cleared as well, so a stale message for the other operator
        // never lingers.
        changeStateErrorContainer.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        changeStateErrorText.setText(shouldShow ? error : null);
        // The listener is reattached on every call; the detail screen picks its result from the
        // operator at click time.
        changeStateErrorViewDetailButton.setOnClickListener(this::onChangeStateErrorViewDetailClick);
    }

    /**
     * Opens the denial detail screen with the stored result for the current operator, which can be
     * null if that check failed.
     */
    final void onChangeStateErrorViewDetailClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4dde38d8106019ff5c033acf175a8fd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4dde38d8106019ff5c033acf175a8fd2");
            return;
        }

        if ("OPEN".equals(operator)) {
            RoomBatchDeniedReasonActivity.runActivity(this, openBatchCheckResult);
        } else if ("CLOSE".equals(operator)) {
            RoomBatchDeniedReasonActivity.runActivity(this, closeBatchCheckResult);
        }
    }

    /**
     * Shows the dialog through an added transaction rather than DialogFragment.show; the empty tag
     * means it is not looked up by tag later.
     */
    private void showDialogFragment(DialogFragment dialogFragment) {
        if (PatchProxy.isSupport(new Object[]{dialogFragment}, this, changeQuickRedirect, false, "719111b9575c8372b51c04f01217054a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogFragment}, this, changeQuickRedirect, false, "719111b9575c8372b51c04f01217054a");
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialogFragment, "");

        // Allowing state loss avoids the exception a commit after onSaveInstanceState would throw,
        // at the cost of the dialog possibly not being restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The button is disabled only for "NOT_CHANGE" together with mode 1; every other combination
     * can be submitted.
     */
    private void updateCommitBtnState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24ab4fdf064bb042e196036cda4c5c07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24ab4fdf064bb042e196036cda4c5c07");
            return;
        }
        if (TextUtils.equals(operator, "NOT_CHANGE") && limitChangeType == 1) {
            commitButton.setEnabled(false);
        } else {
            commitButton.setEnabled(true);
        }
    }

    /**
     * The label is looked up by mode - 1, so limitChangeType must stay within 1 and the options
     * count.
     */
    private void setChangeLimitTotalCountSelector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4312fd90c4226cc230a9843494bcebe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4312fd90c4226cc230a9843494bcebe");
            return;
        }
        changeLimitTotalCountSelector.setText(limitChangeTypeOptions.get(getIndexForChangeType(limitChangeType)));
    }

    /**
     * Sets dial visibility from the mode, then applies bounds and the default only when the
     * getters return something other than -1, so an unknown value keeps the dial's current
     * settings.
     */
    private void setChangeLimitTotalCountDial() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48a4339a88fa937e4a229f6872f40479", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48a4339a88fa937e4a229f6872f40479");
            return;
        }
        // Modes 1 and 5 hide both the dial and its unit label; every other mode shows them.
        boolean visible = limitChangeType != 1 && limitChangeType != 5;

        changeLimitTotalCountDial.setVisibility(visible ? View.VISIBLE : View.GONE);
        changeLimitTotalCountUnit.setVisibility(visible ? View.VISIBLE : View.GONE);

        int min = getLimitCountMinLimit();
        int max = getLimitCountMaxLimit();
        int defaultValue = getLimitCountDefaultValue();
        // The floor is set before the ceiling and the value, so setNumber is checked against the
        // new bounds.
        if (min != -1) {
            changeLimitTotalCountDial.setDownLimit(min);
        }
        if (max != -1) {
            changeLimitTotalCountDial.setUpLimit(max);
        }
        if (defaultValue != -1) {
            changeLimitTotalCountDial.setNumber(defaultValue);
        }
    }

    /**
     * Returns the dial floor: remainCountMax for mode 2, 0 for modes 3 and 4, and -1 when there
     * are no statistics or the mode has no dial.
     */
    private int getLimitCountMinLimit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "243f534b2c564c51dc28ccd2a346a03f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "243f534b2c564c51dc28ccd2a346a03f")).intValue();
        }
        if (roomExchangeStatisticsResult == null) {
            return -1;
        }
        // Example: if remainCountMax is 8, a new total below 8 is not allowed, so the floor and
        // the default are both 8.
        if (limitChangeType == 2) {
            return roomExchangeStatisticsResult.getRemainCountMax();
        } else if (limitChangeType == 3) {
            return 0;
        } else if (limitChangeType == 4) {
            return 0;
        }
        return -1;
    }

    /**
     * Returns the dial ceiling: a flat 100 for mode 2, and for modes 3 and 4 a value derived from
     * the statistics unless every room is unlimited.
     */
    private int getLimitCountMaxLimit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c271f7ae682b6ea2b47a5282be544c4", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c271f7ae682b6ea2b47a5282be544c4")).intValue();
        }
        if (roomExchangeStatisticsResult == null) {
            return -1;
        }
        if (limitChangeType == 2) {
            return 100;
        } else if (limitChangeType == 3) {
            // When every room is unlimited, the increase ceiling is simply 100.
            if (roomExchangeStatisticsResult.isAllUnLimit()) {
                return 100;
            }
            // Leaves room up to 100: with a limitCountMax of 30 the increase may be at most 70.
            return 100 - roomExchangeStatisticsResult.getLimitCountMax();
        } else if (limitChangeType == 4) {
            if (roomExchangeStatisticsResult.isAllUnLimit()) {
                return 100;
            }
            // The reduction may not exceed the smallest gap value among the rooms; for example, a
            // gapValueMin of 5 caps it at 5.
            return roomExchangeStatisticsResult.getGapValueMin();
        }
        return -1;
    }

    /**
     * The default is the floor, so switching modes always puts the dial at its lowest allowed
     * value.
     */
    private int getLimitCountDefaultValue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2362d7ad7b99c0465945ec9a55b05f0f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2362d7ad7b99c0465945ec9a55b05f0f")).intValue();
        }
        return getLimitCountMinLimit();
    }

    /**
     * Joins the room names with "、"; for example, names A, B and C render as "A、B、C", with no
     * separator after the last one.
     */
    private void renderRoomType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "061df26da458fdcdceeccabf3319a7cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "061df26da458fdcdceeccabf3319a7cb");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < roomInfos.size(); i++) {
            sb.append(roomInfos.get(i).getRoomName());
            if (i != roomInfos.size() - 1) {
                sb.append("、");
            }
        }
        roomTypeText.setText(sb.toString());
    }

    /**
     * Shows a single formatted date when start and end are equal, and otherwise fills the range
     * string with both formatted dates.
     */
    private void renderCalendar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f71e2740d6618fcebd442fbc687c6af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f71e2740d6618fcebd442fbc687c6af");
            return;
        }
        String calendar;
        if (mStartDate == mEndDate) {
            calendar = DateUtils2.formatDate(mStartDate);
        } else {
            calendar = ResourceUtils.getString(R.string.mh_str_room_batch_date_range, DateUtils2.formatDate(mStartDate), DateUtils2.formatDate(mEndDate));
        }
        calendarText.setText(calendar);
    }

    /**
     * Collects the room ids in list order for the operate request; a null list gives an empty list
     * rather than an exception.
     */
    private List<Long> getRoomIds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40c1b08d4743407c7b6cfb400880c132", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40c1b08d4743407c7b6cfb400880c132");
        } else if (roomInfos == null) {
            return new ArrayList<>();
        } else {
            List<Long> roomIds = new ArrayList<>();
            for (SimpleRoomInfo roomInfo : roomInfos) {
                roomIds.add(roomInfo.getRoomId());
            }
            return roomIds;
        }
    }

    /**
     * Sends a different analytics event id for each mode; a mode outside 1 to 5 falls back to the
     * mode 1 id.
     */
    private void recordSelectLimitTotal(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "ccfecb98df92f977f2ac8a5894c65fa7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "ccfecb98df92f977f2ac8a5894c65fa7");
            return;
        }

        AnalyseParams params = createParamBuilder();

        String eventId = "b_9vxryjll";
        if (type == 1) {
            eventId = "b_9vxryjll";
            // Only mode 1 adds the POI and partner ids to the payload; the other modes send the
            // base parameters alone.
            params.put("choose_poi", selectPoiInfo.getPoiId()).put("partner_id", selectPoiInfo.getPartnerId());
        } else if (type == 2) {
            eventId = "b_lr7f4oxm";
        } else if (type == 3) {
            eventId = "b_bsc02x7z";
        } else if (type == 4) {
            eventId = "b_qc6ldwdh";
        } else if (type == 5) {
            eventId = "b_8vrmaoi6";
        }
        AnalyticsUtils.trackEvent(eventId, params.build(), getCid());
    }

    @Override
    public String getCid() {
        return "c_7g1yf0gm";
    }

    /**
     * Base analytics parameters shared by every event here; without a POI they are empty.
     */
    private AnalyseParams createParamBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20d55518d7afd36c6fe89a0530823682", 4611686018427387904L)) {
            return (AnalyseParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20d55518d7afd36c6fe89a0530823682");
        } else if (selectPoiInfo == null) {
            // Adds the poi, partner and function id fields, in that order.
            return new AnalyseParams();
        } else {
            return new AnalyseParams().putValue("poi_id", Long.valueOf(selectPoiInfo.getPoiId())).put("partner_id", selectPoiInfo.getPartnerId()).put("function_id", "hotel_app_3");
        }
    }

    /**
     * Converts a dialog position to a mode, for example 0 to 1 and 4 to 5.
     */
    private int getChangeTypeFromIndex(int index) {
        return index + 1;
    }

    /**
     * Inverse of getChangeTypeFromIndex, for example mode 3 to index 2; it is used to preselect
     * and label the current option.
     */
    private int getIndexForChangeType(int changeType) {
        return changeType - 1;
    }
}
