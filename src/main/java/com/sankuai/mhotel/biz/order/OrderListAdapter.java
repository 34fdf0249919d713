package com.sankuai.mhotel.biz.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.model.OrderInfo;
import com.sankuai.mhotel.biz.order.utils.OrderStatusUtils;
import com.sankuai.mhotel.biz.order.view.OrderDepartureDebitBtnView;
import com.sankuai.mhotel.egg.bean.order.OrderDetail;

/**
 * 订单列表的行：房型、状态、入离日期、金额、联系人，以及按订单状态出现的操作按钮。
 * 行和每个按钮都以行位置为 tag，点击统一交给 OrderFragment 的 onItemViewClickListener。
 */
public class OrderListAdapter extends BaseListAdapter<OrderInfo> {

    private Context context;
    private boolean onsite;
    private View.OnClickListener onItemViewClickListener;

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 到店付页面：离店挂账按钮以 order_item_on_site_yo 回调，预付页面以 order_item_book_suc_yo。
     */
    public void setOnsite(boolean onsite) {
        this.onsite = onsite;
        notifyDataSetChanged();
    }

    public void setOnItemViewClickListener(View.OnClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mh_order_list_item_view, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderInfo orderInfo = getItem(position);
        if (orderInfo == null || !(holder instanceof OrderViewHolder)) {
            return;
        }
        OrderViewHolder h = (OrderViewHolder) holder;
        String status = orderInfo.getOrderStatus();
        h.roomName.setText(context.getString(R.string.mh_str_order_item_room,
                orderInfo.getRoomName() == null ? "" : orderInfo.getRoomName(), orderInfo.getRoomCount()));
        h.status.setText(statusText(status));
        h.liveDate.setText(context.getString(R.string.mh_str_order_item_live_date, orderInfo.getLiveDate(), orderInfo.getNightNumber()));
        h.price.setText(context.getString(R.string.mh_str_order_item_price, yuan(orderInfo.getTotalPrice())));
        h.contact.setText(orderInfo.getContactString());

        boolean booking = OrderDetail.BOOKING.equals(status) || OrderDetail.REFUSE_FIRST.equals(status);
        boolean bookSuc = OrderDetail.BOOK_SUC.equals(status);
        // 待确认的订单可以接单、拒单
        show(h.affirmBtn, booking);
        show(h.cancelBtn, booking);
        show(h.autoAcceptKnown, orderInfo.isAutoAccept() && !orderInfo.hasAutoConfirmed());
        // 参与核销的订单走核销按钮，其余待入住订单直接确认入住
        show(h.checkInBtn, bookSuc && orderInfo.getVerifyStatus() == 0);
        show(h.verifyCheckInBtn, orderInfo.isReadyToCheckIn());
        show(h.verifyNoShowBtn, orderInfo.isReadyToCheckIn());
        show(h.verifyNotCorrespondBtn, orderInfo.isReadyToCheckIn());
        show(h.verifyCheckOutBtn, orderInfo.isReadyToCheckoutAndBookSuc() || orderInfo.isReadyToCheckoutAndBookCheckIn());
        show(h.showContact, orderInfo.isLookSensitive());
        show(h.showModify, orderInfo.getPackageRoom() > 0);
        show(h.rescheduleCheck, OrderStatusUtils.isRescheduleOrder(orderInfo.getRescheduledOrderId(), orderInfo.getOriginOrRescheduled()));
        show(h.resaleCheck, orderInfo.getResaleMark() == 1);
        show(h.resaleConfirm, orderInfo.getResaleMark() == 1 && orderInfo.getResaleConfirmStatus() == 0);
        show(h.sendOrderTips, orderInfo.getDeliveryOrder() == 1);

        // 离店挂账：可挂账的订单显示挂账按钮，已挂账的显示查看
        h.debitView.setId(onsite ? R.id.order_item_on_site_yo : R.id.order_item_book_suc_yo);
        if (orderInfo.getMaxExtraAmount() > 0 && orderInfo.getDeparture() == 1) {
            h.debitView.setVisibility(View.VISIBLE);
            h.debitView.setDepartureDebitBtnVisible();
        } else if (orderInfo.isCashPayChanged()) {
            h.debitView.setVisibility(View.VISIBLE);
            h.debitView.setCheckDebitBtnVisible();
        } else {
            h.debitView.setVisibility(View.GONE);
        }

        for (View v : h.clickables) {
            v.setTag(position);
            v.setOnClickListener(onItemViewClickListener);
        }
    }

