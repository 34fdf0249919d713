package com.sankuai.mhotel.biz.finance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.sankuai.mhotel.egg.bean.finance.FinanceProjectAmountInfo;

/**
 * 团购项目明细列表，按当前页签（payable 结算券、refund 退款、promotion 优惠）显示对应金额。
 */
public class FinanceProjectAmountAdapter extends BaseListAdapter<FinanceProjectAmountInfo> {

    private final Context context;
    private String type;

    public FinanceProjectAmountAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FinanceAmountRow.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FinanceProjectAmountInfo info = getItem(position);
        String amount;
        if ("refund".equals(type)) {
            amount = info.getTempPartnerBearRefund(context);
        } else if ("promotion".equals(type)) {
            amount = info.getTempPartnerBearPreferential(context);
        } else {
            amount = info.getTempPayableAccount(context);
        }
        String subtitle = "promotion".equals(type) ? info.getPreName() : info.getPoiName();
        ((FinanceAmountRow) holder).bind(info.getMtOrderId(), amount, subtitle, info.getSettleStatusMsg());
    }
}
