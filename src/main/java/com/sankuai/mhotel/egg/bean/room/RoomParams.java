package com.sankuai.mhotel.egg.bean.room;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

/**
 * 房态表左侧的一行：房型或其下的产品
 */
@NoProguard
public class RoomParams implements Serializable {
    private String name;
    private long roomId;
    private long goodsId;
    private boolean room;
    private int paymentType;
    private String goodsType;
    private boolean packageGoods;
    private boolean expand;

    public RoomParams() {
    }

    public RoomParams(String name, long roomId, long goodsId, boolean room) {
        this.name = name;
        this.roomId = roomId;
        this.goodsId = goodsId;
        this.room = room;
    }

    public RoomParams(String name, long roomId, long goodsId, boolean room, int paymentType, String goodsType) {
        this(name, roomId, goodsId, room);
        this.paymentType = paymentType;
        this.goodsType = goodsType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public boolean isRoom() {
        return room;
    }

    public void setRoom(boolean room) {
        this.room = room;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public boolean isPackageGoods() {
        return packageGoods;
    }

    public void setPackageGoods(boolean packageGoods) {
        this.packageGoods = packageGoods;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
