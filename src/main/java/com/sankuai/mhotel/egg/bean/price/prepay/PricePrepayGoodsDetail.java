/*
 * Describes one prepaid goods item for price adjustment: owner and goods ids, title, modify and
 * sale end dates, records, per-day adjusted prices, weekend definition, the two origin prices and
 * the change mode. The fields are plain stored values read and written through accessors. The only
 * logic is the two mode checks, which compare prepayChangePriceMode with the private constants.
 * Every long setter first offers the call to PatchProxy and returns without assigning if a
 * replacement handles it, while the String, collection and int setters assign directly.
 */
package com.sankuai.mhotel.egg.bean.price.prepay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;
import java.util.Map;

@NoProguard
public class PricePrepayGoodsDetail {
    /**
     * 结算价模式
     */
    private static final int MODE_MEITUAN_PRICE = 1;

    /**
     * 底价模式
     */
    private static final int MODE_BASE_PRICE = 2;

    /**
     * Static hook shared by all instances and read by each long setter before it assigns.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 商家id
     */
    private long partnerId;

    /**
     * 店铺id
     */
    private long poiId;

    /**
     * 商品id
     */
    private long goodsId;

    /**
     * 商品名
     */
    private String title;

    /**
     * 可调价截止日期
     */
    private long modifyEndDate;

    /**
     * 可售截止日期
     */
    private long showEndDate;

    /**
     * prepayRecordId，门市价，appointmentInfo
     */
    private List<PricePrepayRecordList> recordList;

    /**
     * 已经调过价格的日期、调过的价格
     */
    private Map<String, PricePrepayOnedayPrice> everydayPrice;

    /**
     * 周末定义
     */
    private List<Integer> weekendDefine;

    /**
     * 平日原价(门市价全平均)
     */
    private long normalOriginPrice;

    /**
     * 周末原价(平日价格)
     */
    private long weekOriginPrice;

    /**
     * 商品调价模式
     */
    private int prepayChangePriceMode;

    public long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(long partnerId) {
        // The primitive is boxed into an Object array because PatchProxy receives the arguments as
        // objects.
        Object[] os = {new Long(partnerId)};
        ChangeQuickRedirect changeQuickRedirect = PricePrepayGoodsDetail.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "08e83ca735efc1ba013e0c7cda6f7304",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "08e83ca735efc1ba013e0c7cda6f7304");
            // Returning here means that when a replacement handles the call, this field is not
            // also set, so the replacement fully owns the assignment.
            return;
        }
        this.partnerId = partnerId;
    }

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        Object[] os = {new Long(poiId)};
        ChangeQuickRedirect changeQuickRedirect = PricePrepayGoodsDetail.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a2b772fcf9107dffe3aa8ede85541bc4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a2b772fcf9107dffe3aa8ede85541bc4");
            return;
        }
        this.poiId = poiId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        Object[] os = {new Long(goodsId)};
        ChangeQuickRedirect changeQuickRedirect = PricePrepayGoodsDetail.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "5d496d278e053fbf1bed9af4a0d98343",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "5d496d278e053fbf1bed9af4a0d98343");
            return;
        }
        this.goodsId = goodsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getModifyEndDate() {
        return modifyEndDate;
    }

    public void setModifyEndDate(long modifyEndDate) {
        Object[] os = {new Long(modifyEndDate)};
        ChangeQuickRedirect changeQuickRedirect = PricePrepayGoodsDetail.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a7007b31f6832f582905504a103d3dd6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a7007b31f6832f582905504a103d3dd6");
            return;
        }
        this.modifyEndDate = modifyEndDate;
    }

    public long getShowEndDate() {
        return showEndDate;
    }

    public void setShowEndDate(long showEndDate) {
        Object[] os = {new Long(showEndDate)};
        ChangeQuickRedirect changeQuickRedirect = PricePrepayGoodsDetail.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d8a5752fa48445e1809be0ab9e5b0b80",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "d8a5752fa48445e1809be0ab9e5b0b80");
            return;
        }
        this.showEndDate = showEndDate;
    }

    public List<PricePrepayRecordList> getRecordList() {
        // The stored list itself is returned, so changes a caller makes to it are visible in this
        // object; it is null until set.
        return recordList;
    }

    public void setRecordList(List<PricePrepayRecordList> recordList) {
        this.recordList = recordList;
    }

    public Map<String, PricePrepayOnedayPrice> getEverydayPrice() {
        // The map is returned as stored, so edits by a caller change this object, and a day with
        // no key simply has no adjusted price entry.
        return everydayPrice;
    }

    public void setEverydayPrice(Map<String, PricePrepayOnedayPrice> everydayPrice) {
        // The caller's map is kept by reference, not copied, so later changes to it show up here.
        this.everydayPrice = everydayPrice;
    }

    public List<Integer> getWeekendDefine() {
        return weekendDefine;
    }

    public void setWeekendDefine(List<Integer> weekendDefine) {
        this.weekendDefine = weekendDefine;
    }

    public long getNormalOriginPrice() {
        return normalOriginPrice;
    }

    public void setNormalOriginPrice(long normalOriginPrice) {
        Object[] os = {new Long(normalOriginPrice)};
        ChangeQuickRedirect changeQuickRedirect = PricePrepayGoodsDetail.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "eaf448e08d3cd70acfbc613568b6167a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "eaf448e08d3cd70acfbc613568b6167a");
            return;
        }
        this.normalOriginPrice = normalOriginPrice;
    }

    public long getWeekOriginPrice() {
        return weekOriginPrice;
    }

    public void setWeekOriginPrice(long weekOriginPrice) {
        Object[] os = {new Long(weekOriginPrice)};
        ChangeQuickRedirect changeQuickRedirect = PricePrepayGoodsDetail.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0f7e123446ce43ac1365a7630cf6e721",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "0f7e123446ce43ac1365a7630cf6e721");
            return;
        }
        this.weekOriginPrice = weekOriginPrice;
    }

    public int getPrepayChangePriceMode() {
        return prepayChangePriceMode;
    }

    public void setPrepayChangePriceMode(int prepayChangePriceMode) {
        // No patch hook here, unlike the long setters, and any value is accepted, including ones
        // that neither mode check matches.
        this.prepayChangePriceMode = prepayChangePriceMode;
    }

    public boolean isMeituanPriceMode() {
        // True only for 1. With the default 0, or any value other than 1 and 2, both this and
        // isBasePriceMode return false. For example, mode 2 gives false here and true in
        // isBasePriceMode.
        return prepayChangePriceMode == MODE_MEITUAN_PRICE;
    }

    public boolean isBasePriceMode() {
        // True only for 2, so at most one of the two mode checks is ever true for a given object.
        return prepayChangePriceMode == MODE_BASE_PRICE;
    }
}
