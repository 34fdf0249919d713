/*
 * Shows a merchant's coupon verification history, filtered by store, date range and group deal.
 * onCreate reads the store list and chosen store id from the intent and sets defaults (the
 * all-groups entry and a 180-day range). initLayout binds the selector views and, if a store
 * matched, creates CouponHistoryFragment with those filters. Each selector opens a picker for a
 * result; onActivityResult stores the value, refreshes its label and pushes the filters to the
 * fragment. A loader fetches the store's details to fill the deal list, and each method first
 * delegates to a PatchProxy replacement when one is present.
 */
package com.sankuai.mhotel.biz.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.verify.model.PoiDetail;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.verify.GroupInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.component.poiselector.SelectGroupListActivity;
import com.sankuai.mhotel.egg.component.poiselector.SelectPoiListActivity;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.net.retrofit.ObservableLoader;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
public class CouponHistoryActivity extends BaseToolbarActivity implements LoaderManager.LoaderCallbacks<PoiDetail> {
    private static final int ID_LOAD_DEAL_INFO_LIST = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Length of the default range in calendar days, counting both the first day and today.
     */
    private static final int DEFAULT_SELECTED_DAYS = 180;
    private RelativeLayout poiSelector;
    private TextView poiSelectorText;
    private RelativeLayout dateSelector;
    private TextView dateSelectorText;
    private RelativeLayout dealSelector;
    private TextView dealSelectorText;
    /**
     * Store whose history is shown; null when the intent's poiId matched no list entry, in which
     * case no loader or fragment is created.
     */
    private PoiInfo selectedPoiInfo;
    private List<PoiInfo> poiInfoList;
    private boolean isMultiPoi;
    /**
     * Start and end of the range as epoch milliseconds at local midnight; -1 in either means
     * unset, which blanks the label and leaves the calendar picker without preset extras.
     */
    private long startDateTime;
    private long endDateTime;
    private UserCenter2 userCenter;
    private CouponHistoryFragment fragment;
    /**
     * Built in onCreate with dealId 0; it is the default deal filter and the one restored whenever
     * the store changes.
     */
    private GroupInfo groupInfoAll;
    private GroupInfo selectedGroupInfo;
    /**
     * Deals offered by the deal picker; empty until onLoadFinished parses the selected store's
     * details.
     */
    private List<GroupInfo> groupInfoList;