    private String statusText(String status) {
        String[] names = context.getResources().getStringArray(R.array.mh_array_order_status_values);
        if (OrderDetail.BOOKING.equals(status)) {
            return names[0];
        } else if (OrderDetail.BOOK_SUC.equals(status)) {
            return names[1];
        } else if (OrderDetail.BOOK_CHECKIN.equals(status)) {
            return names[2];
        } else if (OrderDetail.BOOK_CHECKOUT.equals(status)) {
            return names[3];
        } else if (OrderDetail.REFUSE_FIRST.equals(status)) {
            return names[0];
        } else if (status != null && status.startsWith("refuse")) {
            return names[5];
        } else if (status != null && status.contains("cancel")) {
            return names[4];
        }
        return TextUtils.isEmpty(status) ? "" : status;
    }

    // 金额以分为单位
    private static String yuan(int fen) {
        return fen % 100 == 0 ? String.valueOf(fen / 100) : String.format("%.2f", fen / 100.0);
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {

        final TextView roomName;
        final TextView status;
        final TextView liveDate;
        final TextView price;
        final TextView contact;
        final View affirmBtn;
        final View cancelBtn;
        final View autoAcceptKnown;
        final View checkInBtn;
        final View verifyCheckInBtn;
        final View verifyNoShowBtn;
        final View verifyNotCorrespondBtn;
        final View verifyCheckOutBtn;
        final View showContact;
        final View showModify;
        final View rescheduleCheck;
        final View resaleCheck;
        final View resaleConfirm;
        final View sendOrderTips;
        final OrderDepartureDebitBtnView debitView;
        final View[] clickables;

        public OrderViewHolder(View itemView) {
            super(itemView);
            roomName = (TextView) itemView.findViewById(R.id.order_item_room_name);
            status = (TextView) itemView.findViewById(R.id.order_item_status);
            liveDate = (TextView) itemView.findViewById(R.id.order_item_live_date);
            price = (TextView) itemView.findViewById(R.id.order_item_price);
            contact = (TextView) itemView.findViewById(R.id.order_item_contact);
            affirmBtn = itemView.findViewById(R.id.order_item_affirm_btn);
            cancelBtn = itemView.findViewById(R.id.order_item_cancel_btn);
            autoAcceptKnown = itemView.findViewById(R.id.order_item_auto_accept_i_know);
            checkInBtn = itemView.findViewById(R.id.order_item_check_in_btn);
            verifyCheckInBtn = itemView.findViewById(R.id.order_item_verify_check_in_btn);
            verifyNoShowBtn = itemView.findViewById(R.id.order_item_verify_no_show_btn);
            verifyNotCorrespondBtn = itemView.findViewById(R.id.order_item_verify_not_correspond_btn);
            verifyCheckOutBtn = itemView.findViewById(R.id.order_item_verify_check_out_btn);
            showContact = itemView.findViewById(R.id.order_item_show_contact);
            showModify = itemView.findViewById(R.id.order_item_show_modify);
            rescheduleCheck = itemView.findViewById(R.id.order_reschedule_info_check);
            resaleCheck = itemView.findViewById(R.id.order_resale_info_check);
            resaleConfirm = itemView.findViewById(R.id.order_resale_info_confirm);
            sendOrderTips = itemView.findViewById(R.id.send_order_tips);
            debitView = (OrderDepartureDebitBtnView) itemView.findViewById(R.id.order_item_book_suc_yo);
            clickables = new View[]{itemView, itemView.findViewById(R.id.order_phone_layout), affirmBtn, cancelBtn,
                    autoAcceptKnown, checkInBtn, verifyCheckInBtn, verifyNoShowBtn, verifyNotCorrespondBtn,
                    verifyCheckOutBtn, showContact, showModify, rescheduleCheck, resaleCheck, resaleConfirm,
                    sendOrderTips, debitView};
        }
    }
}
