package com.meituan.android.wallet.bankcard.bankcardlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.assist.PayListAdapter;
import com.meituan.android.wallet.bankcard.detail.BankCardDetail;
import com.sankuai.mhotel.R;

/**
 * 我的银行卡列表：每张卡一行（银行名、尾号），最后一行是"添加银行卡"
 */
public class BankCardListAssist extends PayListAdapter<Object> {

    public BankCardListAssist(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : getInflater().inflate(R.layout.wallet__bankcard_list_item, parent, false);
        TextView name = (TextView) view.findViewById(R.id.wallet_bankcard_name);
        TextView number = (TextView) view.findViewById(R.id.wallet_bankcard_number);
        Object item = getItem(position);
        if (item instanceof BankCardDetail) {
            BankCardDetail card = (BankCardDetail) item;
            name.setText(card.getBankName());
            number.setText(getContext().getString(R.string.wallet__bankcard_detail_bankcard_number_prefix) + card.getLastDigits());
            number.setVisibility(View.VISIBLE);
        } else {
            name.setText(R.string.wallet__bankcard_list_add);
            number.setVisibility(View.GONE);
        }
        return view;
    }
}
