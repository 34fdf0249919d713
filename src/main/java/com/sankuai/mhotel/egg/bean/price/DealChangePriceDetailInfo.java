/*
 * Describes one deal's price change: the deal and goods ids, a title, a check status, an effective
 * date, start, end and creation times, and the POIs it covers. The prices come in pairs, normal,
 * week and a list of special prices, each next to a "new" counterpart. Six long setters, for
 * dealId, goodsId, effectiveDate, startTime, endTime and gmtCreate, first ask the shared static
 * changeQuickRedirect hook whether a patch should run in place of the assignment. All getters and
 * the remaining setters touch their fields directly.
 */
package com.sankuai.mhotel.egg.bean.price;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.JsonBean;

import java.util.List;

@JsonBean
public class DealChangePriceDetailInfo {
    /**
     * One static hook value shared by every instance; each hooked setter passes it to PatchProxy
     * together with its own method key string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written through a patch-hooked setter, as are goodsId, effectiveDate, startTime, endTime and
     * gmtCreate.
     */
    private long dealId;
    private long goodsId;
    private String title;
    private String checkStatus;
    private long effectiveDate;
    /**
     * Paired with newNormalPrice, as weekPrice is with newWeekPrice and specialPrice with
     * newSpecialPrice. The class stores each side on its own and links or compares none of them.
     */
    private DealPriceInfo normalPrice;
    private DealPriceInfo newNormalPrice;
    private DealPriceInfo weekPrice;
    private DealPriceInfo newWeekPrice;
    /**
     * The lists are kept by reference: the setters store the caller's list and the getters return
     * that same list, so a change on either side shows through. Either list may be null.
     */
    private List<DealPriceInfo> specialPrice;
    private List<DealPriceInfo> newSpecialPrice;
    /**
     * Held independently of endTime; nothing in this class relates the two values.
     */
    private long startTime;
    private long endTime;
    private long gmtCreate;
    private List<DealChangePricePoi> poiList;

    public long getDealId() {
        return dealId;
    }

    public void setDealId(long dealId) {
        // Boxes the long so the hook can forward it to a patched setter; the other hooked setters
        // follow the same pattern.
        Object[] os = {new Long(dealId)};
        ChangeQuickRedirect changeQuickRedirect = DealChangePriceDetailInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c9548278abb0378d266ffb873ad80a8b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c9548278abb0378d266ffb873ad80a8b");
            // A patch that handles the call leaves dealId unchanged unless the patch itself
            // assigns it.
            return;
        }
        this.dealId = dealId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        // Same hook shape as setDealId but with its own key string, so a patch can target this
        // setter alone.
        Object[] os = {new Long(goodsId)};
        ChangeQuickRedirect changeQuickRedirect = DealChangePriceDetailInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6423ea568aa8e774ee0682ab2baf51f5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "6423ea568aa8e774ee0682ab2baf51f5");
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

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public long getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(long effectiveDate) {
        // Hooked like the id setters; without a patch the value is stored as given, whether zero
        // or negative.
        Object[] os = {new Long(effectiveDate)};
        ChangeQuickRedirect changeQuickRedirect = DealChangePriceDetailInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9e5c74cdd478c50bfa3ef9f916885506",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "9e5c74cdd478c50bfa3ef9f916885506");
            return;
        }
        this.effectiveDate = effectiveDate;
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

    public List<DealPriceInfo> getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(List<DealPriceInfo> specialPrice) {
        this.specialPrice = specialPrice;
    }

    public List<DealPriceInfo> getNewSpecialPrice() {
        return newSpecialPrice;
    }

    public void setNewSpecialPrice(List<DealPriceInfo> newSpecialPrice) {
        this.newSpecialPrice = newSpecialPrice;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        Object[] os = {new Long(startTime)};
        ChangeQuickRedirect changeQuickRedirect = DealChangePriceDetailInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "05fb2465e22436289338dda01326e887",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "05fb2465e22436289338dda01326e887");
            return;
        }
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        Object[] os = {new Long(endTime)};
        ChangeQuickRedirect changeQuickRedirect = DealChangePriceDetailInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "3505beac3dd34be4177c32f7477580a1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "3505beac3dd34be4177c32f7477580a1");
            return;
        }
        this.endTime = endTime;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        // Last hooked setter in the class; after this, only the POI list setter follows, and it
        // assigns directly.
        Object[] os = {new Long(gmtCreate)};
        ChangeQuickRedirect changeQuickRedirect = DealChangePriceDetailInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d81091cc3d77e14ed81faaa969e32c33",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "d81091cc3d77e14ed81faaa969e32c33");
            return;
        }
        this.gmtCreate = gmtCreate;
    }

    public List<DealChangePricePoi> getPoiList() {
        return poiList;
    }

    /**
     * Stores the given list reference unchanged; null is accepted and returned later by
     * getPoiList.
     */
    public void setPoiList(List<DealChangePricePoi> poiList) {
        this.poiList = poiList;
    }
}
