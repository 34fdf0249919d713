/*
 * Bundles the previous normal and week DealPriceInfo records, a list of previous special-price
 * records and a list of DealChangePricePoi entries into one serializable bean. Getters return the
 * stored references themselves, so changes made to a returned list or record show up here, and any
 * field is null until set.
 */
package com.sankuai.mhotel.egg.bean.price;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.JsonBean;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class DealPriceOtherInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DealPriceInfo oldNormalPrice;
    private DealPriceInfo oldWeekPrice;
    private List<DealPriceInfo> oldSpecialPrice;
    private List<DealChangePricePoi> poiList;

    public DealPriceInfo getOldNormalPrice() {
        return oldNormalPrice;
    }

    public void setOldNormalPrice(DealPriceInfo oldNormalPrice) {
        this.oldNormalPrice = oldNormalPrice;
    }

    public DealPriceInfo getOldWeekPrice() {
        return oldWeekPrice;
    }

    public void setOldWeekPrice(DealPriceInfo oldWeekPrice) {
        this.oldWeekPrice = oldWeekPrice;
    }

    public List<DealPriceInfo> getOldSpecialPrice() {
        return oldSpecialPrice;
    }

    public void setOldSpecialPrice(List<DealPriceInfo> oldSpecialPrice) {
        this.oldSpecialPrice = oldSpecialPrice;
    }

    public List<DealChangePricePoi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<DealChangePricePoi> poiList) {
        this.poiList = poiList;
    }
}
