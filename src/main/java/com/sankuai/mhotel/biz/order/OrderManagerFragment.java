/*
 * Shows a hotel's orders in a four-tab ViewPager, filtered by a selected POI. onCreate reads the
 * POI type info, the initial page and the initial POI and partner ids from the arguments.
 * onViewCreated builds the pager: it picks the starting POI, derives the on-site payment flag that
 * chooses the tab titles, and creates the adapter. onActivityCreated then fills the toolbar and
 * jumps to the initial page. Choosing a POI in the dialog recomputes the titles and notifies the
 * listener list shared with the adapter. Returning from either filter screen refreshes the visible
 * tab.
 */
package com.sankuai.mhotel.biz.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.component.fragment.BaseFragment;
import com.sankuai.mhotel.egg.global.CurrentPoiStore;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.global.MerchantStore;
import com.sankuai.mhotel.egg.service.sphelper.SpUtils;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the pager, click, POI-dialog and tab-count callbacks itself, and passes itself to the
 * adapter when the pager is built.
 */
public class OrderManagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        SelectPoiDialog.OnPoiSelectListener, TabCountListener {

    /**
     * Positions of the tabs in the title arrays; assignTabIds reads tabTitles at these four
     * indices to map each tab label to a fixed view id.
     */
    private static final int TAB_PENDING_CONFIRMATION = 0;
    private static final int TAB_PENDING_CHECKIN = 1;
    private static final int TAB_CANCELED = 2;
    private static final int TAB_ALL = 3;

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private ImageView closeButton;

    private OrderFragmentPagerAdapter pagerAdapter;
    /**
     * Prepay POIs taken from poiTypeInfo; may be null or empty, which makes setupPager show the
     * no-prepay dialog.
     */
    private List<PoiInfo> poiList;
    private CharSequence[] tabTitles;

    /**
     * Starts as a synthetic "all POIs" entry with poi id 0, and id 0 is treated throughout as "all
     * POIs".
     */
    private PoiInfo selectedPoi;
    /**
     * Recomputed on every selection; it picks the title array and is forwarded to the filter
     * screens and the POI listeners.
     */
    private boolean onsitePayment;
    private PoiTypeInfo poiTypeInfo;
    private int initPage;
    private long initPoiId;
    private long initPartnerId;
    /**
     * Created in setupPager, and the same list instance is handed to the adapter, so listeners
     * added to it are the ones notified in onPoiSelected.
     */
    private List<OnStatusChangeListener> poiSelectListeners;
    private MerchantStore merchantStore;
    private View headerTip;

