package com.sankuai.mhotel.biz.verify;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.verify.Coupon;
import com.sankuai.mhotel.egg.bean.verify.VerifyHistory;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 验证记录列表：每天一行，行内每张券一条（券码、团购名、价格和类型、验证时间）。
 * 刚验证成功的券由 addCoupons 放到今天那一行的最前面。
 */
public class CodeHistoryListAdapter extends BaseListAdapter<VerifyHistory> {

    private final Context context;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public CodeHistoryListAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 今天已有一行时插到它的券前面，否则在最前面新加今天一行。
     */
    public void addCoupons(List<Coupon> coupons) {
        if (coupons == null || coupons.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (!items.isEmpty() && isSameDay(items.get(0).getDate(), now)) {
            VerifyHistory today = items.get(0);
            List<Coupon> merged = new ArrayList<>(coupons);
            if (today.getCoupons() != null) {
                merged.addAll(today.getCoupons());
            }
            today.setCoupons(merged);
        } else {
            VerifyHistory today = new VerifyHistory();
            today.setDate(now);
            today.setCoupons(new ArrayList<>(coupons));
            items.add(0, today);
        }
        notifyDataSetChanged();
    }

    private static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mh_verify_coupon_code_item_view, parent, false);
        // 天这一行只用日期和券的容器
        for (int id : new int[]{R.id.check_type, R.id.code, R.id.deal_title, R.id.point_name, R.id.user_name, R.id.verify_type}) {
            v.findViewById(id).setVisibility(View.GONE);
        }
        return new DayViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VerifyHistory history = getItem(position);
        if (history == null || !(holder instanceof DayViewHolder)) {
            return;
        }
        DayViewHolder dayHolder = (DayViewHolder) holder;
        dayHolder.date.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(history.getDate()));
        dayHolder.container.removeAllViews();
        if (history.getCoupons() != null) {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            for (Coupon coupon : history.getCoupons()) {
                View row = LayoutInflater.from(context).inflate(R.layout.mh_verify_coupon_code_item_view, dayHolder.container, false);
                ((TextView) row.findViewById(R.id.code)).setText(ResourceUtils.maskCode(coupon.getCode(), 4));
                ((TextView) row.findViewById(R.id.deal_title)).setText(coupon.getDealTitle());
                ((TextView) row.findViewById(R.id.check_type)).setText(ResourceUtils.getString(R.string.mh_str_coupon_price_type,
                        ResourceUtils.formatPrice(coupon.getPrice() / 100.0), coupon.getCheckType()));
                ((TextView) row.findViewById(R.id.verify_time)).setText(timeFormat.format(coupon.getUseTime()));
                dayHolder.container.addView(row);
            }
        }
        final int clicked = position;
        dayHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(clicked);
            }
        });
    }

    public static class DayViewHolder extends RecyclerView.ViewHolder {

        public final TextView date;
        public final LinearLayout container;

        public DayViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.verify_time);
            container = (LinearLayout) itemView.findViewById(R.id.code_container);
        }
    }
}
