package com.meituan.android.pay.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.model.PaymentCheckResult;
import com.meituan.android.pay.model.bean.BankCardInfo;
import com.meituan.android.paycommon.lib.assist.PayListAdapter;

/**
 * 选银行列表：分组标题（String）、卡类型一行（PaymentCheckResult：信用卡 / 储蓄卡，点了切到对应的页）、银行（BankCardInfo）。
 * 单笔限额低于本次金额或状态不可用的银行置灰。
 */
public class BankListAdapter extends PayListAdapter<Object> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CARD_TYPE = 1;
    private static final int TYPE_BANK = 2;

    private final ViewPager viewPager;
    private double payMoney;

    public BankListAdapter(Activity activity, ViewPager viewPager) {
        super(activity);
        this.viewPager = viewPager;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
        notifyDataSetChanged();
    }

    /** 这个银行能不能选 */
    public boolean isSelectable(BankCardInfo bank) {
        return payMoney <= bank.getAmount() && !bank.isStatusOne();
    }

    /** position 所在分组的标题（它前面最近的一个标题行） */
    public String getSectionTitle(int position) {
        for (int i = Math.min(position, getCount() - 1); i >= 0; i--) {
            if (getItem(i) instanceof String) {
                return (String) getItem(i);
            }
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof PaymentCheckResult) {
            return TYPE_CARD_TYPE;
        }
        return item instanceof BankCardInfo ? TYPE_BANK : TYPE_TITLE;
    }

    @Override
    public boolean isEnabled(int position) {
        Object item = getItem(position);
        return item instanceof BankCardInfo && isSelectable((BankCardInfo) item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof PaymentCheckResult) {
            return cardTypeRow((PaymentCheckResult) item);
        }
        if (item instanceof BankCardInfo) {
            return bankRow((BankCardInfo) item, convertView);
        }
        TextView title = convertView instanceof TextView ? (TextView) convertView : newText(13, 0xFF999999);
        title.setBackgroundColor(0xFFF5F5F5);
        title.setText(String.valueOf(item));
        return title;
    }

    private View cardTypeRow(PaymentCheckResult cardTypes) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        String[] names = {cardTypes.getMessage(), cardTypes.getCode()};
        for (int i = 0; i < names.length; i++) {
            TextView type = newText(15, cardTypes.getSuccess() ? 0xFF333333 : 0xFFCCCCCC);
            type.setGravity(Gravity.CENTER);
            type.setText(names[i]);
            type.setEnabled(cardTypes.getSuccess());
            final int page = i;
            if (cardTypes.getSuccess() && viewPager != null) {
                type.setOnClickListener(v -> viewPager.setCurrentItem(page));
            }
            row.addView(type, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    private View bankRow(BankCardInfo bank, View convertView) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : newText(16, 0xFF333333);
        row.setBackgroundColor(0xFFFFFFFF);
        boolean selectable = isSelectable(bank);
        String text = bank.getName();
        if (!selectable) {
            String why = bank.isStatusOne() ? bank.getStatusInfo() : bank.getExceedDesc();
            if (!TextUtils.isEmpty(why)) {
                text = text + "  " + why;
            }
        }
        row.setText(text);
        row.setTextColor(selectable ? 0xFF333333 : 0xFFCCCCCC);
        return row;
    }

    private TextView newText(int sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
