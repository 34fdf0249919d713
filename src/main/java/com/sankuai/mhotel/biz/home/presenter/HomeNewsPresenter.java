/*
 * Drives the home news banner. onInit registers a HomeNewsRequest under the key
 * "fetch_net_home_news" and subscribes to its results, and bindView asks the model to run that
 * request. A non-null result updates the banner's view model. Whatever the result, the
 * HomeFragment is then asked to refresh AppSettingBlock and told that block has refreshed. Banner
 * clicks are reported to statistics and then open the banner URL.
 */
package com.sankuai.mhotel.biz.home.presenter;

import android.support.v4.app.FragmentActivity;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.sankuai.mhotel.biz.home.block.AppSettingBlock;
import com.sankuai.mhotel.biz.home.fragment.HomeFragment;
import com.sankuai.mhotel.biz.home.model.HomeNewsItemModel;
import com.sankuai.mhotel.biz.home.model.HomeNewsModel;
import com.sankuai.mhotel.biz.home.model.sync.HomeNewsRequest;
import com.sankuai.mhotel.biz.home.view.HomeNewsBannerView;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamBuilder;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamFactory;
import com.sankuai.mhotel.egg.utils.CommonUtils2;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;

/**
 * 首页Banner点击处理
 */
public class HomeNewsPresenter extends DetailPresenter<HomeNewsBannerView> {
    @Override
    public BaseRipperFragment getFragment() {
        // The host must be a HomeFragment, or the cast in getHomeFragment throws.
        return getHomeFragment();
    }

    @Override
    public void onInit() {
        fetchHomeNews();
    }

    @Override
    public void bindView(HomeNewsBannerView view) {
        // Relies on onInit having already registered a request under this same key; the result
        // comes back through the observer set up in fetchHomeNews.
        getModel().requestModel("fetch_net_home_news");
    }

    public void onBannerClicked(HomeNewsItemModel model) {
        FragmentActivity activity = getHostActivity();
        if (activity == null || model == null) {
            return;
        }

        // 广告活动统计
        AnalyseParamBuilder builder = AnalyseParamFactory.withBannerPriority(
                HomePrefs.getSelectedPoi(),
                model.getAdName(),
                // 从1开始
                model.position + 1
        );
        builder.putJsonField("bannerText", model.getBannerText());
        StatisticsReporter.reportClickForActivityWithParams(activity, "b_k0gn9hln", builder.build());

        String url = model.getBannerUrl();
        // For business type 2, the bsId is appended before routing; any other type opens the
        // banner URL unchanged.
        if (model.getBusinessType() == 2) {
            // 需要拼接bsId
            url = CommonUtils2.appendBsid(url);
        }

        UrlRouter.openUrl(getHostActivity(), url);
    }

    private void fetchHomeNews() {
        HomeNewsRequest request = new HomeNewsRequest("fetch_net_home_news", getBlock());
        getModel().addModel(request);
        // The key must match the name given to HomeNewsRequest above and the key used in
        // requestModel in bindView.
        getModel().observeForBlock("fetch_net_home_news", HomeNewsModel.class, getBlock())
                .subscribe(result -> onHomeNewsLoaded(result));
    }

    public final void onHomeNewsLoaded(HomeNewsModel model) {
        if (model != null) {
            // A null model leaves the earlier banner data in place, but the two fragment calls
            // below run either way.
            getView().getViewModel().setData(model.getData());
            getView().getViewModel().setChangedFlag(16777216);
        }
        // 刷新应用设置区块
        getHomeFragment().refreshBlocksOfType(AppSettingBlock.class);
        // 本区块的刷新已结束，首页等全部区块报完才收起加载提示
        getHomeFragment().onBlockRefreshed(AppSettingBlock.class);
    }

    public HomeFragment getHomeFragment() {
        return (HomeFragment) super.getFragment();
    }
}
