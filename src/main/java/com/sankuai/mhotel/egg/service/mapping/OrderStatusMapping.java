package com.sankuai.mhotel.egg.service.mapping;

import android.text.TextUtils;

import com.sankuai.mhotel.egg.bean.order.OrderDetail;

/**
 * 订单状态值的显示文字。拒单、取消有多种状态值，按前缀/包含归到同一个名字；首次拒绝仍为待确认。
 */
public final class OrderStatusMapping {

    private static final OrderStatusMapping INSTANCE = new OrderStatusMapping();

    private OrderStatusMapping() {
    }

    public static OrderStatusMapping getInstance() {
        return INSTANCE;
    }

    /**
     * 不认识的状态值原样显示，空为 ""
     */
    public String getStatusText(String status) {
        if (TextUtils.isEmpty(status)) {
            return "";
        }
        StatusMapping mapping = StatusMapping.getInstance();
        String key = status;
        if (OrderDetail.REFUSE_FIRST.equals(status)) {
            key = OrderDetail.BOOKING;
        } else if (status.startsWith("refuse")) {
            key = "refuse";
        } else if (status.contains("cancel")) {
            key = "cancel";
        }
        String text = mapping.getValue(key);
        return text == null ? status : text;
    }
}
