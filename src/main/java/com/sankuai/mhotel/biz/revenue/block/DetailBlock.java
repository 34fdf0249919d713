package com.sankuai.mhotel.biz.revenue.block;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.revenue.frgment.RevenueHeaderFragment;
import com.sankuai.mhotel.biz.revenue.model.RevenueCompetingListItemModel;
import com.sankuai.mhotel.biz.revenue.model.RevenueCompetingModel;
import com.sankuai.mhotel.biz.revenue.service.RevenueService;
import com.sankuai.mhotel.biz.revenue.view.BlockView;
import com.sankuai.model.CollectionUtils;

import java.util.List;

import rx.Observable;

/**
 * 竞对动态（v1/revenue/home/v1/competing）：竞对的变化与更新时间，点了打开竞对分析。
 */
public class DetailBlock extends RevenueHomeBlock<RevenueCompetingModel> {

    public DetailBlock(RipperModel model) {
        super(model);
    }

    @Override
    protected Observable<RevenueCompetingModel> request(RevenueService service, RevenueHeaderFragment fragment) {
        return service.getCompeting(fragment.getPoiId(), fragment.getPartnerId());
    }

    @Override
    protected String getTitle() {
        return "竞对动态";
    }

    @Override
    protected int getAnchorId() {
        return R.id.revenue_user_guide_financial;
    }

    @Override
    protected boolean render(BlockView view, RevenueCompetingModel model) {
        List<RevenueCompetingListItemModel> items = model.getCompetingMsgList();
        if (CollectionUtils.isEmpty(items)) {
            return false;
        }
        for (RevenueCompetingListItemModel item : items) {
            view.addLine(item.getContent() + "  " + item.getUpdateTime(), v -> openUrl(model.getUrl()));
        }
        return true;
    }
}
