/*
 * Collects what is needed to apply a deal price: a bizLoginToken, the deal and goods ids, an
 * effective date, a title, and the normal, week and special prices. The class is Serializable, so
 * its object fields must be serializable for Java serialization to succeed. The dealId, goodsId
 * and effectiveDate setters go through the shared static changeQuickRedirect patch hook, and the
 * other accessors assign or read directly.
 */
package com.sankuai.mhotel.egg.bean.price;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.JsonBean;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class DealPriceApplyInfo implements Serializable {
    /**
     * Static fields are not serialized, so the hook value never travels with a serialized
     * instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stored and returned as plain text and included in serialized form like the other instance
     * fields.
     */
    private String bizLoginToken;
    private long dealId;
    private long goodsId;
    private long effectiveDate;
    private String title;
    private DealPriceInfo normalPrice;
    private DealPriceInfo weekPrice;
    private List<DealPriceInfo> specialPrice;

    public String getBizLoginToken() {
        return bizLoginToken;
    }

    public void setBizLoginToken(String bizLoginToken) {
        this.bizLoginToken = bizLoginToken;
    }

    public long getDealId() {
        return dealId;
    }

    public void setDealId(long dealId) {
        // Boxes the id so the hook can forward it to a patched setter.
        Object[] os = {new Long(dealId)};
        ChangeQuickRedirect changeQuickRedirect = DealPriceApplyInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "624af549a72d9dff07534baedeb9d758",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "624af549a72d9dff07534baedeb9d758");
            // When patched, the assignment below is skipped and dealId keeps its old value unless
            // the patch sets it.
            return;
        }
        this.dealId = dealId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        // Same hook pattern as setDealId, with its own method key.
        Object[] os = {new Long(goodsId)};
        ChangeQuickRedirect changeQuickRedirect = DealPriceApplyInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c3e0c7f49090af161dfe2cb3f3392762",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c3e0c7f49090af161dfe2cb3f3392762");
            return;
        }
        this.goodsId = goodsId;
    }

    public long getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(long effectiveDate) {
        // Last of the three hooked setters; without a patch the value is stored as given.
        Object[] os = {new Long(effectiveDate)};
        ChangeQuickRedirect changeQuickRedirect = DealPriceApplyInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a571933489d4dc36c862ed2010724f09",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a571933489d4dc36c862ed2010724f09");
            return;
        }
        this.effectiveDate = effectiveDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DealPriceInfo getNormalPrice() {
        return normalPrice;
    }

    public void setNormalPrice(DealPriceInfo normalPrice) {
        this.normalPrice = normalPrice;
    }

    public DealPriceInfo getWeekPrice() {
        return weekPrice;
    }

    public void setWeekPrice(DealPriceInfo weekPrice) {
        this.weekPrice = weekPrice;
    }

    public List<DealPriceInfo> getSpecialPrice() {
        return specialPrice;
    }

    /**
     * Stores the caller's list reference; null is accepted and comes back unchanged from
     * getSpecialPrice.
     */
    public void setSpecialPrice(List<DealPriceInfo> specialPrice) {
        this.specialPrice = specialPrice;
    }
}
