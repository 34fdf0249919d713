package com.sankuai.mhotel.biz.rent.type;

/**
 * 公寓订单管理的分页，按声明顺序对应分页位置。
 */
public enum RentOrderManagerType {
    ALL("全部"),
    NO_SIGN_CONTRACT("待签约"),
    NO_PAY_RENT("待交租"),
    NO_REFUND_RENT("待退租");

    private final String tabName;

    RentOrderManagerType(String tabName) {
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }

    /**
     * 分页位置对应的类型，超出范围时返回 null。
     */
    public static RentOrderManagerType typeOf(int position) {
        RentOrderManagerType[] types = values();
        return position >= 0 && position < types.length ? types[position] : null;
    }
}
