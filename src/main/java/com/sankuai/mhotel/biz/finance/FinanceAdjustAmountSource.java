package com.sankuai.mhotel.biz.finance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.sankuai.mhotel.egg.bean.finance.FinanceAdjustAmountInfo;

/**
 * 调整项列表：门店与订单号，调整金额与调整状态。
 */
public class FinanceAdjustAmountSource extends BaseListAdapter<FinanceAdjustAmountInfo> {

    private final Context context;
    private final String type;

    public FinanceAdjustAmountSource(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FinanceAmountRow.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FinanceAdjustAmountInfo info = getItem(position);
        // 团购的调整项按订单看，预订的按门店看
        String title = "group".equals(type) ? info.getMtOrderId() : info.getPoiName();
        String subtitle = "group".equals(type) ? info.getPoiName() : info.getMtOrderId();
        ((FinanceAmountRow) holder).bind(title, info.getTempCorrMoney(context), subtitle, info.getCorrStatus());
    }
}
