package com.sankuai.mhotel.egg.global;

/**
 * 需要门店授权的业务模块：value 为授权查询用的模块名，mrnPageId 与 url 为该模块的 MRN 页面
 */
public enum AuthScope {
    DEAL("deal"),
    VERIFY("verify"),
    FINANCE("finance"),
    PROMOTION("promotion"),
    COMMENT("comment"),
    LIULIU("liuliu"),
    BILL("bill"),
    FEEDBACK("feedback"),
    PROBLEM("problem"),
    ROOM("room"),
    ORDER("order"),
    ORDER_DETAIL("orderdetail"),
    BUSINESS("business"),
    HOTELINFO("hotelinfo");

    private final String value;

    AuthScope(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getMrnPageId() {
        return "mhotel-" + value;
    }

    public String getUrl() {
        return "imhotel://hotel-app.example/mrn?mrn_biz=mhotel&mrn_entry=mhotel-" + value + "&mrn_component=" + value;
    }
}
