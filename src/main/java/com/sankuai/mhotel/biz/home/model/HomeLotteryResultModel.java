/*
 * Holds one lottery or sign-in prize result as plain mutable state: order, activity, landing POI,
 * merchant and business-line ids, the prize's id, name, image, provider, source, type and price,
 * creation and modification times, and the remaining count. Every getter returns its field
 * directly. The four long-valued setters (orderId, poiId, gmtCreate, gmtModified) first ask
 * PatchProxy whether changeQuickRedirect supports the call. When it does, the call is forwarded
 * and the field is not written here; otherwise the value is stored. The int and String setters
 * always store directly, and no setter validates or normalises its input.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class HomeLotteryResultModel {
    /**
     * Static patch hook read by the PatchProxy checks in the long setters; because it is static,
     * one value governs every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to 0 and stays 0 until setOrderId actually writes the field.
     */
    private long orderId; //订单号
    private int activeId;
    private String activeTitle;
    private long poiId;//落地页的poiId
    private String poiName;
    private int partnerId;//商户id
    private int bizId;//业务线id
    private int wareId;//奖品id
    private String wareName;//签到奖品名称
    private String wareImg;//奖品图片
    private String provider;//奖品发放方
    private String source;//奖品来源
    private long gmtCreate;//时间戳
    /**
     * Paired with gmtCreate; both are set only through patch-checked setters, and nothing here
     * keeps gmtModified at or after gmtCreate.
     */
    private long gmtModified;
    /**
     * Plain int with no bound enforced, so setRemainNum stores negatives exactly as given.
     */
    private int remainNum;//用户剩余签到次数
    /**
     * Stored and returned unchanged; this class gives its values no meaning of its own.
     */
    private int wareType;
    private int wareGoldPrice;//奖品市场价格

    public long getOrderId() {
        return orderId;
    }

    /**
     * Boxes orderId into the argument array and forwards to PatchProxy when isSupport accepts the
     * call. Only otherwise is the field written, so while a patch is active a later getOrderId
     * returns the old value unless the patch stores it itself.
     */
    public void setOrderId(long orderId) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(orderId)}, this, changeQuickRedirect, false, "da1406d276ae12832ae6dcefa8c2d7b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(orderId)}, this, changeQuickRedirect, false, "da1406d276ae12832ae6dcefa8c2d7b3");
        } else {
            this.orderId = orderId;
        }
    }

    public int getActiveId() {
        return activeId;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public String getActiveTitle() {
        return activeTitle;
    }

    public void setActiveTitle(String activeTitle) {
        this.activeTitle = activeTitle;
    }

    public long getPoiId() {
        return poiId;
    }

    /**
     * Same patch check as setOrderId: poiId is stored only when no patch takes the call.
     */
    public void setPoiId(long poiId) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(poiId)}, this, changeQuickRedirect, false, "bf9102580a6a5ef03061010f79f37144", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(poiId)}, this, changeQuickRedirect, false, "bf9102580a6a5ef03061010f79f37144");
        } else {
            this.poiId = poiId;
        }
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public int getWareId() {
        return wareId;
    }

    public void setWareId(int wareId) {
        this.wareId = wareId;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    public String getWareImg() {
        return wareImg;
    }

    public void setWareImg(String wareImg) {
        this.wareImg = wareImg;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    /**
     * Stores the timestamp as given with no unit conversion, unless a patch takes the call as in
     * setOrderId.
     */
    public void setGmtCreate(long gmtCreate) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(gmtCreate)}, this, changeQuickRedirect, false, "eb8c0fba21e68ad70eb62e96851964fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(gmtCreate)}, this, changeQuickRedirect, false, "eb8c0fba21e68ad70eb62e96851964fd");
        } else {
            this.gmtCreate = gmtCreate;
        }
    }

    public long getGmtModified() {
        return gmtModified;
    }

    /**
     * Mirrors setGmtCreate; the two setters are independent, so setting one never updates the
     * other.
     */
    public void setGmtModified(long gmtModified) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(gmtModified)}, this, changeQuickRedirect, false, "94012f74e7f3340e9b3e8aeb566aec46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(gmtModified)}, this, changeQuickRedirect, false, "94012f74e7f3340e9b3e8aeb566aec46");
        } else {
            this.gmtModified = gmtModified;
        }
    }

    public int getRemainNum() {
        return remainNum;
    }

    /**
     * Overwrites the count without checks; zero or a negative value is kept as is.
     */
    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public int getWareType() {
        return wareType;
    }

    public void setWareType(int wareType) {
        this.wareType = wareType;
    }

    public int getWareGoldPrice() {
        return wareGoldPrice;
    }

    public void setWareGoldPrice(int wareGoldPrice) {
        this.wareGoldPrice = wareGoldPrice;
    }
}
