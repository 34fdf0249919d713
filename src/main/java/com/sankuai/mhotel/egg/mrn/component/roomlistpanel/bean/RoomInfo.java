package com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;
import java.util.List;

/**
 * 一个房型及其产品、每日房态
 */
@NoProguard
public class RoomInfo implements Serializable {
    private long roomId;
    private String roomName;
    private int pattern;
    private List<GoodsInfo> goodsList;
    private List<RoomGoodsStatus> statusList;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public List<GoodsInfo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public List<RoomGoodsStatus> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<RoomGoodsStatus> statusList) {
        this.statusList = statusList;
    }
}
