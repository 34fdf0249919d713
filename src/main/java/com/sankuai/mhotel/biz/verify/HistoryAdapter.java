package com.sankuai.mhotel.biz.verify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.verify.Coupon;
import com.sankuai.mhotel.egg.bean.verify.VerifyHistory;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 验证记录页的列表：每天一行（日期和当天张数），行内每张券一条。
 */
public class HistoryAdapter extends BaseAdapter {

    private final Context context;
    private final OnItemClickListener listener;
    private final List<VerifyHistory> data = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public HistoryAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<VerifyHistory> histories) {
        data.clear();
        if (histories != null) {
            data.addAll(histories);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public VerifyHistory getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.mh_verify_coupon_code_item_view, parent, false);
        // 天这一行只用日期和券的容器
        for (int id : new int[]{R.id.check_type, R.id.code, R.id.deal_title, R.id.point_name, R.id.user_name, R.id.verify_type}) {
            view.findViewById(id).setVisibility(View.GONE);
        }
        VerifyHistory history = getItem(position);
        int count = history.getCoupons() == null ? 0 : history.getCoupons().size();
        ((TextView) view.findViewById(R.id.verify_time)).setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(history.getDate()) + "  " + count + "张");
        LinearLayout container = (LinearLayout) view.findViewById(R.id.code_container);
        container.removeAllViews();
        if (history.getCoupons() != null) {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            for (Coupon coupon : history.getCoupons()) {
                View row = LayoutInflater.from(context).inflate(R.layout.mh_verify_coupon_code_item_view, container, false);
                ((TextView) row.findViewById(R.id.code)).setText(ResourceUtils.maskCode(coupon.getCode(), 4));
                ((TextView) row.findViewById(R.id.deal_title)).setText(coupon.getDealTitle());
                ((TextView) row.findViewById(R.id.point_name)).setText(coupon.getPointName());
                ((TextView) row.findViewById(R.id.check_type)).setText(ResourceUtils.getString(R.string.mh_str_coupon_price_type,
                        ResourceUtils.formatPrice(coupon.getPrice() / 100.0), coupon.getCheckType()));
                ((TextView) row.findViewById(R.id.verify_time)).setText(timeFormat.format(coupon.getUseTime()));
                container.addView(row);
            }
        }
        final int clicked = position;
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(clicked);
            }
        });
        return view;
    }
}
