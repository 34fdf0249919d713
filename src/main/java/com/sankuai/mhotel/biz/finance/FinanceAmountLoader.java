package com.sankuai.mhotel.biz.finance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.sankuai.mhotel.egg.bean.finance.FinanceHybridAmountInfo;

/**
 * 应付、退款、优惠明细列表（按 mode）：门店与订单号，右侧为该 mode 下的金额与结算状态。
 */
public class FinanceAmountLoader extends BaseListAdapter<FinanceHybridAmountInfo> {

    private final Context context;
    private final String type;
    private final String mode;

    public FinanceAmountLoader(Context context, String type, String mode) {
        this.context = context;
        this.type = type;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FinanceAmountRow.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FinanceHybridAmountInfo info = getItem(position);
        String amount;
        if ("refund".equals(mode)) {
            amount = info.getTempPartnerBearRefund(context);
        } else if ("promotion".equals(mode)) {
            amount = info.getTempPartnerBearPreferential(context);
        } else if ("housing-benefits".equals(type)) {
            amount = info.getTempBuzMoney(context);
        } else {
            amount = info.getTempPartnerIncome(context);
        }
        ((FinanceAmountRow) holder).bind(info.getPoiName(), amount, info.getMtOrderId(), info.getSettleStatusMsg());
    }
}
