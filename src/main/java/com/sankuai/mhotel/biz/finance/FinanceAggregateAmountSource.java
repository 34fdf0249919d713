package com.sankuai.mhotel.biz.finance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.finance.FinanceAggregateAmountInfo;

/**
 * 团购项目汇总列表：每个项目的商家应收，点开看项目的券、退款与优惠明细。
 */
public class FinanceAggregateAmountSource extends BaseListAdapter<FinanceAggregateAmountInfo> {

    private final Context context;

    public FinanceAggregateAmountSource(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FinanceAmountRow.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FinanceAggregateAmountInfo info = getItem(position);
        ((FinanceAmountRow) holder).bind(info.getProductName(), info.getTempPartnerIncome(context),
                context.getString(R.string.mh_str_finance_amount_payable, info.getTempPayableAccount(context)), null);
    }
}
