/*
 * Drives the price management screen: it hides the store selector and bottom bar when the view is
 * built, then waits for onPoiTypeLoaded to supply the store list. From that list it picks the
 * remembered store (or the first one), shows the selector only when there are several stores,
 * checks the store's signing status and builds the tabbed ViewPager. Choosing another store goes
 * through a selection activity under request code 119; the result is saved, the signing status is
 * checked again, and the new ids are pushed into the existing child list fragments instead of
 * rebuilding the adapter. selectedPoi, poiList and onsitePayment are shared by all these steps,
 * and poiSelector must already be bound by onViewCreated before onPoiTypeLoaded uses it.
 */
package com.sankuai.mhotel.biz.price;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.group.PriceGroupListFragment;
import com.sankuai.mhotel.biz.price.prepay.PricePrepayListFragment;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.bean.price.PriceDialogInfo;
import com.sankuai.mhotel.egg.bean.price.PricePoiSignNoCheckStatus;
import com.sankuai.mhotel.egg.component.AuthPoiSelector;
import com.sankuai.mhotel.egg.component.fragment.BaseManagerFragment;
import com.sankuai.mhotel.egg.component.poiselector.SelectPoiListActivity;
import com.sankuai.mhotel.egg.global.AuthScope;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.service.webs.WebViewActivity;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.ToastUtils;
import com.sankuai.model.CollectionUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Registers itself as the tab indicator's page change listener; the three callbacks have empty
 * bodies.
 */
public class PriceManagerFragment extends BaseManagerFragment implements ViewPager.OnPageChangeListener {
    /**
     * Static hook checked by every PatchProxy.isSupport call in this class, including the static
     * methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private AuthPoiSelector poiSelector;
    private TabPageIndicator tabIndicator;
    public ViewPager viewPager;
    private PriceListFragmentPagerAdapter pagerAdapter;
    /**
     * Holds the last confirm dialog shown, so both of its button callbacks dismiss that same
     * instance.
     */
    private Dialog dialog;
    /**
     * Store whose prices are shown; set in onPoiTypeLoaded and onActivityResult, and its poi id
     * and partner id feed the adapter and the child fragments.
     */
    private PoiInfo selectedPoi;
    /**
     * Full store list from the last onPoiTypeLoaded; passed to the selection screen and to
     * hasOnsitePayment.
     */
    private List<PoiInfo> poiList;
    /**
     * Recomputed from the selected store each time the pager is built or refreshed, then handed to
     * the prepay list.
     */
    private boolean onsitePayment;
    /**
     * Filter tag handed to the pager adapter in setupViewPager.
     */
    private String sourceTag;

