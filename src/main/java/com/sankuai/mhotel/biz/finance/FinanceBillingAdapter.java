package com.sankuai.mhotel.biz.finance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.finance.FinanceBillingEntity;

/**
 * 对账单列表：每行一张对账单，账期、结算主体、商家应收和状态。
 */
public class FinanceBillingAdapter extends BaseListAdapter<FinanceBillingEntity> {

    private static final String DATE_PATTERN = "yyyy.MM.dd";

    private final Context context;

    public FinanceBillingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BillingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mh_finance_billing_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FinanceBillingEntity entity = getItem(position);
        BillingViewHolder viewHolder = (BillingViewHolder) holder;
        viewHolder.period.setText(context.getString(R.string.mh_str_finance_billing_period, entity.getStartTime(DATE_PATTERN), entity.getEndTime(DATE_PATTERN)));
        viewHolder.party.setText(entity.getPartyName());
        viewHolder.income.setText(context.getString(R.string.mh_str_finance_billing_income, entity.getTempPartnerIncome(context)));
        viewHolder.status.setText(entity.getStatementStatusMsg());
    }

    static class BillingViewHolder extends RecyclerView.ViewHolder {
        final TextView period;
        final TextView party;
        final TextView income;
        final TextView status;

        BillingViewHolder(View view) {
            super(view);
            period = (TextView) view.findViewById(R.id.finance_billing_period);
            party = (TextView) view.findViewById(R.id.finance_billing_party);
            income = (TextView) view.findViewById(R.id.finance_billing_income);
            status = (TextView) view.findViewById(R.id.finance_billing_status);
        }
    }
}
