package com.sankuai.mhotel.biz.finance;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.mhotel.R;

/**
 * 金额明细列表的一行：左侧名称与说明，右侧金额与状态。
 */
final class FinanceAmountRow extends RecyclerView.ViewHolder {
    final TextView title;
    final TextView amount;
    final TextView subtitle;
    final TextView status;

    private FinanceAmountRow(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.finance_amount_item_title);
        amount = (TextView) view.findViewById(R.id.finance_amount_item_amount);
        subtitle = (TextView) view.findViewById(R.id.finance_amount_item_subtitle);
        status = (TextView) view.findViewById(R.id.finance_amount_item_status);
    }

    static FinanceAmountRow create(ViewGroup parent) {
        return new FinanceAmountRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.mh_finance_amount_item_view, parent, false));
    }

    void bind(String titleText, String amountText, String subtitleText, String statusText) {
        title.setText(titleText);
        amount.setText(amountText);
        subtitle.setText(subtitleText);
        status.setText(statusText);
    }
}
