/*
 * Describes one past promotion: an amount, goods, partner and point ids, status and type, plus
 * several long timestamps. Two static SimpleDateFormat objects, built once in the static block and
 * switched to the GMT+8 zone by each constructor call, turn the create time into a full date and
 * time and the in-room start and end times into month-day strings. getAmountString renders the
 * integer amount in units of one hundredth, and isRunning tests the status string. Most setters
 * assign directly, while the long-valued ones first pass through a PatchProxy check.
 */
package com.sankuai.mhotel.egg.bean.promotion;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PromotionHistory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all instances, so a zone change made by one constructor call applies to the
     * formatted strings of every object.
     */
    private static SimpleDateFormat dateAndTimeFormat;
    private static SimpleDateFormat monthDateFormat;
    /**
     * Integer count of hundredths; getAmountString divides by 100 for display.
     */
    private int amount;
    private int bizAcctId;
    /**
     * Milliseconds since the epoch, since it is passed straight to new Date(long) when formatted.
     */
    private long createTime;
    private long endTime;
    private int goodsId;
    private String goodsName;
    private String imageUrl;
    private long inRoomEndTime;
    private long inRoomStartTime;
    private boolean limitInventory;
    private int limitInventoryCount;
    private int partnerId;

    private int poiId;
    private int promotionId;
    /**
     * Compared case-sensitively with "running" by isRunning; any other value is kept exactly as
     * given.
     */
    private String promotionStatus;
    private String promotionType;
    /**
     * startTime and endTime are only stored and returned; no method here formats or compares them.
     */
    private long startTime;

    static {
        // Builds both formats with the default locale; if accessDispatch runs instead, neither
        // format is created here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "78edd2d06d6922daf121cd78d69c6868", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "78edd2d06d6922daf121cd78d69c6868", new Class[0], Void.TYPE);
        } else {
            dateAndTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            monthDateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
        }
    }

    public PromotionHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46b0a9caaec52e9f586067d9cad6caae", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46b0a9caaec52e9f586067d9cad6caae", new Class[0], Void.TYPE);
        } else {
            // The zone is set on every construction rather than once because the formats are
            // static; after that, createTime 0 formats as 1970-01-01 08:00:00 rather than UTC
            // midnight.
            dateAndTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            monthDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        }
    }

    public int getAmount() {
        return this.amount;
    }

    public String getAmountString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ddc0bfd3f61b58de8ac778fd8ff49a1d", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ddc0bfd3f61b58de8ac778fd8ff49a1d", new Class[0], String.class);
        }
        // Whole hundreds print as an integer, e.g. amount 1200 gives "12"; otherwise the amount is
        // divided in float and passed with "%.2f" to ResourceUtils.format, e.g. 1250 becomes
        // 12.5f. A negative remainder also takes the float branch, so -150 gives -1.5f.
        return this.amount % 100 == 0 ? String.valueOf(this.amount / 100) : ResourceUtils.format("%.2f", new Object[]{Float.valueOf(((float) this.amount) / 100.0f)});
    }

    public int getBizAcctId() {
        return this.bizAcctId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getCreateTimeString() {
        // Uses the yyyy-MM-dd HH:mm:ss pattern, so seconds are kept but the milliseconds of
        // createTime are dropped.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d9bf9c921d89201cc2b78daa9ed2893", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d9bf9c921d89201cc2b78daa9ed2893", new Class[0], String.class) : dateAndTimeFormat.format(new Date(this.createTime));
    }

    public long getEndTime() {
        return this.endTime;
    }

    public int getGoodsId() {
        return this.goodsId;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public long getInRoomEndTime() {
        return this.inRoomEndTime;
    }

    public String getInRoomEndTimeString() {
        // Month and day only, so the year is dropped and two end times exactly a year apart can
        // give the same string.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6fb1fdd2b288b82c3fefba6309010332", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6fb1fdd2b288b82c3fefba6309010332", new Class[0], String.class) : monthDateFormat.format(new Date(this.inRoomEndTime));
    }

    public long getInRoomStartTime() {
        return this.inRoomStartTime;
    }

    public String getInRoomStartTimeString() {
        // Uses the same shared MM-dd format as the end time, so both in-room strings follow the
        // zone the constructor set.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9776522372f025f6f30d6e51b01b0cb6", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9776522372f025f6f30d6e51b01b0cb6", new Class[0], String.class) : monthDateFormat.format(new Date(this.inRoomStartTime));
    }

    public int getLimitInventoryCount() {
        return this.limitInventoryCount;
    }

    public int getPartnerId() {
        return this.partnerId;
    }

    public int getPoiId() {
        return this.poiId;
    }

    public int getPromotionId() {
        return this.promotionId;
    }

    public String getPromotionStatus() {
        return this.promotionStatus;
    }

    public String getPromotionType() {
        return this.promotionType;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public boolean isLimitInventory() {
        return this.limitInventory;
    }

    public boolean isRunning() {
        // TextUtils.equals accepts null, so a null status yields false rather than an exception;
        // "Running" or " running" also yield false.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ee33ba2308a973d63045d06959cef55", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ee33ba2308a973d63045d06959cef55", new Class[0], Boolean.TYPE)).booleanValue() : TextUtils.equals("running", this.promotionStatus);
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBizAcctId(int bizAcctId) {
        this.bizAcctId = bizAcctId;
    }

    public void setCreateTime(long createTime) {
        // The long setters box their argument for a PatchProxy check and assign the field only
        // when no dispatch happens; the int, boolean and String setters assign directly.
        if (PatchProxy.isSupport(new Object[]{new Long(createTime)}, this, changeQuickRedirect, false, "6a681079cadbf1d1049e74184abad2fb", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(createTime)}, this, changeQuickRedirect, false, "6a681079cadbf1d1049e74184abad2fb", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.createTime = createTime;
        }
    }

    public void setEndTime(long endTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(endTime)}, this, changeQuickRedirect, false, "9fc0ce0a8060566b7a0e98ffd20af551", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(endTime)}, this, changeQuickRedirect, false, "9fc0ce0a8060566b7a0e98ffd20af551", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.endTime = endTime;
        }
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInRoomEndTime(long inRoomEndTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(inRoomEndTime)}, this, changeQuickRedirect, false, "0f6f5b261f41d264363fea773ff8d48c", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(inRoomEndTime)}, this, changeQuickRedirect, false, "0f6f5b261f41d264363fea773ff8d48c", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.inRoomEndTime = inRoomEndTime;
        }
    }

    public void setInRoomStartTime(long inRoomStartTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(inRoomStartTime)}, this, changeQuickRedirect, false, "f2aa6c6da04f0667f18524e7f5cedc8a", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(inRoomStartTime)}, this, changeQuickRedirect, false, "f2aa6c6da04f0667f18524e7f5cedc8a", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.inRoomStartTime = inRoomStartTime;
        }
    }

    public void setLimitInventory(boolean limitInventory) {
        this.limitInventory = limitInventory;
    }

    public void setLimitInventoryCount(int limitInventoryCount) {
        this.limitInventoryCount = limitInventoryCount;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public void setPromotionStatus(String promotionStatus) {
        this.promotionStatus = promotionStatus;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public void setStartTime(long startTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, "0a53bf7c591eee0858a0bda4d41ddfbe", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, "0a53bf7c591eee0858a0bda4d41ddfbe", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.startTime = startTime;
        }
    }
}
