package com.sankuai.mhotel.biz.revenue.block;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.sankuai.mhotel.biz.revenue.frgment.RevenueHeaderFragment;
import com.sankuai.mhotel.biz.revenue.model.RevenueProphetDataItemModel;
import com.sankuai.mhotel.biz.revenue.model.RevenueProphetModel;
import com.sankuai.mhotel.biz.revenue.service.RevenueService;
import com.sankuai.mhotel.biz.revenue.view.BlockView;
import com.sankuai.mhotel.biz.revenue.view.RevenueProphetItemView;
import com.sankuai.model.CollectionUtils;

import java.util.List;

import rx.Observable;

/**
 * 活动事件（v1/revenue/home/v1/events）：近期的节假日与活动，点了打开事件日历。
 */
public class TrendBlock extends RevenueHomeBlock<RevenueProphetModel> {

    public TrendBlock(RipperModel model) {
        super(model);
    }

    @Override
    protected Observable<RevenueProphetModel> request(RevenueService service, RevenueHeaderFragment fragment) {
        return service.getProphet(fragment.getPoiId());
    }

    @Override
    protected String getTitle() {
        return "活动事件";
    }

    @Override
    protected boolean render(BlockView view, RevenueProphetModel model) {
        List<RevenueProphetDataItemModel> events = model.getActivityEventList();
        if (CollectionUtils.isEmpty(events)) {
            return false;
        }
        for (int i = 0; i < events.size(); i++) {
            RevenueProphetItemView item = RevenueProphetItemView.inflate(view.getContentView());
            item.setData(events.get(i).getIconUrl(), events.get(i).getText(), i == events.size() - 1);
            view.getContentView().addView(item);
        }
        view.setOnClickListener(v -> openUrl(model.getUrl()));
        return true;
    }
}
