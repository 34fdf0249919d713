package com.sankuai.mhotel.biz.rent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rent.model.RentSubOrderItemModel;
import com.sankuai.mhotel.biz.rent.view.RentOrderListItemSubListItemView;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表项里展开的分期账单：每期一行，租期、金额（分）与支付状态
 */
public class SubOrderListAdapter extends RecyclerView.Adapter<SubOrderListAdapter.SubOrderHolder> {

    private final List<RentSubOrderItemModel> data = new ArrayList<>();

    public void setData(List<RentSubOrderItemModel> subOrders) {
        data.clear();
        if (subOrders != null) {
            data.addAll(subOrders);
        }
        notifyDataSetChanged();
    }

    @Override
    public SubOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubOrderHolder(RentOrderListItemSubListItemView.inflate(parent));
    }

    @Override
    public void onBindViewHolder(SubOrderHolder holder, int position) {
        RentSubOrderItemModel subOrder = data.get(position);
        RentOrderListItemSubListItemView itemView = holder.subView;
        itemView.getContractDateView().setText(DateFormatUtils.formatDate(subOrder.getCheckInTime()) + "-" + DateFormatUtils.formatDate(subOrder.getCheckOutTime()));
        itemView.getRentPriceView().setText(ResourceUtils.getString(R.string.mh_str_rent_order_price, ResourceUtils.formatFloat(2, subOrder.getPayMoney() / 100.0f)));
        itemView.getPayStatusView().setText(subOrder.getPayStatus());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class SubOrderHolder extends RecyclerView.ViewHolder {
        final RentOrderListItemSubListItemView subView;

        SubOrderHolder(RentOrderListItemSubListItemView itemView) {
            super(itemView);
            this.subView = itemView;
        }
    }
}
