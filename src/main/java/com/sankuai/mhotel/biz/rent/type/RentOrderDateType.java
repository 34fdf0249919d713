package com.sankuai.mhotel.biz.rent.type;

/**
 * 公寓订单按日期筛选的方式：不限日期，或按下单日期。
 */
public enum RentOrderDateType {
    ALL,
    BOOK
}