    /**
     * The Bundle keys written here must match the ones onCreate reads back.
     */
    public static Fragment newInstance(PoiTypeInfo poiTypeInfo, int initPage, long initPoiId, long initPartnerId) {
        Fragment fragment = new OrderManagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("poiTypeInfo", poiTypeInfo);
        args.putInt("initPage", initPage);
        args.putLong("initPoiId", initPoiId);
        args.putLong("initPoiId", initPoiId);
        args.putLong("initPartnerId", initPartnerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used only by onPoiSelected to store the chosen POI.
        merchantStore = com.sankuai.mhotel.egg.service.datamodule.DataModuleManager.getInstance().getByClass(MerchantStore.class);
        // Without arguments the fields keep their defaults (null and 0).
        if (getArguments() != null) {
            poiTypeInfo = (PoiTypeInfo) getArguments().getSerializable("poiTypeInfo");
            initPage = getArguments().getInt("initPage");
            initPoiId = getArguments().getLong("initPoiId");
            initPartnerId = getArguments().getLong("initPartnerId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mh_fragment_order_manager, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        tabIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        closeButton = (ImageView) view.findViewById(R.id.close_btn);
        headerTip = view.findViewById(R.id.header_tip);

        // The auto-accept entry is shown only when enabled; otherwise the button keeps the
        // visibility the layout gives it.
        if (CurrentPoiStore.isAutoAcceptEnabled()) {
            View autoAcceptBtn = view.findViewById(R.id.btn_auto_accept);
            autoAcceptBtn.setOnClickListener(this::openAutoOrdering);
            autoAcceptBtn.setVisibility(View.VISIBLE);
        }

        // setupPager needs the views found above to be set first.
        setupPager();
    }

    private void openAutoOrdering(View v) {
        startActivity(new UriRoutes.MrnUriBuilder().setEntry("mhotel-autoordering").setComponent("autoordering").toIntent());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so selectedPoi has already been set by setupPager and the host
        // activity exists for the toolbar.
        updateToolbarTitle(selectedPoi);

        setInitialPage();
    }

    private void setInitialPage() {
        if (viewPager != null) {
            // ViewPager clamps the index to the adapter's range, so an out-of-range initPage lands
            // on the first or last tab.
            viewPager.setCurrentItem(initPage);
        }
    }

    private void setupPager() {
        poiSelectListeners = new ArrayList<>();

        // Keeps the POI whose poi id and partner id both equal the initial ids; if several match
        // the last one wins, and if none match the "all POIs" entry stays selected.
        poiList = poiTypeInfo.getPrepayPoiList();
        selectedPoi = new PoiInfo(ResourceUtils.getString(R.string.mh_str_order_all_poi), 0L);

        if (!CollectionUtils.isEmpty(poiList)) {
            for (PoiInfo poi : poiList) {
                if (poi == null
                        || poi.getPoiId() != initPoiId
                        || poi.getPartnerId() != initPartnerId) {
                    continue;
                }
                selectedPoi = poi;
            }
        }

        // Titles depend on selectedPoi, so they must be computed after the loop above.
        initTabTitles();

        // With four tabs, a limit of 4 keeps every tab fragment alive, so getFragmentAt can reach
        // any of them for a refresh.
        viewPager.setOffscreenPageLimit(4);

        // The adapter's partner id comes from the first POI in the list, not the selected one, and
        // is 0 when the list is empty.
        long partnerId = CollectionUtils.isEmpty(poiList) ? 0 : poiList.get(0).getPartnerId();
        pagerAdapter = new OrderFragmentPagerAdapter(getChildFragmentManager(),
                tabTitles,
                this,
                poiSelectListeners,
                partnerId,
                selectedPoi != null ? selectedPoi.getPoiId() : 0,
                onsitePayment);

        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(this);

        // 根据标题给各Tab设置Id
        assignTabIds();

        // With no prepay POIs the dialog shown here closes the activity on confirm or back.
        if (CollectionUtils.isEmpty(poiList)) {
            showNoPrepayDialog();
        }

        closeButton.setOnClickListener(this);
        // The tip is shown until the user closes it; onClick then stores false, so later opens go
        // straight to hideHeaderTip.
        if (SpUtils.getBoolean("notifyTip", true)) {
            headerTip.setVisibility(View.VISIBLE);
            headerTip.requestFocus();
        } else {
            hideHeaderTip();
        }
    }

    /**
     * Copies the string array into a CharSequence array of the same length, the type the adapter
     * and tab matching use.
     */
    private static CharSequence[] loadTabTitles(@ArrayRes int resId) {
        String[] strings = ResourceUtils.getStringArray(resId);
        CharSequence[] results = new CharSequence[strings.length];
        System.arraycopy(strings, 0, results, 0, results.length);
        return results;
    }

    private void initTabTitles() {
        // Must run before the title choice below because it sets onsitePayment.
        computeOnsitePayment();
        if (onsitePayment) {
            tabTitles = loadTabTitles(R.array.mh_array_onsite_order_type);
        } else {
            tabTitles = loadTabTitles(R.array.mh_array_prepay_order_type);
        }
    }

    private void computeOnsitePayment() {
        onsitePayment = hasOnsitePayment(poiList, selectedPoi);
    }

    /**
     * A specific POI (id > 0) uses its own flag; the "all POIs" entry counts as on-site if any
     * listed POI is. Example: with A prepay and B on-site, "all" gives true and A gives false.
     */
    private static boolean hasOnsitePayment(List<PoiInfo> poiList, PoiInfo selectedPoi) {
        if (selectedPoi == null) {
            return false;
        }
        if (selectedPoi.getPoiId() > 0) {
            return selectedPoi.isOnsitePayment();
        }
        if (poiList == null) {
            return false;
        }
        boolean hasOnsitePayment = false;
        for (PoiInfo poi : poiList) {
            if (poi.isOnsitePayment()) {
                hasOnsitePayment = true;
                break;
            }
        }
        return hasOnsitePayment;
    }

    /**
     * The tip stays INVISIBLE rather than GONE, so its height is reset to a fixed dimension to
     * keep that amount of space in the layout.
     */
    private void hideHeaderTip() {
        headerTip.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerTip.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.mh_dp_order_cancel_header_height);
        headerTip.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Logs one analytics event per known tab position, then reloads the list of the tab that
     * became current.
     */
    @Override
    public void onPageSelected(int position) {
        Log.d("OrderManagerFragment", position + "");

        switch (position) {
            case 0:
                AnalyticsUtils.logEvent(getActivity(), "b_xysi7kkb");
                break;
            case 1:
                AnalyticsUtils.logEvent(getActivity(), "b_f8y0f6qy");
                break;
            case 2:
                AnalyticsUtils.logEvent(getActivity(), "b_zin3ht1p");
                break;
            case 3:
                AnalyticsUtils.logEvent(getActivity(), "b_or7xw776");
                break;
            default:
                break;
        }

        OrderFragment fragment = (OrderFragment) pagerAdapter.getFragmentAt(position);
        if (fragment != null) {
            fragment.refreshList();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // While a drag or settle is in progress, each page's layer type is set back to none.
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            int childCount = viewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                viewPager.getChildAt(i).setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    /**
     * Only acts when hosted by OrderManagerActivity. A null POI shows the "all POIs" label, and
     * authorized POIs get a tag prefix. The title click opens the POI dialog, and the two buttons
     * open the phone and order filters.
     */
    private void updateToolbarTitle(PoiInfo poi) {
        if (getActivity() instanceof OrderManagerActivity) {

            ((OrderManagerActivity) getActivity())
                    .setToolbarTitle(poi == null ? ResourceUtils.getString(R.string.mh_str_order_all_poi)
                            : (poi.isAuthorized() ? "[授权]" + poi.getName() : poi.getName()),
                            this::onPoiSwitchClick);
            ((OrderManagerActivity) getActivity())
                    .setToolbarBtns(R.drawable.mh_ic_toolbar_search, R.drawable.mh_ic_toolbar_filter,
                            this::onPhoneFilterClick,
                            this::onFilterClick);
        }
    }

    private void onPoiSwitchClick(View v) {
        showPoiSelectDialog();
    }

    private void onPhoneFilterClick(View v) {
        AnalyticsUtils.logEvent(getActivity(), "b_b2ntvcho");
        openPhoneFilter();
    }

    private void onFilterClick(View v) {
        AnalyticsUtils.logEvent(getActivity(), "b_e3qcjcu7");
        openOrderFilter();
    }

    /**
     * Only applies when there are exactly four titles, and only to tabs 0–2, so the "all" tab
     * never shows a count.
     */
    @Override
    public void onTabCountChanged(int tabIndex, int count) {
        if (tabTitles == null || tabTitles.length != 4) {
            return;
        }
        if (tabIndex > 2) {
            return;
        }
        TextView tabView = getTabView(tabIndex);
        tabView.setText(tabView.getText());
        StringBuilder builder = new StringBuilder();
        // The label is the first three characters of the title, plus "(count)" when the count is
        // positive; for example, count 5 gives the three characters followed by "(5)", while count
        // 0 gives the bare three characters.
        builder.append(tabTitles[tabIndex].subSequence(0, 3));
        if (count > 0) {
            builder.append("(");
            builder.append(count);
            builder.append(")");
        }
        tabView.setText(builder.toString());
    }

    /**
     * Gives each tab TextView a fixed view id by matching its text against tabTitles. It stops at
     * the first tab with empty text and skips tabs whose text matches none of the four titles.
     */
    private void assignTabIds() {
        if (tabIndicator == null) {
            return;
        }
        if (tabIndicator.getChildCount() <= 0) {
            return;
        }

        View tabStripView = tabIndicator.getChildAt(0);
        if (!(tabStripView instanceof ViewGroup)) {
            return;
        }

        ViewGroup stripContent = (ViewGroup) tabStripView;

        for (int i = 0; i < stripContent.getChildCount(); i++) {
            View tabItem = stripContent.getChildAt(i);
            if (!(tabItem instanceof TextView)) {
                continue;
            }
            CharSequence currentTitle = ((TextView) tabItem).getText();
            if (TextUtils.isEmpty(currentTitle)) {
                return;
            }
            if (TextUtils.equals(currentTitle, tabTitles[TAB_PENDING_CONFIRMATION])) {
                tabItem.setId(R.id.biz_app_pending_confirmation);
            } else if (TextUtils.equals(currentTitle, tabTitles[TAB_PENDING_CHECKIN])) {
                tabItem.setId(R.id.biz_app_pending_check);
            } else if (TextUtils.equals(currentTitle, tabTitles[TAB_CANCELED])) {
                tabItem.setId(R.id.biz_app_canceled);
            } else if (TextUtils.equals(currentTitle, tabTitles[TAB_ALL])) {
                tabItem.setId(R.id.biz_app_all);
            }
        }
    }

    private TextView getTabView(int position) {
        // Relies on the indicator's first child being a LinearLayout whose children are the tab
        // TextViews in page order.
        LinearLayout tabStrip = (LinearLayout) tabIndicator.getChildAt(0);
        return (TextView) tabStrip.getChildAt(position);
    }

    // 供订单页面查询用
    private long getPartnerIdForQuery() {
        // Prefers the selected POI's partner id and otherwise falls back to the first listed
        // POI's, then 0.
        if (selectedPoi != null) {
            return selectedPoi.getPartnerId();
        }
        if (poiList != null && poiList.size() > 0 && poiList.get(0) != null) {
            return poiList.get(0).getPartnerId();
        }
        return 0;
    }

    // 供订单页面查询用
    private long getPoiIdForQuery() {
        // Returns 0, meaning all POIs, when nothing is selected.
        if (selectedPoi != null) {
            return selectedPoi.getPoiId();
        }
        return 0;
    }

    @Override
    public void onPoiSelected(PoiInfo poi) {
        selectedPoi = poi;

        // The "all POIs" entry (id 0) is stored as null; a concrete POI is stored as itself.
        if (this.selectedPoi.getPoiId() != 0) {
            merchantStore.setSelectedPrepayAuthPoi(OrderManagerActivity.AUTH_MODULE, this.selectedPoi);
        } else {
            merchantStore.setSelectedPrepayAuthPoi(OrderManagerActivity.AUTH_MODULE, null);
        }

        if (getActivity() instanceof OrderManagerActivity) {
            ((OrderManagerActivity) getActivity())
                    .setToolbarTitle(selectedPoi.isAuthorized() ? "[授权]" + selectedPoi.getName()
                            : selectedPoi.getName());
        }

        // 修改酒店之后重新计算Tab标题和酒店是否现付
        initTabTitles();
        // Pushes the new titles into the adapter and rebuilds the indicator's tabs.
        refreshTabs();
        // The indicator recreates its tab views on refresh, so the ids are assigned again to the
        // new views.
        assignTabIds();

        // Each registered listener gets the new poi id, partner id and on-site flag.
        if (poiSelectListeners != null && poiSelectListeners.size() > 0) {
            for (OnStatusChangeListener listener : poiSelectListeners) {
                listener.onPoiChanged(poi.getPoiId(), poi.getPartnerId(), onsitePayment);
            }
        }
    }

    private void refreshTabs() {
        pagerAdapter.setPageTitles(tabTitles);

        tabIndicator.notifyDataSetChanged();
    }

    private void showPoiSelectDialog() {
        // The dialog is offered only when there are POIs to pick from; the current selection's ids
        // are passed so the dialog knows which POI is chosen.
        if (poiList != null && poiList.size() > 0) {
            AnalyticsUtils.logEvent(getActivity(), "b_m2ze5wg7");

            SelectPoiDialog dialog = SelectPoiDialog.newInstance(poiList,
                    selectedPoi == null ? 0 : selectedPoi.getPoiId(),
                    selectedPoi != null ? selectedPoi.getPartnerId() : 0,
                    true);

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(dialog, "");
            // Allowing state loss lets the dialog be added even after the fragment's state was
            // saved.
            ft.commitAllowingStateLoss();
        }
    }

    private void openOrderFilter() {
        Intent intent = new Intent(getActivity(), OrderFilterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("partnerId", getPartnerIdForQuery());
        bundle.putLong("poiId", getPoiIdForQuery());
        bundle.putBoolean("isPoiOnSite", onsitePayment);
        intent.putExtras(bundle);
        // Request code 100 is shared with the phone filter, and onActivityResult refreshes the
        // current tab for it whatever the result code.
        startActivityForResult(intent, 100);
    }

    private void openPhoneFilter() {
        Intent intent = new Intent(getActivity(), OrderPhoneFilterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("partnerId", getPartnerIdForQuery());
        bundle.putLong("poiId", getPoiIdForQuery());
        bundle.putBoolean("isPoiOnSite", onsitePayment);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            refreshCurrentTab();
        }
    }

    /** 订单状态变化后刷新每个页签的列表（页签都留在 ViewPager 里） */
    public void refreshAllTabs() {
        // A no-op before the pager is set up.
        if (pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            OrderFragment orderFragment = (OrderFragment) pagerAdapter.getFragmentAt(i);
            if (orderFragment != null) {
                orderFragment.refreshList();
            }
        }
    }

    public void refreshCurrentTab() {
        // Falls back to tab 0 when the pager has not been created.
        int currentTab = 0;
        if (viewPager != null) {
            currentTab = viewPager.getCurrentItem();
        }

        if (pagerAdapter != null) {
            OrderFragment orderFragment = (OrderFragment) pagerAdapter.getFragmentAt(currentTab);
            if (orderFragment != null) {
                orderFragment.refreshList();
            }
        }
    }

    private void showNoPrepayDialog() {
        // Confirming the dialog finishes the host activity, so the screen cannot stay open without
        // prepay POIs.
        Dialog dialog = DialogUtils.createAlertDialog(getActivity(), "无预订产品", "请联系您的BD为您开通预订产品",
                Gravity.CENTER, "确定", null, this::finishActivity, null);
        if (dialog != null) {
            // The back key closes the activity as well, instead of only dismissing the dialog.
            dialog.setOnKeyListener(this::onDialogKey);
        }
        DialogUtils.show(dialog);
    }

    private void finishActivity(View v) {
        getActivity().finish();
    }

    /**
     * Consumes only the back key, and only while attached to an activity; other keys fall through
     * to the dialog.
     */
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Activity activity = getActivity();
        if (keyCode == KeyEvent.KEYCODE_BACK && activity != null) {
            activity.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the tip's close button is handled; it stores the dismissal so the tip stays hidden
        // on later visits.
        if (v.getId() == R.id.close_btn) {
            AnalyticsUtils.logEvent(getActivity(), "b_75ofrk3v");
            SpUtils.putBoolean("notifyTip", false);
            hideHeaderTip();
        }
    }
}
