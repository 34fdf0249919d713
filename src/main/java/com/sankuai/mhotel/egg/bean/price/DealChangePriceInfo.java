/*
 * Summarises one deal's price change for listing: the ids, the title, the check status and the
 * current and "new" normal and week prices, without the dates, special prices or POIs that the
 * detail form carries. Only the dealId and goodsId setters pass through the static
 * changeQuickRedirect patch hook. Every other accessor reads or writes its field directly.
 */
package com.sankuai.mhotel.egg.bean.price;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.JsonBean;

@JsonBean
public class DealChangePriceInfo {
    /**
     * Static, so one hook value serves all instances; it is passed to PatchProxy by the two hooked
     * setters.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * dealId and goodsId are the only fields whose setters are patch-hooked.
     */
    private long dealId;
    private long goodsId;
    private String title;
    private String checkStatus;
    /**
     * Kept next to newNormalPrice, as weekPrice is next to newWeekPrice; the class stores both
     * sides and enforces no relation between them.
     */
    private DealPriceInfo normalPrice;
    private DealPriceInfo newNormalPrice;
    private DealPriceInfo weekPrice;
    private DealPriceInfo newWeekPrice;

    public long getDealId() {
        return dealId;
    }

    public void setDealId(long dealId) {
        // The argument is boxed into the array that the hook forwards to a patched version of this
        // setter.
        Object[] os = {new Long(dealId)};
        ChangeQuickRedirect changeQuickRedirect = DealChangePriceInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9a07135207a136dd3317e09a67324286",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "9a07135207a136dd3317e09a67324286");
            // When the patch runs, this return skips the assignment, so dealId changes only if the
            // patch sets it.
            return;
        }
        this.dealId = dealId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        // Same hook pattern as setDealId, with its own key string.
        Object[] os = {new Long(goodsId)};
        ChangeQuickRedirect changeQuickRedirect = DealChangePriceInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9d58a7ddac8fb79e2f8a949703fd5404",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "9d58a7ddac8fb79e2f8a949703fd5404");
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

    public String getCheckStatus() {
        return checkStatus;
    }

    /**
     * Stored as given, with no check against any fixed set of values.
     */
    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public DealPriceInfo getNormalPrice() {
        return normalPrice;
    }

    public void setNormalPrice(DealPriceInfo normalPrice) {
        this.normalPrice = normalPrice;
    }

    public DealPriceInfo getNewNormalPrice() {
        return newNormalPrice;
    }

    public void setNewNormalPrice(DealPriceInfo newNormalPrice) {
        this.newNormalPrice = newNormalPrice;
    }

    public DealPriceInfo getWeekPrice() {
        return weekPrice;
    }

    public void setWeekPrice(DealPriceInfo weekPrice) {
        this.weekPrice = weekPrice;
    }

    public DealPriceInfo getNewWeekPrice() {
        return newWeekPrice;
    }

    public void setNewWeekPrice(DealPriceInfo newWeekPrice) {
        this.newWeekPrice = newWeekPrice;
    }
}
