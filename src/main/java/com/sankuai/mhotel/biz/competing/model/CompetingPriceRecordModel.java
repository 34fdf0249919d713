/*
 * Groups the goods of one room type: its id and name, an int room status, and a list of
 * CompetingGoodsStatusModel entries. Each entry carries its own status and optional price change.
 */
package com.sankuai.mhotel.biz.competing.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

@NoProguard
public class CompetingPriceRecordModel {
    private long roomTypeId;
    private String roomTypeName;
    private int roomStatus;
    /**
     * Null when absent from the JSON. The setter stores and the getter returns the same list
     * reference, so changes made through either affect this object.
     */
    private List<CompetingGoodsStatusModel> goodsList;

    public List<CompetingGoodsStatusModel> getGoodsList() {
        return goodsList;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public long getRoomTypeId() {
        return roomTypeId;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setGoodsList(List<CompetingGoodsStatusModel> goodsList) {
        this.goodsList = goodsList;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public void setRoomTypeId(long roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }
}
