/*
 * Describes one discount campaign parsed from JSON, with its id from "campaignid", titles, logo,
 * caps and a list of quantity-based options from "buyNum". On its first call, getOptionsMap turns
 * that option list into a lookup from buy count to discount and caches it in optionsMap, so the
 * list must be filled before the map is first read. Setters that check PatchProxy pass the call to
 * accessDispatch instead of writing the field when a redirect is present.
 */
package com.sankuai.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.CollectionUtils;
import com.sankuai.model.JsonBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonBean
public class Discount implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String calendarid;
    @SerializedName("campaignid")
    private int id;
    private String logo;
    @SerializedName("longtitle")
    private String longTitle;
    private double maxDiscount;
    /**
     * Purchase cap; hasBuyLimit treats any value above 0 as a limit, so 0 or a negative number
     * means unlimited.
     */
    private int maxNum;
    @SerializedName("buyNum")
    private List<DiscountOption> optionsList;
    /**
     * Cache that getOptionsMap fills lazily from optionsList; null means it has not been built
     * yet.
     */
    private Map<Integer, Double> optionsMap;
    private double realDiscount;
    private String title;
    private int type;

    @JsonBean
    public static class DiscountOption implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("num")
        private int buyNum;
        private double discount;

        public int getBuyNum() {
            return this.buyNum;
        }

        public void setBuyNum(int buyNum) {
            this.buyNum = buyNum;
        }

        public double getDiscount() {
            return this.discount;
        }

        /**
         * Takes an int and stores it widened into the double field, so 5 becomes 5.0; when
         * PatchProxy.isSupport reports a redirect, accessDispatch handles the call and the field
         * is not written.
         */
        public void setDiscount(int discount) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(discount)}, this, changeQuickRedirect, false, "fa52834c2600b4c40c2b99a155c27330", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(discount)}, this, changeQuickRedirect, false, "fa52834c2600b4c40c2b99a155c27330");
                return;
            }
            this.discount = discount;
        }
    }

    public boolean hasBuyLimit() {
        return this.maxNum > 0;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getRealDiscount() {
        return this.realDiscount;
    }

    public void setRealDiscount(double realDiscount) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(realDiscount)}, this, changeQuickRedirect, false, "17cc010e2bfd706b10be6384b7a4fd2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(realDiscount)}, this, changeQuickRedirect, false, "17cc010e2bfd706b10be6384b7a4fd2a");
            return;
        }
        this.realDiscount = realDiscount;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLongTitle() {
        return this.longTitle;
    }

    public void setLongTitle(String longTitle) {
        this.longTitle = longTitle;
    }

    public int getMaxNum() {
        return this.maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public double getMaxDiscount() {
        return this.maxDiscount;
    }

    public void setMaxDiscount(int maxDiscount) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(maxDiscount)}, this, changeQuickRedirect, false, "f4192a2a7b444b7d378d3e6d2ca06c5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(maxDiscount)}, this, changeQuickRedirect, false, "f4192a2a7b444b7d378d3e6d2ca06c5a");
            return;
        }
        this.maxDiscount = maxDiscount;
    }

    public List<DiscountOption> getOptionsList() {
        return this.optionsList;
    }

    /**
     * Replacing the list does not refresh an optionsMap already built; setOptionsMap(null) makes
     * the next getOptionsMap call rebuild it from the new list.
     */
    public void setOptionsList(List<DiscountOption> optionsList) {
        this.optionsList = optionsList;
    }

    public String getCalendarid() {
        return this.calendarid;
    }

    public void setCalendarid(String calendarid) {
        this.calendarid = calendarid;
    }

    public Map<Integer, Double> getOptionsMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "088e29f45f68a7fb7aa0979d125216e3", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "088e29f45f68a7fb7aa0979d125216e3");
        }
        // Builds only once: later calls return the cached map, even when it is empty because
        // optionsList was null or empty at the time.
        if (this.optionsMap == null) {
            this.optionsMap = new HashMap();
            if (!CollectionUtils.isEmpty(this.optionsList)) {
                for (DiscountOption discountOption : this.optionsList) {
                    // The first option for each buy count wins; e.g. options (2, 5.0), (2, 3.0),
                    // (3, 8.0) give {2=5.0, 3=8.0}.
                    if (!this.optionsMap.containsKey(Integer.valueOf(discountOption.getBuyNum()))) {
                        this.optionsMap.put(Integer.valueOf(discountOption.getBuyNum()), Double.valueOf(discountOption.getDiscount()));
                    }
                }
            }
        }
        return this.optionsMap;
    }

    public void setOptionsMap(Map<Integer, Double> optionsMap) {
        this.optionsMap = optionsMap;
    }
}
