/*
 * Deal details parsed from JSON for the purchase page: title, price, stock, per-user and per-order
 * limits, refund flags, sales, end time and identifiers. Besides plain accessors, it derives two
 * display strings. One is the title cut to a fixed length. The other is a purchase-limit hint that
 * combines remaining stock with the per-order maximum.
 */
package com.sankuai.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.JsonBean;

import java.io.Serializable;

/**
 * 团详情描述Item
 */
@JsonBean
public class Deal implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int MAX_TITLE_LENGHT = 15;

    private String title;
    private double price;

    /**
     * Several fields take values from differently named JSON keys: "refund" fills refundStatus,
     * "curnumber" fills sales, and "couponendtime" fills endtime.
     */
    @SerializedName("refund")
    private int refundStatus;
    private int remain;//团购剩余库存 -1表示不限
    private int usermax;
    private int usermin;
    /**
     * getBuyMaxHint treats an ordermax of -1 as no per-order limit.
     */
    private int ordermax;
    private int mobilemax;
    private int totalremain;
    @SerializedName("needcomment")
    private boolean needComment;

    @SerializedName("curnumber")
    private int sales;

    @SerializedName("couponendtime")
    private long endtime;
    @SerializedName("indemnity")
    private int fakeRefund;
    @SerializedName("sevenrefund")
    private int sevenRefund;
    private long dealId;
    private String dealSlug;
    private boolean isThird;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        // The price, endtime and dealId setters box their primitive argument into an Object array
        // so PatchProxy can receive it.
        if (PatchProxy.isSupport(new Object[]{new Double(price)}, this, changeQuickRedirect, false, "d51a9e3fed94870a0432e91ea25935a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(price)}, this, changeQuickRedirect, false, "d51a9e3fed94870a0432e91ea25935a4");
            return;
        }
        this.price = price;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public int getUsermax() {
        return usermax;
    }

    public void setUsermax(int usermax) {
        this.usermax = usermax;
    }

    public int getUsermin() {
        return usermin;
    }

    public void setUsermin(int usermin) {
        this.usermin = usermin;
    }

    public int getOrdermax() {
        return ordermax;
    }

    public void setOrdermax(int ordermax) {
        this.ordermax = ordermax;
    }

    public int getMobilemax() {
        return mobilemax;
    }

    public void setMobilemax(int mobilemax) {
        this.mobilemax = mobilemax;
    }

    public int getTotalremain() {
        return totalremain;
    }

    public void setTotalremain(int totalremain) {
        this.totalremain = totalremain;
    }

    public boolean isNeedComment() {
        return needComment;
    }

    public void setNeedComment(boolean needComment) {
        this.needComment = needComment;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        if (PatchProxy.isSupport(new Object[]{new Long(endtime)}, this, changeQuickRedirect, false, "8e10ca5dc5b9b9d7dbf143872c1cfbe4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(endtime)}, this, changeQuickRedirect, false, "8e10ca5dc5b9b9d7dbf143872c1cfbe4");
            return;
        }
        this.endtime = endtime;
    }

    public int getFakeRefund() {
        return fakeRefund;
    }

    public void setFakeRefund(int fakeRefund) {
        this.fakeRefund = fakeRefund;
    }

    public int getSevenRefund() {
        return sevenRefund;
    }

    public void setSevenRefund(int sevenRefund) {
        this.sevenRefund = sevenRefund;
    }

    public long getDealId() {
        return dealId;
    }

    public void setDealId(long dealId) {
        if (PatchProxy.isSupport(new Object[]{new Long(dealId)}, this, changeQuickRedirect, false, "fe00026515517f39ee6e5fb6cac586ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(dealId)}, this, changeQuickRedirect, false, "fe00026515517f39ee6e5fb6cac586ff");
            return;
        }
        this.dealId = dealId;
    }

    public String getDealSlug() {
        return dealSlug;
    }

    public void setDealSlug(String dealSlug) {
        this.dealSlug = dealSlug;
    }

    public boolean isThird() {
        return isThird;
    }

    public void setThird(boolean isThird) {
        this.isThird = isThird;
    }

    public String getShortTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6505f646965f11a8262e581d0091b91e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6505f646965f11a8262e581d0091b91e");
        }
        String longTitle = getTitle();
        // Titles longer than MAX_TITLE_LENGHT (15) chars keep their first 15 chars followed by
        // "...", so a 20-char title becomes 18 chars. Titles of 15 chars or fewer are returned
        // unchanged.
        return longTitle.length() > MAX_TITLE_LENGHT ? longTitle.substring(0, MAX_TITLE_LENGHT) + "..." : longTitle;
    }

    public String getBuyMaxHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "169fbc6b1a7033fbfc24da999194de31", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "169fbc6b1a7033fbfc24da999194de31");
        }
        // Stays empty when both stock and the per-order limit are -1, that is, unlimited.
        String maxHint = "";
        int dealRemain = getRemain();
        int oderMax = getOrdermax();
        // Known stock gives a "buy at most N items" hint.
        if (dealRemain != -1) {
            maxHint = "最多购买" + dealRemain + "件";
        }
        // The per-order limit replaces the stock hint when stock is unlimited or strictly larger.
        // With remain 10 and ordermax 3 the result is "limit 3 per order". With remain 2 and
        // ordermax 3, "at most 2" stays. With remain 3 and ordermax 3 the stock hint also stays,
        // because the check is strict.
        if (oderMax != -1 && (dealRemain == -1 || dealRemain > oderMax)) {
            maxHint = "每单限购" + oderMax + "件";
        }
        return maxHint;
    }
}
