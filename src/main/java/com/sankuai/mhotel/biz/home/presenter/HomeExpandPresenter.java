/*
 * Loads the home page expand section and handles taps on its items. onInit registers two sync
 * models on this block: the fetch model, whose result fills the view model and refreshes the
 * expand item blocks, and a report model that sends a per-item report. bindView then issues the
 * fetch request. A tap resolves the item's URL, opens an in-app web page or a VIEW intent, and
 * then requests the report with the item's id. The string keys used to register models must match
 * the ones used to request and observe them.
 */
package com.sankuai.mhotel.biz.home.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.block.ExpandItemBlock;
import com.sankuai.mhotel.biz.home.fragment.HomeFragment;
import com.sankuai.mhotel.biz.home.model.HomeExpandItemModel;
import com.sankuai.mhotel.biz.home.model.HomeExpandModel;
import com.sankuai.mhotel.biz.home.model.sync.ExpandDealSync;
import com.sankuai.mhotel.biz.home.model.sync.HomeExpandSyncModel;
import com.sankuai.mhotel.biz.home.view.HomeExpandView;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.service.webs.WebViewActivity;
import com.sankuai.mhotel.egg.utils.CommonUtils2;

public class HomeExpandPresenter extends DetailPresenter<HomeExpandView> {
    /**
     * Static redirect hook; where PatchProxy reports support, the call is dispatched through it
     * and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public BaseRipperFragment getFragment() {
        return getHomeFragment();
    }

    @Override
    public void onInit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ca647e4b51ed513b8f18d02190c803d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ca647e4b51ed513b8f18d02190c803d");
            return;
        }
        // Both models are registered here so each key already has a model when bindView requests
        // the fetch and when a tap requests the report.
        fetchExpandData();
        requestExpandReport();
    }

    @Override
    public void bindView(HomeExpandView homeExpandView) {
        Object[] objArr = {homeExpandView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70840fcb659ef108e00265eaec1aa7a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70840fcb659ef108e00265eaec1aa7a8");
        } else {
            // Starts the fetch; its result reaches onExpandDataLoaded through the subscription
            // made in fetchExpandData.
            getModel().requestModel("fetch_net_home_expand");
        }
    }

    private void fetchExpandData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27697c4200473cda8c670da4b077b4d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27697c4200473cda8c670da4b077b4d4");
            return;
        }
        getModel().addModel(new HomeExpandSyncModel("fetch_net_home_expand", getBlock()));
        // The method reference keeps this presenter as the receiver, so results update this
        // presenter's view.
        getModel().observeForBlock("fetch_net_home_expand", HomeExpandModel.class, getBlock()).subscribe(this::onExpandDataLoaded);
    }

    public final void onExpandDataLoaded(HomeExpandModel homeExpandModel) {
        Object[] objArr = {homeExpandModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f5cdb881e9bf3c9be323a93e1074b4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f5cdb881e9bf3c9be323a93e1074b4d");
            return;
        }
        // A null result leaves the previous view data in place but still runs the refresh and
        // completion calls below, so the page is told this block finished either way.
        if (homeExpandModel != null) {
            ((HomeExpandModel) getView().getViewModel()).setData(homeExpandModel.getData());
            ((HomeExpandModel) getView().getViewModel()).setChangedFlag(16777216);
        }
        // Refresh is requested by block class rather than for this block alone.
        getHomeFragment().refreshBlocksOfType(ExpandItemBlock.class);
        // 本区块的刷新已结束，首页等全部区块报完才收起加载提示
        getHomeFragment().onBlockRefreshed(ExpandItemBlock.class);
    }

    private void requestExpandReport() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b91cfb8ace42a956c7373ccd0299ac4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b91cfb8ace42a956c7373ccd0299ac4a");
            return;
        }
        getModel().addModel(new ExpandDealSync("fetch_net_home_expand_report", getBlock()));
        // The report result goes to a static handler that keeps no reference to this presenter.
        getModel().observeForBlock("fetch_net_home_expand_report", APIResult.class, getBlock()).subscribe(HomeExpandPresenter::onReportResponse);
    }

    /**
     * Apart from the redirect check, the response is ignored, so report success or failure has no
     * visible effect.
     */
    public static final void onReportResponse(APIResult aPIResult) {
        Object[] objArr = {aPIResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "79f33a1503d1550996637573e9a8a5ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "79f33a1503d1550996637573e9a8a5ec");
        }
    }

    public void onExpandItemClick(HomeExpandItemModel homeExpandItemModel) {
        Object[] objArr = {homeExpandItemModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34afcab36059dc5aa04e23add9faa1be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34afcab36059dc5aa04e23add9faa1be");
            return;
        }
        Activity hostActivity = getHostActivity();
        // With no host activity or no model, nothing opens and no report is sent; the same holds
        // for an empty URL below.
        if (hostActivity == null || homeExpandItemModel == null) {
            return;
        }
        String url = homeExpandItemModel.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only business type 2 gets the bsid appended by CommonUtils2 before the URL is used.
        if (homeExpandItemModel.getBusinessType() == 2) {
            url = CommonUtils2.appendBsid(url);
        }
        // z is true for every model type except BIZ_APP_OTHER, including a null type; it picks the
        // model-type web start and is also sent as the addHome extra.
        boolean z = !TextUtils.equals(homeExpandItemModel.getModelType(), "BIZ_APP_OTHER");
        if (url.contains("http") || url.contains("https")) {
            if (z) {
                WebViewActivity.startWithModelType(hostActivity, url, homeExpandItemModel.getModelType());
            } else {
                WebViewActivity.start(hostActivity, url);
            }
        } else {
            // If no activity handles the URI, startActivity throws ActivityNotFoundException; it
            // is caught and printed, and the report below is still requested.
            try {
                Intent intent = new Intent();
                intent.putExtra("addHome", z);
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(url));
                hostActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The report runs after either branch and is keyed by the item id; for example, id 42
        // sends extendAdId=42 through the report model registered in requestExpandReport.
        Bundle bundle = new Bundle();
        bundle.putLong("extendAdId", homeExpandItemModel.getId());
        getModel().requestModelWithParams("fetch_net_home_expand_report", bundle);
    }

    public HomeFragment getHomeFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The cast throws ClassCastException if the host fragment is not a HomeFragment.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "92fa8c4ae4a2a8142f3dc408f198dc78", 4611686018427387904L) ? (HomeFragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "92fa8c4ae4a2a8142f3dc408f198dc78") : (HomeFragment) super.getFragment();
    }
}
