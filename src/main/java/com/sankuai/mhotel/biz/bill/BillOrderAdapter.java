package com.sankuai.mhotel.biz.bill;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.bill.BillOrderInfo;

/**
 * 账单订单列表的行：类型、状态、入离日期、手机号、押金；支付成功且有押金的订单可退押金。
 * 行点击和退押金按钮都交给 BillOrderItemClickListener。
 */
public class BillOrderAdapter extends BaseListAdapter<BillOrderInfo> {

    // 支付成功，见 BillOrderInfo.getNameByStatus
    private static final int STATUS_PAID = 1030;

    private Context context;
    private BillOrderItemClickListener itemClickListener;

    public BillOrderAdapter(Context context, BillOrderItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mh_bill_order_list_item_view, parent, false);
        return new BillOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BillOrderInfo info = getItem(position);
        if (info == null || !(holder instanceof BillOrderViewHolder)) {
            return;
        }
        BillOrderViewHolder h = (BillOrderViewHolder) holder;
        h.type.setText(info.getBillTypeName());
        String status = info.getNameByStatus();
        h.status.setText(status == null ? "" : status);
        h.liveDate.setText(context.getString(R.string.mh_str_bill_order_item_live_date,
                info.getCheckInTimeStr(), info.getCheckOutTimeStr(), info.getRoomNum(), info.getNightNum()));
        h.phone.setText(info.getPhone());
        h.deposit.setText(context.getString(R.string.mh_str_bill_order_item_deposit, yuan(info.getDepositPayCent())));
        h.refundBtn.setVisibility(info.getOrderStatus() == STATUS_PAID && info.getDepositPayCent() > 0 ? View.VISIBLE : View.GONE);
        h.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        });
        h.refundBtn.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onRefundClick(v, position);
            }
        });
    }

    private static String yuan(int cents) {
        return cents % 100 == 0 ? String.valueOf(cents / 100) : String.format("%.2f", cents / 100.0);
    }

    public class BillOrderViewHolder extends RecyclerView.ViewHolder {

        final TextView type;
        final TextView status;
        final TextView liveDate;
        final TextView phone;
        final TextView deposit;
        final View refundBtn;

        public BillOrderViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.bill_order_type);
            status = (TextView) itemView.findViewById(R.id.bill_order_status);
            liveDate = (TextView) itemView.findViewById(R.id.bill_order_live_date);
            phone = (TextView) itemView.findViewById(R.id.bill_order_phone);
            deposit = (TextView) itemView.findViewById(R.id.bill_order_deposit);
            refundBtn = itemView.findViewById(R.id.bill_order_refund_btn);
        }
    }
}
