package com.sankuai.mhotel.egg.bean.rival;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 同行的预付产品
 */
@NoProguard
public class PrepayInfo {
    private String title;
    private int price;
    private int totalCount;
    private boolean hasNewGoods;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isHasNewGoods() {
        return hasNewGoods;
    }

    public void setHasNewGoods(boolean hasNewGoods) {
        this.hasNewGoods = hasNewGoods;
    }
}
