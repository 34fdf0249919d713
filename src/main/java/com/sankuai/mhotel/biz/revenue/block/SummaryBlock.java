package com.sankuai.mhotel.biz.revenue.block;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.sankuai.mhotel.biz.revenue.frgment.RevenueHeaderFragment;
import com.sankuai.mhotel.biz.revenue.model.RevenueFunctionAreaModel;
import com.sankuai.mhotel.biz.revenue.model.RevenueFunctionModel;
import com.sankuai.mhotel.biz.revenue.service.RevenueService;
import com.sankuai.mhotel.biz.revenue.view.BlockView;
import com.sankuai.model.CollectionUtils;

import java.util.List;

import rx.Observable;

/**
 * 收益综合（v1/revenue/home/v1/function）：收益功能入口，点了打开功能链接。
 */
public class SummaryBlock extends RevenueHomeBlock<RevenueFunctionModel> {

    public SummaryBlock(RipperModel model) {
        super(model);
    }

    @Override
    protected Observable<RevenueFunctionModel> request(RevenueService service, RevenueHeaderFragment fragment) {
        return service.getFunction(fragment.getPoiId(), fragment.getPartnerId());
    }

    @Override
    protected String getTitle() {
        return "收益综合";
    }

    @Override
    protected boolean render(BlockView view, RevenueFunctionModel model) {
        List<RevenueFunctionAreaModel> functions = model.getData();
        if (CollectionUtils.isEmpty(functions)) {
            return false;
        }
        for (RevenueFunctionAreaModel function : functions) {
            view.addLine(function.getName(), v -> openUrl(function.getUrl()));
        }
        return true;
    }
}
