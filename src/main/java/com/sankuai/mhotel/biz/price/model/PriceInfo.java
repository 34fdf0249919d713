/*
 * Serializable holder of one set of price figures for a goods item (base, origin, ratio, sale and
 * sub price), each read through a plain getter.
 */
package com.sankuai.mhotel.biz.price.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class PriceInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int basePrice;
    private int originPrice;
    private int ratio;
    private int salePrice;
    private int subPrice;

    public int getBasePrice() {
        return basePrice;
    }

    /**
     * The int field is widened to long on return, so callers get the same value in a wider type.
     */
    public long getOriginPrice() {
        return originPrice;
    }

    public int getRatio() {
        return ratio;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public int getSubPrice() {
        return subPrice;
    }
}
