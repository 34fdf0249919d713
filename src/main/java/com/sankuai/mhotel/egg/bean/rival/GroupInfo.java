package com.sankuai.mhotel.egg.bean.rival;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 同行的团购产品，价格以分为单位。timeType 为 "HR" 时是钟点房。
 * 降价时 oldPrice 为降价前的售价，priceDownDay 为降价距今的天数（0 今天、1 昨天、2 前天）。
 */
@NoProguard
public class GroupInfo {
    private long dealId;
    private String title;
    private int price;
    private int value;
    private int oldPrice;
    private boolean hasPriceDown;
    private int priceDownDay;
    private String timeType;
    private int totalCount;
    private boolean hasNewGoods;

    public long getDealId() {
        return dealId;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public int getValue() {
        return value;
    }

    public int getOldPrice() {
        return oldPrice;
    }

    public boolean isHasPriceDown() {
        return hasPriceDown;
    }

    public int getPriceDownDay() {
        return priceDownDay;
    }

    public String getTimeType() {
        return timeType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isHasNewGoods() {
        return hasNewGoods;
    }
}
