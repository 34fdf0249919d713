/*
 * Describes one goods entry with its id, name, int price, int status code and an optional nested
 * CompetingPriceChangeModel. All values are plain fields with no validation.
 */
package com.sankuai.mhotel.biz.competing.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class CompetingGoodsStatusModel {
    private long goodsId;
    private String goodsName;
    /**
     * An int field, so Gson rejects a fractional JSON number here instead of rounding it.
     */
    private int price;
    private int goodsStatus;
    /**
     * Stays null when the JSON has no such object, so getPriceChangeInfo can return null and
     * readers need a null check.
     */
    private CompetingPriceChangeModel priceChangeInfo;

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public int getPrice() {
        return price;
    }

    public CompetingPriceChangeModel getPriceChangeInfo() {
        return priceChangeInfo;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceChangeInfo(CompetingPriceChangeModel priceChangeInfo) {
        this.priceChangeInfo = priceChangeInfo;
    }
}
