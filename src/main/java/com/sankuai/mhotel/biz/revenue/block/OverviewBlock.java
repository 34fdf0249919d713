package com.sankuai.mhotel.biz.revenue.block;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.sankuai.mhotel.biz.revenue.frgment.RevenueHeaderFragment;
import com.sankuai.mhotel.biz.revenue.model.RevenueBannerAdModel;
import com.sankuai.mhotel.biz.revenue.model.RevenueBannerModel;
import com.sankuai.mhotel.biz.revenue.service.RevenueService;
import com.sankuai.mhotel.biz.revenue.view.BlockView;
import com.sankuai.model.CollectionUtils;

import java.util.List;

import rx.Observable;

/**
 * 收益首页顶部的广告位（v1/revenue/home/v1/banner）：每条广告一行，点了打开广告链接。
 */
public class OverviewBlock extends RevenueHomeBlock<RevenueBannerModel> {

    public OverviewBlock(RipperModel model) {
        super(model);
    }

    @Override
    protected Observable<RevenueBannerModel> request(RevenueService service, RevenueHeaderFragment fragment) {
        return service.getBanner(fragment.getPoiId());
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected boolean render(BlockView view, RevenueBannerModel model) {
        List<RevenueBannerAdModel> ads = model.getBannerAdList();
        if (CollectionUtils.isEmpty(ads)) {
            return false;
        }
        for (RevenueBannerAdModel ad : ads) {
            view.addLine(ad.getName(), v -> openUrl(ad.getUrl()));
        }
        return true;
    }
}
