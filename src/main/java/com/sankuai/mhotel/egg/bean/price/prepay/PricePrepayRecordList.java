/*
 * Holds one prepaid price record: goods and business-account ids, a start and end date, normal and
 * week sale prices with their commission rates, a week difference value and a status string. Each
 * setter for a long field first asks the Robust PatchProxy whether a patch handles that method. If
 * so, the patch runs instead and the field is not written. setStatus and the getters skip this
 * check. isPriceChecking and isPriceApproved derive flags from status by comparing it, ignoring
 * case, with the status constants.
 */
package com.sankuai.mhotel.egg.bean.price.prepay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class PricePrepayRecordList implements Serializable {
    /**
     * These are the values that status is compared against. Case is ignored, so "APPROVED" and
     * "approved" both count as approved. STATUS_CANCELED has no predicate in this class, so a
     * canceled record returns false from both isPrice methods.
     */
    public static final String STATUS_APPROVED = "Approved";
    public static final String STATUS_CANCELED = "Canceled";
    public static final String STATUS_CHECKING = "Checking";
    /**
     * Static hook read by every patch-checked method. Each method copies it to a local first, so
     * isSupport and accessDispatch see the same reference within one call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long bizAccountId;
    private long endDate;
    private long goodsId;
    private long id;
    /**
     * Prices and commission rates are plain longs. No scaling or unit conversion happens in this
     * class, so callers must agree on what the numbers mean.
     */
    private long normalCommissionRate;
    private long normalSalePrice;
    private long startDate;
    private String status;
    private long weekCommissionRate;
    /**
     * weekDiff is a long here but an int in ValidateParam. A value above Integer.MAX_VALUE cannot
     * move between the two without narrowing.
     */
    private long weekDiff;
    private long weekSalePrice;

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        // PatchProxy receives arguments as an Object[], so the long is boxed before the check.
        Object[] objArr = {new Long(id)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is active it receives the same arguments, and the early return leaves id
        // unchanged. Any rule about id must therefore also be kept by the patch.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a0c0251e8c0bc6e168b72577a185d85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a0c0251e8c0bc6e168b72577a185d85");
            return;
        }
        this.id = id;
    }

    public long getGoodsId() {
        return this.goodsId;
    }

    public void setGoodsId(long goodsId) {
        Object[] objArr = {new Long(goodsId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3140d6faa90e6c975161014e18e1278", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3140d6faa90e6c975161014e18e1278");
            return;
        }
        this.goodsId = goodsId;
    }

    public long getStartDate() {
        return this.startDate;
    }

    public void setStartDate(long startDate) {
        Object[] objArr = {new Long(startDate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68881d9ae7054efd3500b601e4de0e80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68881d9ae7054efd3500b601e4de0e80");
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
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c32e9f20373eba7926705a3531c684b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c32e9f20373eba7926705a3531c684b1");
            return;
        }
        this.endDate = endDate;
    }

    public long getWeekDiff() {
        return this.weekDiff;
    }

    public void setWeekDiff(long weekDiff) {
        Object[] objArr = {new Long(weekDiff)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30acfec4ad384118095a2d1c520f9648", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30acfec4ad384118095a2d1c520f9648");
            return;
        }
        this.weekDiff = weekDiff;
    }

    public long getNormalSalePrice() {
        return this.normalSalePrice;
    }

    public void setNormalSalePrice(long normalSalePrice) {
        Object[] objArr = {new Long(normalSalePrice)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2aa520fbf358c9eeea3a6d039c90c5bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2aa520fbf358c9eeea3a6d039c90c5bd");
            return;
        }
        this.normalSalePrice = normalSalePrice;
    }

    public long getNormalCommissionRate() {
        return this.normalCommissionRate;
    }

    public void setNormalCommissionRate(long normalCommissionRate) {
        Object[] objArr = {new Long(normalCommissionRate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "43e8091c7d11e204230bef9ac3a8c2d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "43e8091c7d11e204230bef9ac3a8c2d9");
            return;
        }
        this.normalCommissionRate = normalCommissionRate;
    }

    public long getWeekSalePrice() {
        return this.weekSalePrice;
    }

    public void setWeekSalePrice(long weekSalePrice) {
        Object[] objArr = {new Long(weekSalePrice)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "95d4bcc276789b4db821e293597620be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "95d4bcc276789b4db821e293597620be");
            return;
        }
        this.weekSalePrice = weekSalePrice;
    }

    public long getWeekCommissionRate() {
        return this.weekCommissionRate;
    }

    public void setWeekCommissionRate(long weekCommissionRate) {
        Object[] objArr = {new Long(weekCommissionRate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5c274c62b3c596ee694cae8ee4142b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5c274c62b3c596ee694cae8ee4142b9");
            return;
        }
        this.weekCommissionRate = weekCommissionRate;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Unlike the long setters, this has no patch check and accepts null. A null status makes both
     * isPrice predicates return false.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * equalsIgnoreCase is called on the constant rather than on status, so a null status yields
     * false instead of throwing.
     */
    public boolean isPriceChecking() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "770d701b10336744c624e8b7e8289bb2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "770d701b10336744c624e8b7e8289bb2")).booleanValue();
        }
        // Example: "checking" gives true, but "Checking " with a trailing space gives false, since
        // nothing is trimmed.
        return STATUS_CHECKING.equalsIgnoreCase(this.status);
    }

    /**
     * status holds a single string, so a record cannot be both checking and approved. Both can be
     * false, for example when status is Canceled or null.
     */
    public boolean isPriceApproved() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f62e39b28a96c0a84a5fa990df444dcf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f62e39b28a96c0a84a5fa990df444dcf")).booleanValue();
        }
        return STATUS_APPROVED.equalsIgnoreCase(this.status);
    }

    public long getBizAccountId() {
        return this.bizAccountId;
    }

    /**
     * When a patch handles the call, bizAccountId keeps its previous value, which is 0 on a new
     * instance.
     */
    public void setBizAccountId(long bizAccountId) {
        Object[] objArr = {new Long(bizAccountId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4f6c291aff08a5f8e6d3c2ba9be5f038", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4f6c291aff08a5f8e6d3c2ba9be5f038");
            return;
        }
        this.bizAccountId = bizAccountId;
    }
}
