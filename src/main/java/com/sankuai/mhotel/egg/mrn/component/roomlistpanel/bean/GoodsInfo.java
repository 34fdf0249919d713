/*
 * Holds one goods entry as a serializable bean: id, name, status code, payment type, a type
 * string, a package flag and a list of RoomGoodsStatus items, each reached through a getter and
 * setter. Only the instance initializer and setGoodsId pass through PatchProxy; every other
 * accessor reads or writes its field directly.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;
import java.util.List;

@NoProguard
public class GoodsInfo implements Serializable {

    /**
     * Static and never assigned here, so it starts null; PatchProxy reads it to decide whether a
     * registered patch takes over the initializer or setGoodsId.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isPackageGoods;
    {
        // Runs before any constructor body; if a patch takes the call the explicit false is
        // skipped, but a boolean field is already false by default, so the flag starts false
        // either way.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "330b628cff9f4fc0999f51487a14a14c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "330b628cff9f4fc0999f51487a14a14c");
        } else {
            this.isPackageGoods = false;
        }
    }
    private long goodsId;
    private String goodsName;
    private int goodsStatus;
    private int paymentType;

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    private String goodsType;
    /**
     * The setter stores the caller's list reference as given, so later changes to that list show
     * through the getter, and null is kept as null.
     */
    private List<RoomGoodsStatus> statusPriceList;

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        // The long is boxed into the argument array so a patch can receive it; when a patch
        // handles the call, this body does not write goodsId.
        if (PatchProxy.isSupport(new Object[]{new Long(goodsId)}, this, changeQuickRedirect, false, "8b1a1f79d86c50c98fd7eb6e9b4fd669", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(goodsId)}, this, changeQuickRedirect, false, "8b1a1f79d86c50c98fd7eb6e9b4fd669");
        } else {
            this.goodsId = goodsId;
        }
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public List<RoomGoodsStatus> getStatusPriceList() {
        return statusPriceList;
    }

    public void setStatusPriceList(List<RoomGoodsStatus> statusPriceList) {
        this.statusPriceList = statusPriceList;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public boolean isPackageGoods() {
        return isPackageGoods;
    }

    public void setPackageGoods(boolean packageGoods) {
        isPackageGoods = packageGoods;
    }
}
