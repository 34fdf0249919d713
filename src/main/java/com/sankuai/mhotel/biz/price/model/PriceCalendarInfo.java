/*
 * Describes one goods item with its name, a numeric price mode and its list of calendar details,
 * and combines the mode with a separate isBaseMode flag to answer mode questions.
 */
package com.sankuai.mhotel.biz.price.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;
import java.util.List;

@NoProguard
public class PriceCalendarInfo implements Serializable {
    private static final int MODE_SALE_PRICE = 1;
    /**
     * Mode 1 means sale price and mode 2 means base price; the default 0 or any other value makes
     * both isSalePriceMode and isBasePriceMode false.
     */
    private static final int MODE_BASE_PRICE = MODE_SALE_PRICE + 1;

    private long goodsId;
    private String goodsName;
    private int priceInfoMode;
    private List<PriceCalendarDetail> calendarDetails;
    private boolean isBaseMode = true;

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getPriceInfoMode() {
        return priceInfoMode;
    }

    public boolean isSalePriceMode() {
        return priceInfoMode == MODE_SALE_PRICE;
    }

    public boolean isBasePriceMode() {
        return priceInfoMode == MODE_BASE_PRICE;
    }

    public void setPriceInfoMode(int priceInfoMode) {
        this.priceInfoMode = priceInfoMode;
    }

    public List<PriceCalendarDetail> getCalendarDetails() {
        return calendarDetails;
    }

    public void setCalendarDetails(List<PriceCalendarDetail> calendarDetails) {
        this.calendarDetails = calendarDetails;
    }

    public boolean isBaseMode() {
        return isBaseMode;
    }

    public void setBaseMode(boolean baseMode) {
        isBaseMode = baseMode;
    }

    /**
     * True when the mode is 1, whatever the flag; with mode 2 it is true only after
     * setBaseMode(false), and with the flag left at its default of true it is false.
     */
    public boolean isMeituanPriceMode() {
        return isSalePriceMode() || !isBaseMode;
    }
}
