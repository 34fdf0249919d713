/*
 * Loads home news for the home fragment and handles banner clicks. fetchHomeNews, run from g,
 * registers a HomeNewsSyncLoader under the key fetch_net_home_news and subscribes HomeNewsCallback
 * to that key's results; a(HomeActivityView) passes the same key to c().a. onHomeNewsLoaded copies
 * the news data into the model from a().m() and then calls getHomeFragment().a with
 * HomeActivityBlock.class. onBannerClick logs the banner click and opens its URL.
 */
package com.sankuai.mhotel.biz.home.presenter;

import android.support.v4.app.FragmentActivity;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.block.HomeActivityBlock;
import com.sankuai.mhotel.biz.home.fragment.HomeFragment;
import com.sankuai.mhotel.biz.home.model.HomeNewsItemModel;
import com.sankuai.mhotel.biz.home.model.HomeNewsModel;
import com.sankuai.mhotel.biz.home.model.sync.HomeNewsSyncLoader;
import com.sankuai.mhotel.biz.home.view.HomeActivityView;
import com.sankuai.mhotel.egg.global.PoiContext;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamBuilder;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParams;
import com.sankuai.mhotel.egg.utils.MiscUtils;
import com.sankuai.mhotel.egg.utils.StatisticsHelper;

public class HomeFragmentPresenter extends com.meituan.hotel.lisper.detail.b<HomeActivityView> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public BaseRipperFragment e() {
        return getHomeFragment();
    }

    @Override
    public void a(HomeActivityView homeActivityView) {
        Object[] objArr = {homeActivityView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1cb153fc38888168da31836e6e2da33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1cb153fc38888168da31836e6e2da33");
        } else {
            // Uses the same key string that fetchHomeNews gives the loader and its subscription.
            c().a("fetch_net_home_news");
        }
    }

    @Override
    public void g() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ad9fe1c8544c91b339ef7cdec21268b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ad9fe1c8544c91b339ef7cdec21268b");
            return;
        }
        fetchHomeNews();
    }

    public void onBannerClick(HomeNewsItemModel homeNewsItemModel) {
        Object[] objArr = {homeNewsItemModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3804aa6d87091b97bbd460cfeb9cf566", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3804aa6d87091b97bbd460cfeb9cf566");
            return;
        }
        FragmentActivity activity = d();
        // Without an activity or an item, the click is ignored and nothing is logged.
        if (activity != null && homeNewsItemModel != null) {
            // position is zero-based but logged one-based, so the first banner, at position 0, is
            // reported as 1.
            AnalyseParamBuilder createWithBannerPriority = AnalyseParams.createWithBannerPriority(PoiContext.getCurrentPoi(), homeNewsItemModel.getAdName(), homeNewsItemModel.position + 1);
            createWithBannerPriority.putJson("bannerText", homeNewsItemModel.getBannerText());
            StatisticsHelper.trackActivityClickWithParams(activity, "b_k0gn9hln", createWithBannerPriority.build());
            String bannerUrl = homeNewsItemModel.getBannerUrl();
            // For business type 2, MiscUtils.appendBsid is applied to the URL before opening;
            // other types open the URL as given.
            if (homeNewsItemModel.getBusinessType() == 2) {
                bannerUrl = MiscUtils.appendBsid(bannerUrl);
            }
            UrlRouter.openUrl(d(), bannerUrl);
        }
    }

    private void fetchHomeNews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b7ccdc3cada1f506750e0105ea6d077", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b7ccdc3cada1f506750e0105ea6d077");
            return;
        }
        // The loader is registered before the subscription on the same key. Each call creates a
        // new loader and a new HomeNewsCallback subscription.
        c().a(new HomeNewsSyncLoader("fetch_net_home_news", b()));
        c().a("fetch_net_home_news", HomeNewsModel.class, b()).subscribe(new HomeNewsCallback(this));
    }

    public final void onHomeNewsLoaded(HomeNewsModel homeNewsModel) {
        Object[] objArr = {homeNewsModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d6f30d681b0955d7eb972bcfb81e7821", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d6f30d681b0955d7eb972bcfb81e7821");
        } else if (homeNewsModel != null) {
            ((HomeNewsModel) a().m()).setData(homeNewsModel.getData());
            ((HomeNewsModel) a().m()).setChangedFlag(16777216);
            // Only getData is copied into the model from a().m(), and its changed flag is set to
            // 16777216 (1 << 24) before this call.
            getHomeFragment().a(HomeActivityBlock.class);
        } else {
            // A null result skips the model update but still makes the same call with
            // HomeActivityBlock.class.
            getHomeFragment().a(HomeActivityBlock.class);
        }
    }

    public HomeFragment getHomeFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f62fa5b902f778c0d3da35c17a4abd3", 4611686018427387904L)) {
            return (HomeFragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f62fa5b902f778c0d3da35c17a4abd3");
        }
        // The cast assumes the host is a HomeFragment; any other fragment type throws
        // ClassCastException.
        return (HomeFragment) super.e();
    }
}
