/*
 * Carries, all as strings, the values for an operation on a room or goods on one date. These are
 * partner and POI ids, the pattern, room and goods ids, room category, limit type and update
 * count, container id, and a reason and picture for closing a room. Being Serializable with only
 * String fields, an instance can be written whole by Java serialization.
 */
package com.sankuai.mhotel.egg.bean.room;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class RoomOperationParams implements Serializable {

    private String partnerId;
    private String poiId;
    /**
     * Text form of the pattern, unlike the int pattern RoomGoodsWrapper keeps.
     */
    private String pattern;
    private String roomId;
    private String goodsId;
    private String roomCategory;
    private String limitType;
    /**
     * Kept as text like every other field here, so any number must be formatted by the caller.
     */
    private String limitUpdateCount;
    private String containerId;
    private String date;
    private String closeRoomReason; // 闭房原因
    private String closeRoomPic; // 凭证

    /**
     * Every field stays null until its setter is called.
     */
    public RoomOperationParams() {
    }


    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomCategory() {
        return roomCategory;
    }

    public void setRoomCategory(String roomCategory) {
        this.roomCategory = roomCategory;
    }

    public String getLimitType() {
        return limitType;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public String getLimitUpdateCount() {
        return limitUpdateCount;
    }

    public void setLimitUpdateCount(String limitUpdateCount) {
        this.limitUpdateCount = limitUpdateCount;
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCloseRoomReason() {
        return closeRoomReason;
    }

    public void setCloseRoomReason(String closeRoomReason) {
        this.closeRoomReason = closeRoomReason;
    }

    public String getCloseRoomPic() {
        return closeRoomPic;
    }

    public void setCloseRoomPic(String closeRoomPic) {
        this.closeRoomPic = closeRoomPic;
    }
}
