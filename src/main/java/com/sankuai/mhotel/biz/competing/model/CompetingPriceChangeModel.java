/*
 * Holds one price change: the original price and the change amount as ints, plus the time of the
 * change as text.
 */
package com.sankuai.mhotel.biz.competing.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class CompetingPriceChangeModel {
    private int originalPrice;
    private int priceChange;
    /**
     * Arrives as ready-made text, not a timestamp, so nothing here parses, compares or orders it.
     */
    private String priceChangeTimeStr;

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getPriceChange() {
        return priceChange;
    }

    public String getPriceChangeTimeStr() {
        return priceChangeTimeStr;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPriceChange(int priceChange) {
        this.priceChange = priceChange;
    }

    public void setPriceChangeTimeStr(String priceChangeTimeStr) {
        this.priceChangeTimeStr = priceChangeTimeStr;
    }
}
