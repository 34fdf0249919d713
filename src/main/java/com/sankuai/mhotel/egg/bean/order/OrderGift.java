package com.sankuai.mhotel.egg.bean.order;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 订单附带的礼品
 */
@NoProguard
public class OrderGift {
    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
