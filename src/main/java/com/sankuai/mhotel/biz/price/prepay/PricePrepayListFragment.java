/*
 * Shows a paged, pull-to-refresh list of prepay price entries for one POI and partner, and pushes
 * page results and flags to the list adapter and the host activity. PricePrepayListPager fetches
 * each page, reading the ids through this fragment's getters on every request, and reports the
 * first page back through onListLoaded. Alongside the list, an A/B existence check runs on view
 * creation and on each reload(). Its outcome goes to the adapter and into GlobalStore. The ids and
 * flags come from the arguments bundle that newInstance fills and onCreate reads back.
 */
package com.sankuai.mhotel.biz.price.prepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.meituan.hotel.shutter.BaseListAdapter;
import com.meituan.hotel.shutter.PageLoader;
import com.meituan.hotel.shutter.PullToRefreshPagedRecyclerViewFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.price.PriceManagerActivity;
import com.sankuai.mhotel.biz.home.model.SearchExistABTestModel;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayList;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayListInfo;
import com.sankuai.mhotel.egg.global.GlobalStore;
import com.sankuai.mhotel.egg.service.fps.FpsAnalyser;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PricePrepayListFragment extends PullToRefreshPagedRecyclerViewFragment<PricePrepayList, PricePrepayListInfo, Object> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both ids are copied into the adapter once in onViewCreated, but the pager reads them through
     * the getters on every page request, so setPoiId and setPartnerId only change later requests,
     * not the adapter.
     */
    private long poiId;
    private long partnerId;
    private boolean isPoiOnSite;
    /**
     * These three flags are set only from the arguments in onCreate and are passed unchanged to
     * the adapter constructor.
     */
    private boolean hasAddProduct;
    private boolean isSignedAddProduct;
    private boolean isSignLoaded;

    public static PricePrepayListFragment newInstance(long poiId, long partnerId, boolean isPoiOnSite, String fromWhere, boolean hasAddProduct, boolean isSignedAddProduct, boolean isSignLoaded) {
        // When PatchProxy reports support, the call is handed to accessDispatch and the body below
        // is skipped; every method guarded this way follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{new Long(poiId), new Long(partnerId), new Byte(isPoiOnSite ? (byte) 1 : (byte) 0), fromWhere, new Byte(hasAddProduct ? (byte) 1 : (byte) 0), new Byte(isSignedAddProduct ? (byte) 1 : (byte) 0), new Byte(isSignLoaded ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ae4ca9884cf0b6da17f24eb583e19959", 4611686018427387904L)) {
            return (PricePrepayListFragment) PatchProxy.accessDispatch(new Object[]{new Long(poiId), new Long(partnerId), new Byte(isPoiOnSite ? (byte) 1 : (byte) 0), fromWhere, new Byte(hasAddProduct ? (byte) 1 : (byte) 0), new Byte(isSignedAddProduct ? (byte) 1 : (byte) 0), new Byte(isSignLoaded ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ae4ca9884cf0b6da17f24eb583e19959");
        }
        Bundle bundle = new Bundle();
        PricePrepayListFragment fragment = new PricePrepayListFragment();
        bundle.putLong("poiId", poiId);
        bundle.putLong("partnerId", partnerId);
        bundle.putBoolean("isPoiOnSite", isPoiOnSite);
        // fromWhere is not kept in a field; onViewCreated reads it again from these arguments.
        bundle.putString("fromWhere", fromWhere);
        bundle.putBoolean("hasAddProduct", hasAddProduct);
        bundle.putBoolean("isSignedAddProduct", isSignedAddProduct);
        bundle.putBoolean("isSignLoaded", isSignLoaded);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setPoiId(long poiId) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "110adc688b597c8d5f788f5017bc33e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "110adc688b597c8d5f788f5017bc33e2");
            return;
        }
        this.poiId = poiId;
    }

    public void setPartnerId(long partnerId) {
        if (PatchProxy.isSupport(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "a7263f30ec44f821aeb398c03a382822", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "a7263f30ec44f821aeb398c03a382822");
            return;
        }
        this.partnerId = partnerId;
    }

    /**
     * Reaches the adapter only on the next onDataLoaded, not immediately.
     */
    public void setPoiOnSite(boolean onSite) {
        isPoiOnSite = onSite;
    }

    long getPoiId() {
        return poiId;
    }

    long getPartnerId() {
        return partnerId;
    }

    /**
     * Called by the pager only for page 0, with null when that page failed, so the activity's data
     * flag reflects the first page alone.
     */
    void onListLoaded(PricePrepayList result) {
        updateDataFlag(result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3439fc0d495493d53c07fd5a6fe1064b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3439fc0d495493d53c07fd5a6fe1064b");
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, 0 for the ids and false for the flags.
        if (getArguments() != null) {
            poiId = getArguments().getLong("poiId");
            partnerId = getArguments().getLong("partnerId");
            isPoiOnSite = getArguments().getBoolean("isPoiOnSite");
            hasAddProduct = getArguments().getBoolean("hasAddProduct");
            isSignedAddProduct = getArguments().getBoolean("isSignedAddProduct");
            isSignLoaded = getArguments().getBoolean("isSignLoaded");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab71955fc014e25339548d42cb49ccf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab71955fc014e25339548d42cb49ccf3");
            return;
        }
        super.onResume();
        // This only registers the page; the scroll listener below starts and stops the actual
        // sampling.
        FpsAnalyser.getInstance().monitorPage(PricePrepayListFragment.class);
    }


    @Nullable
    @Override
    public List<PricePrepayListInfo> getItems(PricePrepayList result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "5a8394ed0cc412cf6d96e031cba1f72c", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "5a8394ed0cc412cf6d96e031cba1f72c");
        }
        // A null result yields a null list; the pager also calls this to find the items when it
        // computes its cursor.
        return result == null ? null : result.getPagingData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "3b6e1ffde944f0fa4ede590f73f16a6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "3b6e1ffde944f0fa4ede590f73f16a6e");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the base fragment installed a LinearLayoutManager; the divider follows
        // its orientation.
        DividerItemDecoration mItemDecoration = new DividerItemDecoration(getActivity(), ((LinearLayoutManager) getRecyclerView().getLayoutManager()).getOrientation());
        mItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.mh_bg_price_divider_gray_shape));
        getRecyclerView().addItemDecoration(mItemDecoration);

        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, "8fe879e8d3884b6af3356449046df233", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, "8fe879e8d3884b6af3356449046df233");
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Frame sampling runs only while the list is moving and stops as soon as scrolling
                // goes idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    FpsAnalyser.getInstance().stop();
                } else {
                    FpsAnalyser.getInstance().start();
                }
            }
        });

        // With no arguments the adapter gets an empty string here.
        String fromWhere = getArguments() != null ? getArguments().getString("fromWhere") : "";
        // The adapter takes a snapshot of the current values; isPoiOnSite is not passed here but
        // is pushed to it after every load in onDataLoaded.
        setAdapter(new PricePrepayListAdapter(getActivity(), poiId, partnerId, fromWhere, hasAddProduct, isSignedAddProduct, isSignLoaded));
        // The adapter is set before the A/B request starts, so a response arriving at any later
        // time finds it and can update it.
        loadAbTest();
        setState(0);
    }

    @Override
    public PageLoader<PricePrepayList> onCreatePageLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "110c075420bf42d106425342bdab2789", 4611686018427387904L)) {
            return (PageLoader) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "110c075420bf42d106425342bdab2789");
        }
        // No initial data, start index 0, and 20 items per request.
        return new PricePrepayListPager(this, null, 0, 20);
    }

    @Override
    public void onDataLoaded(PricePrepayList result, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{result, error}, this, changeQuickRedirect, false, "aedd9085c5b5c8d87ca23cc48cdc0304", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, error}, this, changeQuickRedirect, false, "aedd9085c5b5c8d87ca23cc48cdc0304");
            return;
        }
        // The base handling runs first; the on-site flag is then pushed for successful and failed
        // loads alike, and only if the adapter is a PricePrepayListAdapter.
        super.onDataLoaded(result, error);
        BaseListAdapter<PricePrepayListInfo> adapter = getAdapter();
        if (adapter instanceof PricePrepayListAdapter) {
            ((PricePrepayListAdapter) adapter).setPoiOnSite(isPoiOnSite);
        }
    }

    /**
     * This overrides the base reload to also repeat the A/B check; refreshData reaches the base
     * version directly.
     */
    public void reload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be7df165f282c93fe7915a766abcc1d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be7df165f282c93fe7915a766abcc1d8");
            return;
        }
        loadAbTest();
        refreshData();
    }

    private void loadAbTest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e00b5b316c358fa34eed3545be0e67bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e00b5b316c358fa34eed3545be0e67bb");
            return;
        }
        // The request body is the two ids as JSON, for example poiId 7 and partnerId 3 give
        // {"poiId":7,"partnerId":3}, with key order depending on HashMap.
        Map<String, Object> map = new HashMap<>();
        map.put("poiId", poiId);
        map.put("partnerId", partnerId);
        // bindToLifecycle ties the subscription to the fragment's lifecycle; the request runs on
        // the io scheduler and the handlers run on the main thread, where the adapter is touched.
        ApiClientHub.getInstance(getContext()).searchExistABTest(84, 1, new Gson().toJson(map))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleAbTestResult, this::handleAbTestError);
    }

    private void handleAbTestResult(SearchExistABTestModel result) {
        boolean promiseChanged;
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "b70f3c50c05d92a4627df16633c1f4d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "b70f3c50c05d92a4627df16633c1f4d6");
            return;
        }
        // A missing result or a result that does not exist both give true; only an existing result
        // gives false.
        promiseChanged = result == null || !result.isExist();
        notifyPromiseChanged(promiseChanged);
    }

    private void handleAbTestError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "74df5e3cb3a3512ebecf2cbcfd639e03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "74df5e3cb3a3512ebecf2cbcfd639e03");
            return;
        }
        // A failed check is treated the same as a missing result, so the flag becomes true.
        notifyPromiseChanged(true);
    }

    private void notifyPromiseChanged(boolean promiseChanged) {
        if (PatchProxy.isSupport(new Object[]{new Byte(promiseChanged ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9e2461c280820939c56c23ec41c76f9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(promiseChanged ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9e2461c280820939c56c23ec41c76f9e");
            return;
        }
        BaseListAdapter<PricePrepayListInfo> adapter = getAdapter();
        if (adapter instanceof PricePrepayListAdapter) {
            ((PricePrepayListAdapter) adapter).setPromiseModify(promiseChanged);
        }
        // The value is written to GlobalStore under this key on every outcome, replacing any
        // earlier value, even when no matching adapter is set.
        GlobalStore.getInstance().put("prepay.promise.modify", promiseChanged);
    }

    public void refreshData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a390fa38b247624fa7dbaf704bbd79b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a390fa38b247624fa7dbaf704bbd79b8");
            return;
        }
        // Calling the base reload directly refreshes the list without repeating the A/B request;
        // calling this.reload() here would run that request again.
        super.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "982e2fe8326bd371c6e40d50445e1ded", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "982e2fe8326bd371c6e40d50445e1ded");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; among successful ones only request code 112
        // refreshes the list, and the A/B check is not repeated.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 112:
                refreshData();
                break;
        }
    }

    private void updateDataFlag(PricePrepayList result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "d99291374efb51f23920a4bea51fde01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "d99291374efb51f23920a4bea51fde01");
            return;
        }
        // A null result or null item list counts as 0, so the flag is true only when the first
        // page has at least one item; hosts other than PriceManagerActivity get nothing.
        int size = result == null || result.getPagingData() == null ? 0 : result.getPagingData().size();
        if (getActivity() instanceof PriceManagerActivity) {
            ((PriceManagerActivity) getActivity()).setDataFlag(size > 0);
        }
    }

    @Override
    public CharSequence getEmptyText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5f03e035d08ee344e90535b208a64c1", 4611686018427387904L)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5f03e035d08ee344e90535b208a64c1");
        }
        // Text given to the base fragment for an empty list.
        return ResourceUtils.getString(R.string.mh_str_price_prepay_list_empty_text);
    }
}