    public PriceManagerFragment() {
        // When PatchProxy reports a replacement for this method, the call is sent there and the
        // body below is skipped; every method in the file starts with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c49a9dcebab7d9ddefea09b0f8f1ba8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c49a9dcebab7d9ddefea09b0f8f1ba8a");
            return;
        }
        sourceTag = "from.revenue";
    }

    @Override
    public String getFeatureType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e16cfea3bb3484578be831add4e4266e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e16cfea3bb3484578be831add4e4266e");
        }
        // Key under which the selected store is read from and saved to merchantStore.
        return AuthScope.DEAL.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8dc896060a8b79d8aa775a66e323222c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "8dc896060a8b79d8aa775a66e323222c");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5d1bb88c6eaddb0a6fec1010bfb6885d", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5d1bb88c6eaddb0a6fec1010bfb6885d");
        }
         return inflater.inflate(R.layout.mh_activity_price_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "83eaca19bf5e98a8f3273d2d46d0a448", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "83eaca19bf5e98a8f3273d2d46d0a448");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The selector stays hidden until onPoiTypeLoaded knows how many stores there are.
        poiSelector = (AuthPoiSelector) view.findViewById(R.id.layout_poi_select);
        poiSelector.setVisibility(View.GONE);
        LinearLayout bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_action_layout);
        bottomLayout.setVisibility(View.GONE);
    }

    private void loadSignStatus(final PoiInfo poiInfo) {
        if (PatchProxy.isSupport(new Object[]{poiInfo}, this, changeQuickRedirect, false, "be22caae351616a3baf8fd25887c4593", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiInfo}, this, changeQuickRedirect, false, "be22caae351616a3baf8fd25887c4593");
            return;
        }
        // The request takes no store argument and returns statuses for many stores;
        // handleSignStatus then filters them by poiInfo. Work runs on the io scheduler and results
        // arrive on the main thread, because a match can lead to a dialog. The subscription is
        // tied to this fragment's lifecycle, and a failure shows the root-cause message as a
        // toast.
        ApiClientHub.getInstance(getContext())
                .selectPoiAndSignStatus()
                .compose(bindToLifecycle())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(statuses -> handleSignStatus(poiInfo, statuses),
                        PriceManagerFragment::showErrorToast);
    }

    /**
     * 所选门店的签约状态为 2 时，加载改价提示弹窗
     * @param poiInfo
     * @param discRelatePoiNoCheckStatuses
     */
    private void handleSignStatus(PoiInfo poiInfo, List<PricePoiSignNoCheckStatus> discRelatePoiNoCheckStatuses) {
        if (PatchProxy.isSupport(new Object[]{poiInfo, discRelatePoiNoCheckStatuses}, this, changeQuickRedirect, false, "6a3471f505bb8f778a6ff3cb8b842ac7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiInfo, discRelatePoiNoCheckStatuses}, this, changeQuickRedirect, false, "6a3471f505bb8f778a6ff3cb8b842ac7");
            return;
        }
        // The loop does not stop at the first match, so each entry with the same poi id and status
        // 2 starts its own dialog request. For example, statuses (poi 5, status 1) and (poi 7,
        // status 2) with poi 7 selected give exactly one request; a null or empty list gives none.
        if (!CollectionUtils.isEmpty(discRelatePoiNoCheckStatuses)) {
            for (PricePoiSignNoCheckStatus discRelatePoiNoCheckStatus : discRelatePoiNoCheckStatuses) {
                if (discRelatePoiNoCheckStatus.getPoiId() == poiInfo.getPoiId() && discRelatePoiNoCheckStatus.getSignStatus() == 2) {
                    loadChangePriceDialog();
                }
            }
        }
    }

    /**
     * Static so that it can serve as a method reference for the error callback; shows only the
     * deepest cause's message.
     */
    private static void showErrorToast(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, true, "edd52b219d0f2512320485c9631630d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, true, "edd52b219d0f2512320485c9631630d5");
            return;
        }
        ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(error));
    }

    private void loadChangePriceDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d084e7933addd4cd300c132127850edd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d084e7933addd4cd300c132127850edd");
            return;
        }
        // Fetches the dialog's title and content from the server under a fixed key; the dialog is
        // only built once that content arrives.
        ApiClientHub.getInstance(getContext())
                .getDialogName("CHANGE_PRICE_NO_CHECK_DIALOG")
                .compose(bindToLifecycle())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showOpenDialog, PriceManagerFragment::showLoadErrorToast);
    }

    private void showOpenDialog(PriceDialogInfo priceDialogInfo) {
        if (PatchProxy.isSupport(new Object[]{priceDialogInfo}, this, changeQuickRedirect, false, "9b86e84a5db3d7e6e0b0c27e44fbe698", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{priceDialogInfo}, this, changeQuickRedirect, false, "9b86e84a5db3d7e6e0b0c27e44fbe698");
            return;
        }
        // A null response shows nothing and leaves dialog unchanged.
        if (priceDialogInfo != null) {
            // The left button only dismisses the dialog; the right one opens the web page through
            // openUncheckPage and then dismisses it.
            dialog = DialogUtils.createConfirmDialog(getActivity(), priceDialogInfo.getTitle(), priceDialogInfo.getContent(), "暂不开通", "去开通", this::dismissDialog, this::openUncheckPage);
            DialogUtils.showDialog(dialog);
        }

    }

    private void dismissDialog(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7a14b811a060cae33b660f8b76a5c54c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7a14b811a060cae33b660f8b76a5c54c");
            return;
        }
        DialogUtils.dismissDialog(dialog);
    }

    private void openUncheckPage(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8a8e605a7cf80d63282fae622cc18da2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8a8e605a7cf80d63282fae622cc18da2");
            return;
        }
        // Opens the page in the app's web view first, then closes the dialog, which is still held
        // in the dialog field.
        WebViewActivity.start(getActivity(), "https://i.hotel-partner.example/awp/h5/eb-change-price/uncheck/uncheck.html");
        DialogUtils.dismissDialog(dialog);
    }

    private static void showLoadErrorToast(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, true, "70117b962bd91ba7a80b84156367c3eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, true, "70117b962bd91ba7a80b84156367c3eb");
            return;
        }
        ToastUtils.showToast(ThrowableUtils.getRootCauseMessage(error));
    }

    @Override
    public void onPoiTypeLoaded(PoiTypeInfo poiTypeInfo) {
        if (PatchProxy.isSupport(new Object[]{poiTypeInfo}, this, changeQuickRedirect, false, "ec131c2d8783fe9edc130c090603d545", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiTypeInfo}, this, changeQuickRedirect, false, "ec131c2d8783fe9edc130c090603d545");
            return;
        }
        // An empty or null list returns at once, leaving the selector hidden, no sign-status check
        // and no pager.
        poiList = poiTypeInfo.getAllPoiList();
        if (CollectionUtils.isEmpty(poiList))
            return;

        // The remembered store is keyed by getFeatureType(). A null entry or poi id 0 counts as no
        // selection, so the first store is used and saved; for example, a saved id of 0 with
        // stores [A, B] selects A and stores A.
        selectedPoi = merchantStore.getSelectedAllAuthPoi(getFeatureType());
        if (selectedPoi == null || selectedPoi.getPoiId() == 0) {
            selectedPoi = poiList.get(0);
            merchantStore.setSelectedAllAuthPoi(getFeatureType(), selectedPoi);
        }
        // With exactly one store the selector stays hidden and the user cannot switch.
        if (poiList.size() > 1) {
            poiSelector.setVisibility(View.VISIBLE);
            poiSelector.setPoiInfos(poiList);
            poiSelector.setSelectItem(selectedPoi);
            poiSelector.setOnPoiLayoutClickListener(this::openPoiSelector);
        } else {
            poiSelector.setVisibility(View.GONE);
        }
        // Both calls use the selectedPoi just settled above, so that choice has to come first.
        loadSignStatus(selectedPoi);
        setupViewPager();
    }

    private void openPoiSelector(PoiInfo selectedPoiInfo) {
        if (PatchProxy.isSupport(new Object[]{selectedPoiInfo}, this, changeQuickRedirect, false, "7393c0f27d670d0a0fb481964b35dd9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{selectedPoiInfo}, this, changeQuickRedirect, false, "7393c0f27d670d0a0fb481964b35dd9a");
            return;
        }
        // Request code 119 must match the case in onActivityResult, or the chosen store is
        // ignored.
        Intent intent = SelectPoiListActivity.createIntentWithOptions(getContext(), poiList, selectedPoi, null, true);
        startActivityForResult(intent, 119);
    }

    private void setupViewPager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8fdde034145ae625ee25d3a9abad071f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8fdde034145ae625ee25d3a9abad071f");
            return;
        }
        // If the view is already gone no pager is built, and refreshChildFragments later finds no
        // list fragments to update.
        View view = getView();
        if (view == null) {
            return;
        }
        tabIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        tabIndicator.setVisibility(View.VISIBLE);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        // Keeps up to two pages on each side of the current one alive. refreshChildFragments only
        // updates fragments the child manager holds at that moment.
        viewPager.setOffscreenPageLimit(2);

        onsitePayment = hasOnsitePayment(poiList, selectedPoi);
        // The adapter receives the store ids, the tab titles from the string array, and the
        // on-site flag computed just above.
        pagerAdapter = new PriceListFragmentPagerAdapter(getChildFragmentManager(),
                selectedPoi.getPoiId(),
                selectedPoi.getPartnerId(),
                ResourceUtils.getStringArray(R.array.mh_array_price_type),
                onsitePayment);
        pagerAdapter.setFilterTag(sourceTag);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(this);
        // Runs after setViewPager, which is where the indicator creates its tab views; earlier
        // there would be no TextViews to tag.
        assignTabIds(tabIndicator);
    }

    // 递归为 tab 文本设置 id：下标 0 为预付，其余为团购
    private void assignTabIds(ViewGroup root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, "cbf64b1a082fc1a6da84dffbefe65729", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, "cbf64b1a082fc1a6da84dffbefe65729");
            return;
        }
        // Recursion rule: i is the index inside the current parent, so any TextView that is the
        // first child of its own group gets the prepay id. For example, indicator → row →
        // [TextView, TextView] gives prepay to the first and group to the second.
        if (root == null) {
            return;
        }
        int count = root.getChildCount();
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View child = root.getChildAt(i);
            if (child != null) {
                if (child instanceof TextView) {
                    TextView targetView = (TextView) child;
                    if (i == 0) {
                        targetView.setId(R.id.price_prepay_tab);
                    } else {
                        targetView.setId(R.id.price_group_tab);
                    }
                }

                if (child instanceof ViewGroup) {
                    assignTabIds((ViewGroup) child);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "bd654da99e9585f02ff324df1da4fb16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "bd654da99e9585f02ff324df1da4fb16");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 119 is handled. A null data intent, as on cancel, keeps the previous store;
        // otherwise the choice is read from the "select_item" extra and saved under the same key
        // onPoiTypeLoaded reads.
        switch (requestCode) {
            case 119:
                if (data != null) {
                    selectedPoi = (PoiInfo) data.getSerializableExtra("select_item");
                    poiSelector.setSelectItem(selectedPoi);
                    merchantStore.setSelectedAllAuthPoi(getFeatureType(), selectedPoi);

                    // The pager is not rebuilt here; the existing child fragments receive the new
                    // ids.
                    loadSignStatus(selectedPoi);
                    refreshChildFragments();
                }
                break;
        }
    }

    private void refreshChildFragments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6c4c66e3c7ac338835f64ae84e1bebf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6c4c66e3c7ac338835f64ae84e1bebf");
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        // Returns without changes when no store is selected.
        if (fm == null || selectedPoi == null) {
            return;
        }
        // Recomputed because the new store may differ in on-site payment.
        onsitePayment = hasOnsitePayment(poiList, selectedPoi);
        List<Fragment> fragmentList = fm.getFragments();
        // Prepay lists receive poi id, partner id and the on-site flag and then reload. Group
        // lists receive the poi id as their group id, plus the partner id, and refresh. Any other
        // child fragment is left alone.
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof PricePrepayListFragment) {
                PricePrepayListFragment prepayListFragment = (PricePrepayListFragment) fragment;
                prepayListFragment.setPoiId(selectedPoi.getPoiId());
                prepayListFragment.setPartnerId(selectedPoi.getPartnerId());
                prepayListFragment.setPoiOnSite(onsitePayment);
                prepayListFragment.reload();
            } else if (fragment instanceof PriceGroupListFragment) {
                PriceGroupListFragment groupListFragment = (PriceGroupListFragment) fragment;
                groupListFragment.setGroupId(selectedPoi.getPoiId());
                groupListFragment.setPartnerId(selectedPoi.getPartnerId());
                groupListFragment.refresh();
            }
        }
    }

    /**
     * A positive poi id returns that store's own flag. An id of 0 or less means all stores, so the
     * result is true if any store in the list has on-site payment. For example, id 0 with [A
     * false, B true] gives true, and a null list gives false.
     */
    private static boolean hasOnsitePayment(List<PoiInfo> poiList, PoiInfo selectedPoi) {
        if (PatchProxy.isSupport(new Object[]{poiList, selectedPoi}, null, changeQuickRedirect, true, "d80a1ccf0cac40e6b68fd89f77fac29b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{poiList, selectedPoi}, null, changeQuickRedirect, true, "d80a1ccf0cac40e6b68fd89f77fac29b");
        }
        if (selectedPoi == null) return false;
        if (selectedPoi.getPoiId() > 0) {
            return selectedPoi.isOnsitePayment();
        } else if (poiList == null) {
            return false;
        }
        boolean onsitePayment = false;
        for (PoiInfo poi : poiList) {
            if (poi.isOnsitePayment()) {
                onsitePayment = true;
                break;
            }
        }
        return onsitePayment;
    }

    /**
     * Page events need no handling; these bodies only satisfy the listener interface.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
