package com.sankuai.mhotel.egg.bean.promotion;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 产品的一条促销
 */
@NoProguard
public class PromotionList {
    private String promotionType;
    private long inRoomStartTime;
    private long inRoomEndTime;

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public long getInRoomStartTime() {
        return inRoomStartTime;
    }

    public void setInRoomStartTime(long inRoomStartTime) {
        this.inRoomStartTime = inRoomStartTime;
    }

    public long getInRoomEndTime() {
        return inRoomEndTime;
    }

    public void setInRoomEndTime(long inRoomEndTime) {
        this.inRoomEndTime = inRoomEndTime;
    }
}
