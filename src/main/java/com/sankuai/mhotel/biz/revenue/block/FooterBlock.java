package com.sankuai.mhotel.biz.revenue.block;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.revenue.frgment.RevenueHeaderFragment;
import com.sankuai.mhotel.biz.revenue.model.RevenueStrategyDataModel;
import com.sankuai.mhotel.biz.revenue.model.RevenueStrategyModel;
import com.sankuai.mhotel.biz.revenue.service.RevenueService;
import com.sankuai.mhotel.biz.revenue.view.BlockView;

import rx.Observable;

/**
 * 收益策略（v1/revenue/home/v1/strategy，type 为头部的页序号）：策略名与说明，点了打开策略链接。引导的锚点。
 */
public class FooterBlock extends RevenueHomeBlock<RevenueStrategyModel> {

    public FooterBlock(RipperModel model) {
        super(model);
    }

    @Override
    protected Observable<RevenueStrategyModel> request(RevenueService service, RevenueHeaderFragment fragment) {
        return service.getStrategy(fragment.getPoiId(), fragment.getPartnerId(), fragment.getPageIndex());
    }

    @Override
    protected String getTitle() {
        return "收益策略";
    }

    @Override
    protected int getAnchorId() {
        return R.id.revenue_user_guide_strategy;
    }

    @Override
    protected boolean render(BlockView view, RevenueStrategyModel model) {
        RevenueStrategyDataModel data = model.getData();
        if (data == null) {
            return false;
        }
        view.addLine(data.getFuncName(), v -> openUrl(model.getUrl()));
        view.addLine(data.getText(), v -> openUrl(model.getUrl()));
        return true;
    }
}
