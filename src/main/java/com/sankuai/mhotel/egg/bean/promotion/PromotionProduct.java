/*
 * Holds one product a promotion can apply to: goods id and name, partner and point ids as longs,
 * and an integer price. getFormattedPrice turns the price, kept in hundredths, into display text
 * and drops the fraction when it is whole; the other members only store and return values, with
 * the long setters routed through a PatchProxy check first.
 */
package com.sankuai.mhotel.egg.bean.promotion;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class PromotionProduct {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Ids are long here, while PromotionHistory keeps its goods, partner and point ids as int.
     */
    private long goodsId;
    private String goodsName;
    private long partnerId;

    private long poiId;
    /**
     * Integer count of hundredths, e.g. 9900 stands for 99; only getFormattedPrice rescales it.
     */
    private int price;

    public PromotionProduct() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc63a185663aefef6e1c52ee15a912b2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc63a185663aefef6e1c52ee15a912b2", new Class[0], Void.TYPE);
        }
    }

    public String getFormattedPrice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "240d3d81a2a84162b4f5dd8a867813ce", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "240d3d81a2a84162b4f5dd8a867813ce", new Class[0], String.class);
        }
        // Price 9900 has remainder 0 and yields "99" through String.valueOf(99); 9950 leaves 50,
        // so 99.5f is passed with "%.2f" to ResourceUtils.format; a zero price prints as "0".
        return this.price % 100 == 0 ? String.valueOf(this.price / 100) : ResourceUtils.format("%.2f", new Object[]{Float.valueOf(((float) this.price) / 100.0f)});
    }

    public long getGoodsId() {
        return this.goodsId;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public long getPartnerId() {
        return this.partnerId;
    }

    public long getPoiId() {
        return this.poiId;
    }

    public int getPrice() {
        return this.price;
    }

    public void setGoodsId(long goodsId) {
        // When PatchProxy.isSupport returns true, accessDispatch receives the boxed id and the
        // field is not assigned here; setPartnerId and setPoiId follow the same pattern.
        if (PatchProxy.isSupport(new Object[]{new Long(goodsId)}, this, changeQuickRedirect, false, "e75dc77e0974a010fd1e76b3acef7fb0", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(goodsId)}, this, changeQuickRedirect, false, "e75dc77e0974a010fd1e76b3acef7fb0", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.goodsId = goodsId;
        }
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setPartnerId(long partnerId) {
        if (PatchProxy.isSupport(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "7728bf592b7f72a07fbfb5a0d5bce646", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "7728bf592b7f72a07fbfb5a0d5bce646", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.partnerId = partnerId;
        }
    }

    public void setPoiId(long poiId) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "15401ac89a409477fded6a01d66bb758", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "15401ac89a409477fded6a01d66bb758", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.poiId = poiId;
        }
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
