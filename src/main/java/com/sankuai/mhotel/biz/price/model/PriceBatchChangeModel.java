/*
 * Collects one batch price change: goods id and name, start and end dates, normal and week sale,
 * base and sub prices, a sub ratio, weekDiff, the weekEnd list and a prepay change mode. It is a
 * plain holder: no setter checks a range or compares one field with another. Every setter taking a
 * long runs the PatchProxy guard before assigning, while setGoodsName, setWeekDiff,
 * setPrepayChangePriceMode and setWeekEnd assign directly.
 */
package com.sankuai.mhotel.biz.price.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

@NoProguard
public class PriceBatchChangeModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored exactly as given, with no check that startDate comes before it.
     */
    private long endDate;
    private long goodsId;
    private String goodsName;
    /**
     * The normal and week groups each hold sale, base and sub prices as long. CalculatedPrice
     * holds the same three as int, so 12800 copies in as 12800L, but reading back into an int
     * needs a cast.
     */
    private long normalBasePrice;
    private long normalSalePrice;
    private long normalSubPrice;
    private int prepayChangePriceMode;
    private long startDate;
    /**
     * A long here but an int in CalculatedPrice, so values move in without loss.
     */
    private long subRatio;
    private long weekBasePrice;
    /**
     * An int that defaults to 0 when never set.
     */
    private int weekDiff;
    /**
     * A List<Integer> here, while ContractAndPriceInfo.weekendDefine is an int[]. Moving values
     * across boxes each element, so an array of length 2 becomes a list of two Integer objects.
     */
    private List<Integer> weekEnd;
    private long weekSalePrice;
    private long weekSubPrice;

    public long getGoodsId() {
        return this.goodsId;
    }

    public void setGoodsId(long goodsId) {
        Object[] objArr = {new Long(goodsId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Same guard as every long setter below: a patch registered in changeQuickRedirect can
        // take the call through PatchProxy.accessDispatch, and then this body does not assign.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8eb0e36311914a4b7ca3fd03f670e57e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8eb0e36311914a4b7ca3fd03f670e57e");
            return;
        }
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public long getStartDate() {
        return this.startDate;
    }

    /**
     * No comparison with endDate is made, so the two date setters can run in either order.
     */
    public void setStartDate(long startDate) {
        Object[] objArr = {new Long(startDate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb05f5bbc49a9bf85c54731a1cd88442", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb05f5bbc49a9bf85c54731a1cd88442");
            return;
        }
        this.startDate = startDate;
    }

    public long getEndDate() {
        return this.endDate;
    }

    public void setEndDate(long endDate) {
        Object[] objArr = {new Long(endDate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f0f80e5a451149fdaf685ca1297cc97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f0f80e5a451149fdaf685ca1297cc97");
            return;
        }
        this.endDate = endDate;
    }

    public int getWeekDiff() {
        return this.weekDiff;
    }

    public void setWeekDiff(int weekDiff) {
        // Unguarded, unlike the long setters, so a patch cannot take over this assignment.
        this.weekDiff = weekDiff;
    }

    public int getPrepayChangePriceMode() {
        return this.prepayChangePriceMode;
    }

    public void setPrepayChangePriceMode(int prepayChangePriceMode) {
        this.prepayChangePriceMode = prepayChangePriceMode;
    }

    public long getNormalSalePrice() {
        return this.normalSalePrice;
    }

    /**
     * Like the other price setters, this accepts any long, zero and negative included, and stores
     * it unchanged after the guard.
     */
    public void setNormalSalePrice(long normalSalePrice) {
        Object[] objArr = {new Long(normalSalePrice)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a89688dcc564af9f6c416c11169b7b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a89688dcc564af9f6c416c11169b7b0");
            return;
        }
        this.normalSalePrice = normalSalePrice;
    }

    public long getWeekSalePrice() {
        return this.weekSalePrice;
    }

    public void setWeekSalePrice(long weekSalePrice) {
        Object[] objArr = {new Long(weekSalePrice)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bed9a7e7725c5b38804f42129c51d03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5bed9a7e7725c5b38804f42129c51d03");
            return;
        }
        this.weekSalePrice = weekSalePrice;
    }

    public long getNormalBasePrice() {
        return this.normalBasePrice;
    }

    public void setNormalBasePrice(long normalBasePrice) {
        Object[] objArr = {new Long(normalBasePrice)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bae8a37a6eb14cb8de025393db3b3cdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bae8a37a6eb14cb8de025393db3b3cdb");
            return;
        }
        this.normalBasePrice = normalBasePrice;
    }

    public long getWeekBasePrice() {
        return this.weekBasePrice;
    }

    public void setWeekBasePrice(long weekBasePrice) {
        Object[] objArr = {new Long(weekBasePrice)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed4f4376077ec5486204a8ce53304360", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ed4f4376077ec5486204a8ce53304360");
            return;
        }
        this.weekBasePrice = weekBasePrice;
    }

    public long getNormalSubPrice() {
        return this.normalSubPrice;
    }

    public void setNormalSubPrice(long normalSubPrice) {
        Object[] objArr = {new Long(normalSubPrice)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d70ff933686196d9c36cd5e1f87adbe5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d70ff933686196d9c36cd5e1f87adbe5");
            return;
        }
        this.normalSubPrice = normalSubPrice;
    }

    public long getWeekSubPrice() {
        return this.weekSubPrice;
    }

    public void setWeekSubPrice(long weekSubPrice) {
        Object[] objArr = {new Long(weekSubPrice)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82a9dca6202a2871ddd0c2aa87310316", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82a9dca6202a2871ddd0c2aa87310316");
            return;
        }
        this.weekSubPrice = weekSubPrice;
    }

    public long getSubRatio() {
        return this.subRatio;
    }

    /**
     * Takes a long, so CalculatedPrice.getSubRatio can be passed straight in; for example, 15
     * widens to 15L.
     */
    public void setSubRatio(long subRatio) {
        Object[] objArr = {new Long(subRatio)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "31097523362ee14fda3101781ef4c26f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "31097523362ee14fda3101781ef4c26f");
            return;
        }
        this.subRatio = subRatio;
    }

    /**
     * Returns the stored list itself, so adding or removing entries changes this model. It is null
     * if setWeekEnd was never called.
     */
    public List<Integer> getWeekEnd() {
        return this.weekEnd;
    }

    /**
     * Keeps the caller's list by reference, with no copy.
     */
    public void setWeekEnd(List<Integer> weekEnd) {
        this.weekEnd = weekEnd;
    }
}
