/*
 * Holds one goods item with its deal ids and title, sale and market price, time type, total count,
 * a validity start and end time, and price-drop data: days until the drop, the price before it and
 * a flag. Every field has a getter and setter pair. The setters of long and double fields first
 * ask PatchProxy and write the field only when it declines. The int, boolean and String setters
 * assign directly. No check in the class ties startTime to endTime, price to oldPrice, or the flag
 * to the day count.
 */
package com.sankuai.mhotel.egg.bean.verify;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.JsonBean;

import java.io.Serializable;

@JsonBean
public class GroupInfo implements Serializable {
    /**
     * Static, so it is shared by all instances and skipped by serialization; the seven setters for
     * long and double fields each pass it to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long goodsId;
    private long dealId;
    private String title;
    /**
     * price, value and oldPrice are doubles, so arithmetic on them follows binary floating point;
     * for example 0.1 + 0.2 yields 0.30000000000000004.
     */
    private double price;// 售卖价
    private double value;// 市场价
    private String timeType;// 时间类型
    private int totalCount;// 总可售量
    private boolean hasNewGoods;// 该商品是否有新的上架商品
    private long startTime;// 有效期开始时间
    private long endTime;// 有效期结束时间
    /**
     * Written only through setPriceDownDay, independently of hasPriceDown, so the two values are
     * whatever their callers last set.
     */
    private int priceDownDay;// 距离降价的天数
    private double oldPrice; // 降价前的售价

    public boolean isHasPriceDown() {
        return hasPriceDown;
    }

    public void setHasPriceDown(boolean hasPriceDown) {
        this.hasPriceDown = hasPriceDown;
    }

    public int getPriceDownDay() {
        return priceDownDay;
    }

    public void setPriceDownDay(int priceDownDay) {
        this.priceDownDay = priceDownDay;
    }

    /**
     * Declared below its accessors; like hasNewGoods it holds false until its setter runs.
     */
    private boolean hasPriceDown;// 商品是否有将降价的格单


    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        // The value is boxed as a Double for both PatchProxy calls; when isSupport returns true,
        // oldPrice keeps its earlier value.
        if (PatchProxy.isSupport(new Object[]{new Double(oldPrice)}, this, changeQuickRedirect, false, "286597e045a74cd358dae9ed092b90c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(oldPrice)}, this, changeQuickRedirect, false, "286597e045a74cd358dae9ed092b90c3");
        } else {
            this.oldPrice = oldPrice;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        // Boxed as a Long; startTime changes here only when isSupport returns false.
        if (PatchProxy.isSupport(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, "725c49c51802a1a060bd6af3965d6d57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, "725c49c51802a1a060bd6af3965d6d57");
        } else {
            this.startTime = startTime;
        }
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        // Same pattern with its own string argument; nothing compares the value with startTime, so
        // an end before the start is stored as given.
        if (PatchProxy.isSupport(new Object[]{new Long(endTime)}, this, changeQuickRedirect, false, "d0071cc3040873adbf8d57560139d3ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(endTime)}, this, changeQuickRedirect, false, "d0071cc3040873adbf8d57560139d3ba");
        } else {
            this.endTime = endTime;
        }
    }

    public boolean isHasNewGoods() {
        return hasNewGoods;
    }

    public void setHasNewGoods(boolean hasNewGoods) {
        this.hasNewGoods = hasNewGoods;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        // The goods id is assigned only on the branch where isSupport declines the call.
        if (PatchProxy.isSupport(new Object[]{new Long(goodsId)}, this, changeQuickRedirect, false, "fed3db75c3ccdcb48ece5cf5dd04affc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(goodsId)}, this, changeQuickRedirect, false, "fed3db75c3ccdcb48ece5cf5dd04affc");
        } else {
            this.goodsId = goodsId;
        }
    }

    public long getDealId() {
        return dealId;
    }

    public void setDealId(long dealId) {
        // Follows the same rule as setGoodsId; dealId is stored separately, with no link between
        // the two ids.
        if (PatchProxy.isSupport(new Object[]{new Long(dealId)}, this, changeQuickRedirect, false, "0af3cb28f630b59d420fdffd359a65dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(dealId)}, this, changeQuickRedirect, false, "0af3cb28f630b59d420fdffd359a65dc");
        } else {
            this.dealId = dealId;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        // The sale price is written only when isSupport returns false; negative values are
        // accepted as given.
        if (PatchProxy.isSupport(new Object[]{new Double(price)}, this, changeQuickRedirect, false, "d7ba95ac8420521cab34dd83b8c8e112", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(price)}, this, changeQuickRedirect, false, "d7ba95ac8420521cab34dd83b8c8e112");
        } else {
            this.price = price;
        }
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        // The market price follows the same PatchProxy check as setPrice and is assigned only when
        // isSupport declines.
        if (PatchProxy.isSupport(new Object[]{new Double(value)}, this, changeQuickRedirect, false, "4dff492fd3aa1b9d3801580a78ac784b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(value)}, this, changeQuickRedirect, false, "4dff492fd3aa1b9d3801580a78ac784b");
        } else {
            this.value = value;
        }
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public int getTotalCount() {
        // A plain int with no range check; zero or negative counts are stored unchanged.
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
