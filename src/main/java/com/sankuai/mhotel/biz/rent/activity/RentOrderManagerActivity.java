/*
 * Shows the rental order management screen. On creation it sets the toolbar title and adds search
 * and filter buttons, then fetches the POI list over the network; on success it installs a
 * RentOrderManagerFragment built from that result. mFragment is the shared state: the toolbar
 * buttons read its selected POI, a returning POI picker result writes a new selection into it and
 * into SelectedPoiHolder, and pull-to-refresh is forwarded to it. Every method except getCid first
 * offers its call to PatchProxy and, when the redirect takes it, does not run its own body.
 */
package com.sankuai.mhotel.biz.rent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rent.fragment.RentOrderManagerFragment;
import com.sankuai.mhotel.biz.rent.model.RentPoiItemModel;
import com.sankuai.mhotel.biz.rent.model.RentPoiModel;
import com.sankuai.mhotel.biz.rent.type.RentOrderListType;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.component.tipsview.TipsHelper;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.io.Serializable;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class RentOrderManagerActivity extends BaseToolbarActivity implements PullRefreshable {

    /**
     * onActivityResult applies a returned POI only when the result arrives with this request code.
     */
    public static final int REQUEST_CODE_RENT_POI_LIST = 119;
    /**
     * These key values match the literal keys that getArgs writes into the fragment arguments.
     */
    public static final String INTENT_EXTRA_TOTAL_POI_COUNT = "total_poi_count";
    public static final String INTENT_EXTRA_SELECTED_POI_ITEM = "selected_poi_item";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first successful fetch, and replaced by a new instance on each later success,
     * so every reader checks it for null first.
     */
    private RentOrderManagerFragment mFragment;

    public RentOrderManagerActivity() {
        // A constructor has nothing to return, so the dispatch here does not return early.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7d2f713088a01155223246bf9add031", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7d2f713088a01155223246bf9add031", new Class[0], Void.TYPE);
        }
    }

    /**
     * Builds the fragment arguments. If the total is 1 and the list has items, the first item is
     * the preselected POI. For example, a total of 1 with a list of one item preselects that item,
     * while a total of 3 stores null. poiModel must be non-null because getPoilist is called on it
     * without a check.
     */
    private Bundle getArgs(RentPoiModel poiModel, int totalPoiCount) {
        if (PatchProxy.isSupport(new Object[]{poiModel, new Integer(totalPoiCount)}, this, changeQuickRedirect, false, "cb88ab12f87715b40961c73316cc1784", 4611686018427387904L, new Class[]{RentPoiModel.class, Integer.TYPE}, Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{poiModel, new Integer(totalPoiCount)}, this, changeQuickRedirect, false, "cb88ab12f87715b40961c73316cc1784", new Class[]{RentPoiModel.class, Integer.TYPE}, Bundle.class);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("total_poi_count", totalPoiCount);
        List<RentPoiItemModel> poiList = poiModel.getPoilist();
        // A POI is preselected only when exactly one exists; otherwise the key is still written,
        // but with a null value.
        if (totalPoiCount == 1 && !CollectionUtils.isEmpty(poiList)) {
            bundle.putSerializable("selected_poi_item", poiList.get(0));
        } else {
            bundle.putSerializable("selected_poi_item", null);
        }
        return bundle;
    }

    /**
     * Returns the fragment's current selection, or null when no fragment has been installed yet,
     * so the search and filter screens can be launched with a null POI.
     */
    private RentPoiItemModel getRentPoiItemModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8cd158ea3f9f9d3d522c6673962eb52", 4611686018427387904L, new Class[0], RentPoiItemModel.class)) {
            return (RentPoiItemModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8cd158ea3f9f9d3d522c6673962eb52", new Class[0], RentPoiItemModel.class);
        }
        if (mFragment != null) {
            return mFragment.getSelectedPoi();
        }
        return null;
    }

    /**
     * Starts this screen from any Context.
     */
    public static void launch(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "41f21c66e77f15d262e9be1c641d0eff", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "41f21c66e77f15d262e9be1c641d0eff", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, RentOrderManagerActivity.class);
        if (!(context instanceof Activity)) {
            // FLAG_ACTIVITY_NEW_TASK when started from outside an activity
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shows the loading tip, then requests the POI list with arguments 1 and 20. It is called once
     * from onCreate, and each success replaces the fragment.
     */
    public void fetchPoiListNetData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba4f054254d1b5b0798791b7f8bdecec", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba4f054254d1b5b0798791b7f8bdecec", new Class[0], Void.TYPE);
            return;
        }
        TipsHelper.updateTips(this.contentLayout, TipsType.LOADING);
        // The request runs on the RxJava io scheduler, and both callbacks run on the Android main
        // thread, where the tips and fragment transaction must be touched.
        ApiClientHub.getInstance(this).fetchPoiList(1, 20).compose(avoidStateLoss()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((RentPoiModel model) -> {
            if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "5fad765d8f49356e89ead2911a6df1a6", 4611686018427387904L, new Class[]{RentPoiModel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "5fad765d8f49356e89ead2911a6df1a6", new Class[]{RentPoiModel.class}, Void.TYPE);
                return;
            }
            TipsHelper.updateTips(this.contentLayout, new TipsType[]{TipsType.LOADING});
            // Only a non-null model with status 0 counts as success. A null model or any other
            // status shows the same empty-state text as a network error.
            if (model != null && model.getStatus() == 0) {
                TipsHelper.hideTips(this.contentLayout);
                // Passes the response's total count, not the list size, so the single-POI rule in
                // getArgs follows the server total.
                mFragment = (RentOrderManagerFragment) Fragment.instantiate(this, RentOrderManagerFragment.class.getName(), getArgs(model, model.getTotalCount()));
                replaceFragment(R.id.content, mFragment);
            } else {
                TipsHelper.showEmptyTips(this.contentLayout, "\u6682\u65e0\u6570\u636e");
            }
        }, (Throwable throwable) -> {
            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "607b2b13fbf8766fea000865383c8510", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "607b2b13fbf8766fea000865383c8510", new Class[]{Throwable.class}, Void.TYPE);
                return;
            }
            // On any failure the fragment is not created, so mFragment keeps its previous value,
            // which is null on the first load.
            TipsHelper.updateTips(this.contentLayout, new TipsType[]{TipsType.LOADING});
            TipsHelper.showEmptyTips(this.contentLayout, "\u6682\u65e0\u6570\u636e");
        });
    }

    /**
     * Page id passed to EventTracker with each toolbar click in this screen.
     */
    @Override
    public String getCid() {
        return "c_vb0yuhez";
    }

    /**
     * Accepts a POI choice only when the result is OK, carries data, uses
     * REQUEST_CODE_RENT_POI_LIST, and holds a RentPoiItemModel under "select_item"; any other
     * result is ignored after the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "a6a58803b5f406a57c566dcd0f34e170", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "a6a58803b5f406a57c566dcd0f34e170", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_CODE_RENT_POI_LIST) {
            Serializable poiItemSerial = data.getSerializableExtra("select_item");
            if (poiItemSerial != null && (poiItemSerial instanceof RentPoiItemModel)) {
                RentPoiItemModel selectedPoi = (RentPoiItemModel) poiItemSerial;
                if (this.mFragment != null) {
                    this.mFragment.setSelectedPoi(selectedPoi);
                }
                // The holder is updated even when no fragment exists yet, so the selection is kept
                // in the holder singleton when this screen has no fragment to show it.
                SelectedPoiHolder.getInstance().setSelectedPoi(selectedPoi);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "285baf540abb50be0b66d7f8885471a1", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "285baf540abb50be0b66d7f8885471a1", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_rent_order_manager_title));
        // The first listener handles the search icon and the second handles the filter icon. Each
        // one tracks its click under this page's cid, then opens its screen with the current
        // selection and the ORDER_MANAGER list type.
        setToolbarBtns(R.drawable.mh_ic_toolbar_search, R.drawable.mh_ic_toolbar_filter, (View view) -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c1bf98c28779065883a4274b6f405b58", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c1bf98c28779065883a4274b6f405b58", new Class[]{View.class}, Void.TYPE);
                return;
            }
            EventTracker.trackClick("b_h0vzu9qo", getCid());
            RentOrderSearchActivity.launch(this, getRentPoiItemModel(), RentOrderListType.ORDER_MANAGER);
        }, (View view) -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e2ca4e1f02198b3e64dfc19c3de9d7d8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e2ca4e1f02198b3e64dfc19c3de9d7d8", new Class[]{View.class}, Void.TYPE);
                return;
            }
            EventTracker.trackClick("b_z1w7fu7m", getCid());
            RentOrderFilterActivity.launch(this, getRentPoiItemModel(), RentOrderListType.ORDER_MANAGER);
        });
        // Loading starts only after the toolbar is set up, and the fragment appears only when the
        // response arrives.
        fetchPoiListNetData();
    }

    /**
     * Pull-to-refresh is delegated to the fragment's refreshData; before the first successful
     * fetch there is no fragment, and the call does nothing.
     */
    @Override
    public void startPullRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d851772b034ffb506ddbd9db9c1442ff", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d851772b034ffb506ddbd9db9c1442ff", new Class[0], Void.TYPE);
        } else if (this.mFragment != null) {
            this.mFragment.refreshData();
        }
    }
}
