/*
 * Carries four int figures (base, sale and sub price plus a sub ratio) with plain getters and
 * setters, and nothing checks their values or how they relate.
 */
package com.sankuai.mhotel.biz.price.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class CalculatedPrice {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * All four values default to 0. PriceBatchChangeModel keeps similar figures as long, so
     * copying them there widens with no loss.
     */
    private int basePrice;
    private int salePrice;
    private int subPrice;
    private int subRatio;

    public int getSubRatio() {
        return this.subRatio;
    }

    public void setSubRatio(int subRatio) {
        this.subRatio = subRatio;
    }

    public int getSubPrice() {
        return this.subPrice;
    }

    public void setSubPrice(int subPrice) {
        this.subPrice = subPrice;
    }

    public int getSalePrice() {
        return this.salePrice;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public int getBasePrice() {
        return this.basePrice;
    }

    public void setBasePrice(int basePrice) {
        this.basePrice = basePrice;
    }
}
