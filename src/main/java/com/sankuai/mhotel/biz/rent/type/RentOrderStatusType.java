package com.sankuai.mhotel.biz.rent.type;

/**
 * 公寓订单状态：服务端状态码和显示名。筛选页的状态文字与 mh_array_rent_order_status_values 一一对应，
 * 按文字找回状态。
 */
public enum RentOrderStatusType {
    ALL(0, "全部状态"),
    NEW_ORDER(1, "新订单"),
    SIGNED_CONTRACT(2, "已签约"),
    REFUSED(3, "已拒绝"),
    CANCEL(4, "已取消");

    private final int typeValue;
    private final String typeName;

    RentOrderStatusType(int typeValue, String typeName) {
        this.typeValue = typeValue;
        this.typeName = typeName;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * 未知的状态码按全部处理。
     */
    public static RentOrderStatusType typeOf(int value) {
        for (RentOrderStatusType type : values()) {
            if (type.typeValue == value) {
                return type;
            }
        }
        return ALL;
    }

    /**
     * 按显示名找回状态，找不到（包括“全部状态”以外的其他文字）时按全部处理。
     */
    public static RentOrderStatusType typeOf(String typeName) {
        for (RentOrderStatusType type : values()) {
            if (type.typeName.equals(typeName)) {
                return type;
            }
        }
        return ALL;
    }
}
