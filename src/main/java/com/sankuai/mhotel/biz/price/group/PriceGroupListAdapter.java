package com.sankuai.mhotel.biz.price.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.price.DealChangePriceInfo;
import com.sankuai.mhotel.egg.bean.price.DealPriceInfo;

/**
 * 团购改价列表的行：商品名、审核状态，平日价和周末价（有待审核的新价时显示新价）。价格以分为单位。
 */
public class PriceGroupListAdapter extends BaseListAdapter<DealChangePriceInfo> {

    private Context context;

    public PriceGroupListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mh_price_group_list_item_view, parent, false);
        return new PriceGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DealChangePriceInfo info = getItem(position);
        if (info == null || !(holder instanceof PriceGroupViewHolder)) {
            return;
        }
        PriceGroupViewHolder h = (PriceGroupViewHolder) holder;
        h.title.setText(info.getTitle());
        String status = info.getCheckStatus();
        if ("Checking".equals(status)) {
            h.status.setText(R.string.mh_str_price_group_checking);
        } else if ("Approved".equals(status)) {
            h.status.setText(R.string.mh_str_price_group_approved);
        } else if ("Rejected".equals(status)) {
            h.status.setText(R.string.mh_str_price_group_rejected);
        } else {
            h.status.setText("");
        }
        bindPrice(h.normalPrice, R.string.mh_str_price_group_normal_price, info.getNewNormalPrice() != null ? info.getNewNormalPrice() : info.getNormalPrice());
        bindPrice(h.weekPrice, R.string.mh_str_price_group_week_price, info.getNewWeekPrice() != null ? info.getNewWeekPrice() : info.getWeekPrice());
    }

    private void bindPrice(TextView view, int format, DealPriceInfo price) {
        if (price == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(context.getString(format, price.getSalePrice() / 100));
    }

    public class PriceGroupViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView status;
        final TextView normalPrice;
        final TextView weekPrice;

        public PriceGroupViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.price_group_title);
            status = (TextView) itemView.findViewById(R.id.price_group_status);
            normalPrice = (TextView) itemView.findViewById(R.id.price_group_normal_price);
            weekPrice = (TextView) itemView.findViewById(R.id.price_group_week_price);
        }
    }
}
