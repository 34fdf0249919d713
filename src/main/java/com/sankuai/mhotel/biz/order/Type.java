package com.sankuai.mhotel.biz.order;

/**
 * 订单列表的用途：订单管理主列表、筛选结果、手机号/订单号搜索结果。
 */
public enum Type {
    MAIN(0),
    FILTER(1),
    PHONE(2);

    private final int type;

    Type(int type) {
        this.type = type;
    }

    public int type() {
        return type;
    }
}
