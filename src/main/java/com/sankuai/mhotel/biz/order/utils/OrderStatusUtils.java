package com.sankuai.mhotel.biz.order.utils;

/**
 * 订单状态判断。
 */
public final class OrderStatusUtils {
    // originOrRescheduled 为 2 表示改期后生成的新订单
    private static final int RESCHEDULED_ORDER = 2;

    private OrderStatusUtils() {
    }

    /**
     * 有改期关联订单、且本单是改期后的新单时，按改期订单处理。
     */
    public static boolean isRescheduleOrder(long rescheduledOrderId, int originOrRescheduled) {
        return rescheduledOrderId > 0 && originOrRescheduled == RESCHEDULED_ORDER;
    }
}
