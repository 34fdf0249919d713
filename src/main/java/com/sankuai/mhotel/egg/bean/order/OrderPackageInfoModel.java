package com.sankuai.mhotel.egg.bean.order;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 订单中套餐包含的项目
 */
@NoProguard
public class OrderPackageInfoModel {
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