    public CouponHistoryActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ecf03bd2da0b882329ce0643945a362b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ecf03bd2da0b882329ce0643945a362b", new Class[0], Void.TYPE);
        }
    }

    private void initSelectors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27fb9cd94f2168230cacad2da26ccf7c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27fb9cd94f2168230cacad2da26ccf7c", new Class[0], Void.TYPE);
            return;
        }
        // The store row is shown, and made clickable below, only in multi-store mode; single-store
        // screens keep the store fixed.
        if (isMultiPoi) {
            poiSelector.setVisibility(View.VISIBLE);
        } else {
            poiSelector.setVisibility(View.GONE);
        }
        initSelectorsText();
        if (isMultiPoi) {
            poiSelector.setOnClickListener(this::onPoiSelectorClick);
        }
        dateSelector.setOnClickListener(this::onDateSelectorClick);
        dealSelector.setOnClickListener(this::onDealSelectorClick);
    }

    private void initSelectorsText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9d8781da2d5db08dc0cea6455028d84", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9d8781da2d5db08dc0cea6455028d84", new Class[0], Void.TYPE);
            return;
        }
        setPoiSelectorText();
        setDateSelectorText();
        setDealSelectorText();
    }

    private void initStartEndDateTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79035ae7968670d795e1039dfff5f162", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79035ae7968670d795e1039dfff5f162", new Class[0], Void.TYPE);
            return;
        }
        // Truncating to 00:00 makes the end the start of today, so repeated calls on the same day
        // give the same range.
        Calendar currentDateCalendar = (Calendar) Calendar.getInstance().clone();
        currentDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentDateCalendar.set(Calendar.MINUTE, 0);
        currentDateCalendar.set(Calendar.SECOND, 0);
        currentDateCalendar.set(Calendar.MILLISECOND, 0);
        endDateTime = currentDateCalendar.getTimeInMillis();
        Calendar historyCalendar = (Calendar) currentDateCalendar.clone();
        // Going back DEFAULT_SELECTED_DAYS - 1 days yields 180 days counting both ends: the start
        // is 179 days before today at 00:00.
        historyCalendar.add(Calendar.DAY_OF_MONTH, -(DEFAULT_SELECTED_DAYS - 1));
        startDateTime = historyCalendar.getTimeInMillis();
    }

    final void onToolbarSearchClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f3a9ede722bdafec3ec8b5e1b24e16c2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f3a9ede722bdafec3ec8b5e1b24e16c2", new Class[]{View.class}, Void.TYPE);
            return;
        }
        EventTracker.trackClick("b_ipduj6f8", getCid());
        // Request code 100 has no branch in onActivityResult, so nothing on this screen changes
        // when the search screen returns.
        startActivityForResult(new Intent(this, CouponHistorySearchActivity.class), 100);
    }

    final void onPoiSelectorClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "90b16a1f8fee340887532198788e09e8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "90b16a1f8fee340887532198788e09e8", new Class[]{View.class}, Void.TYPE);
            return;
        }
        EventTracker.trackClick("b_ohyr1osh", getCid());
        // An empty store list opens no picker, since there would be nothing to choose from.
        if (poiInfoList != null && poiInfoList.size() > 0) {
            Intent intent = SelectPoiListActivity.createIntent(this, poiInfoList, selectedPoiInfo);
            // The picker returns its choice under request code 119 as the "select_item" extra.
            intent.putExtra("without_auth_poi", false);
            startActivityForResult(intent, 119);
        }
    }

    final void onDateSelectorClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "bd339dae25433055f17433ebf87399ec", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "bd339dae25433055f17433ebf87399ec", new Class[]{View.class}, Void.TYPE);
            return;
        }
        EventTracker.trackClick("b_j155apgr", getCid());
        Intent intent = new Intent();
        intent.setClass(this, CouponCalendarActivity.class);
        // Preset extras are sent only when both ends are set, so after a picker result lacking
        // them the calendar opens with no range.
        if (startDateTime != -1 && endDateTime != -1) {
            intent.putExtra("startTime", startDateTime);
            intent.putExtra("endTime", endDateTime);
        }
        startActivityForResult(intent, 130);
    }

    final void onDealSelectorClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "18704dc6bc4a19fe7f8c9840b69ff183", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "18704dc6bc4a19fe7f8c9840b69ff183", new Class[]{View.class}, Void.TYPE);
            return;
        }
        EventTracker.trackClick("b_c1y67bbj", getCid());
        // The deal list and current choice go to the picker as Gson JSON strings; the result comes
        // back under request code 139 as a Serializable extra.
        if (groupInfoList != null) {
            Intent intent = new Intent();
            intent.setClass(this, SelectGroupListActivity.class);
            intent.putExtra("group_info_list", new Gson().toJson(groupInfoList));
            intent.putExtra("selected_group_info", new Gson().toJson(selectedGroupInfo));
            startActivityForResult(intent, 139);
        }
    }

    private void setDateSelectorText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbe2e9e27998bf70a18f262f9ec8e2c8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbe2e9e27998bf70a18f262f9ec8e2c8", new Class[0], Void.TYPE);
        } else if (startDateTime == -1 || endDateTime == -1) {
            dateSelectorText.setText("");
        } else if (startDateTime == endDateTime) {
            String dateString = DateFormatUtils.format(startDateTime, DATE_FORMAT);
            dateSelectorText.setText(dateString);
        } else {
            String dateString = DateFormatUtils.format(startDateTime, DATE_FORMAT) + " 至 " + DateFormatUtils.format(endDateTime, DATE_FORMAT);
            dateSelectorText.setText(dateString);
        }
    }

    private void setDealSelectorText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "403304916d0e561cc0034d03acf6022a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "403304916d0e561cc0034d03acf6022a", new Class[0], Void.TYPE);
        } else if (selectedGroupInfo != null) {
            dealSelectorText.setText(selectedGroupInfo.getTitle());
        } else {
            dealSelectorText.setText("");
        }
    }

    private void setPoiSelectorText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f693c04337dbcdb173705dac62c9505a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f693c04337dbcdb173705dac62c9505a", new Class[0], Void.TYPE);
        } else if (isMultiPoi) {
            if (selectedPoiInfo != null) {
                // Authorized stores get a fixed tag before the name so they can be told apart in
                // the label.
                poiSelectorText.setText(selectedPoiInfo.isAuthorized() ? "[授权]" + selectedPoiInfo.getName() : selectedPoiInfo.getName());
            } else {
                poiSelectorText.setText("");
            }
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_verify_coupon_history;
    }

    @Override
    public String getCid() {
        return "c_lrniuagj";
    }

    @Override
    public void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d750e3ade1cdc8fd8e8a2c055e4c67e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d750e3ade1cdc8fd8e8a2c055e4c67e", new Class[0], Void.TYPE);
            return;
        }
        super.initLayout();
        setToolbarTitle(R.string.mh_str_title_coupon_history);
        setToolbarBtn(R.drawable.mh_ic_toolbar_search, this::onToolbarSearchClick);
        poiSelector = (RelativeLayout) findViewById(R.id.poi_selector);
        poiSelectorText = (TextView) findViewById(R.id.poi_selector_text);
        dateSelector = (RelativeLayout) findViewById(R.id.date_selector);
        dateSelectorText = (TextView) findViewById(R.id.date_selector_text);
        dealSelector = (RelativeLayout) findViewById(R.id.deal_selector);
        dealSelectorText = (TextView) findViewById(R.id.deal_selector_text);
        // With no matched store the selectors stay unwired and no fragment is added, so fragment
        // stays null and later filter changes reach no list.
        if (selectedPoiInfo != null) {
            initSelectors();
            // Reads selectedGroupInfo, which onCreate sets to the all-groups entry whenever the
            // intent is present.
            fragment = CouponHistoryFragment.newInstance(selectedPoiInfo.getPoiId(), selectedPoiInfo.getPartnerId(),
                    selectedGroupInfo.getDealId(), startDateTime, endDateTime);
            replaceFragment(R.id.coupon_history_list_container, fragment);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "3f0019e7abdc928692bf47233c1dbe50", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "3f0019e7abdc928692bf47233c1dbe50", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data leave every filter as it was.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 119) {
                selectedPoiInfo = (PoiInfo) data.getSerializableExtra("select_item");
                setPoiSelectorText();
                // Restarting the loader fetches the new store's deals; until onLoadFinished runs,
                // groupInfoList still holds the previous store's deals.
                getSupportLoaderManager().restartLoader(ID_LOAD_DEAL_INFO_LIST, null, this);
                // A store change resets the deal to the all-groups entry and the dates to the
                // default range, since the old deal belongs to the old store.
                selectedGroupInfo = groupInfoAll;
                setDealSelectorText();
                initStartEndDateTime();
                setDateSelectorText();
                updateCouponHistoryFragment();
            } else if (requestCode == 130) {
                // A result missing either extra stores -1, which clears the date label and is
                // passed to the fragment as is.
                startDateTime = data.getLongExtra("startTime", -1);
                endDateTime = data.getLongExtra("endTime", -1);
                setDateSelectorText();
                updateCouponHistoryFragment();
            } else if (requestCode == 139) {
                // The picker's result replaces the deal filter directly; a null extra would leave
                // selectedGroupInfo null.
                selectedGroupInfo = (GroupInfo) data.getSerializableExtra("selected_group_info");
                setDealSelectorText();
                updateCouponHistoryFragment();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a73a22e55e72ceedc73c4d6657dae34a", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a73a22e55e72ceedc73c4d6657dae34a", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The user center supplies the user id that onCreateLoader sends with the store-detail
        // request.
        userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to multi-store mode when the launcher gives no flag.
            isMultiPoi = intent.getBooleanExtra("isMultiPoi", true);
            // the array may come back as Object[] after being parcelled, so copy it into a PoiInfo[]
            Object[] poiInfoArray = (Object[]) intent.getSerializableExtra("poiInfoList");
            if (poiInfoArray != null && poiInfoArray.length > 0) {
                // The resulting list is fixed-size, so it can be read and iterated but not added
                // to; copyOf throws ArrayStoreException if an element is not a PoiInfo.
                poiInfoList = Arrays.asList(Arrays.copyOf(poiInfoArray, poiInfoArray.length, PoiInfo[].class));
            }
            // Guarantees a non-null list, so the loop below and the store picker check work when
            // the intent carries no stores.
            if (CollectionUtils.isEmpty(poiInfoList)) {
                poiInfoList = new ArrayList<>();
            }
            // A missing poiId reads as 0; if several entries share the id, the last match is kept.
            long poiId = intent.getLongExtra("poiId", 0L);
            for (PoiInfo entry : poiInfoList) {
                if (entry.getPoiId() == poiId) {
                    selectedPoiInfo = entry;
                }
            }
            // Until the loader finishes, the deal picker opens with an empty list.
            groupInfoList = new ArrayList<>();
            groupInfoAll = new GroupInfo();
            groupInfoAll.setTitle(ResourceUtils.getString(R.string.mh_str_coupon_all_group));
            groupInfoAll.setDealId(0L);
            selectedGroupInfo = groupInfoAll;
            initStartEndDateTime();
        }
        // Selection state is filled before super.onCreate so it is already in place when layout
        // setup reads it.
        super.onCreate(savedInstanceState);
        // The loader needs a store id, so it starts only when one matched.
        if (selectedPoiInfo != null) {
            getSupportLoaderManager().initLoader(ID_LOAD_DEAL_INFO_LIST, null, this);
        }
    }

    @Override
    public Loader<PoiDetail> onCreateLoader(int id, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), args}, this, changeQuickRedirect, false, "673ab50ecd1860e186fc5d9237d5f1a6", 4611686018427387904L, new Class[]{Integer.TYPE, Bundle.class}, Loader.class)) {
            return (Loader) PatchProxy.accessDispatch(new Object[]{new Integer(id), args}, this, changeQuickRedirect, false, "673ab50ecd1860e186fc5d9237d5f1a6", new Class[]{Integer.TYPE, Bundle.class}, Loader.class);
        }
        // Runs only with a non-null selectedPoiInfo: initLoader is guarded by that check and
        // restartLoader follows a store pick. The request is tied to this activity's lifecycle,
        // runs on the IO scheduler and delivers on the main thread through ObservableLoader to
        // onLoadFinished.
        rx.Observable<PoiDetail> observable = ApiClientHub.getInstance(this).fetchPoiDetailInfo(selectedPoiInfo.getPoiId(), userCenter.getUserId())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return new ObservableLoader<>(this, observable);
    }

    @Override
    public void onLoadFinished(Loader<PoiDetail> loader, PoiDetail poiDetail) {
        if (PatchProxy.isSupport(new Object[]{loader, poiDetail}, this, changeQuickRedirect, false, "92f3b72c9331a289c3bbbf948d574d72", 4611686018427387904L, new Class[]{Loader.class, PoiDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loader, poiDetail}, this, changeQuickRedirect, false, "92f3b72c9331a289c3bbbf948d574d72", new Class[]{Loader.class, PoiDetail.class}, Void.TYPE);
        } else if (poiDetail != null) {
            Gson gson = new Gson();
            // The store detail's group goods are parsed as a JSON array of GroupInfo; a null parse
            // result becomes an empty list, and a null poiDetail keeps the previous list.
            List<GroupInfo> groupInfos = gson.fromJson(poiDetail.getGroupGoods(), new TypeToken<List<GroupInfo>>() {
            }.getType());
            groupInfoList = groupInfos == null ? new ArrayList<>() : groupInfos;
        }
    }

    @Override
    public void onLoaderReset(Loader<PoiDetail> loader) {
    }

    /**
     * Sends the current store, deal and date filters to the existing fragment; nothing happens
     * when none was created in initLayout.
     */
    public void updateCouponHistoryFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "08824cfcd5d22342491e7954ef0eead6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "08824cfcd5d22342491e7954ef0eead6", new Class[0], Void.TYPE);
        } else if (fragment != null) {
            fragment.setQueryParams(selectedPoiInfo.getPoiId(), selectedPoiInfo.getPartnerId(), selectedGroupInfo.getDealId(),
                    startDateTime, endDateTime);
        }
    }
}
