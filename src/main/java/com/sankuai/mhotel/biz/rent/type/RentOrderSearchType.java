package com.sankuai.mhotel.biz.rent.type;

/**
 * 公寓订单的搜索条件：订单号、手机号、入住人姓名。
 */
public enum RentOrderSearchType {
    ORDER_ID,
    PHONE,
    USER_NAME
}
