package com.sankuai.mhotel.egg.bean.room;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;
import java.util.List;

/**
 * 房型下的一个产品及其每日房态
 */
@NoProguard
public class GoodsInfo implements Serializable {
    private boolean packageGoods;
    private long goodsId;
    private String goodsName;
    private int goodsStatus;
    private int paymentType;
    private String goodsType;
    private List<RoomGoodsStatus> statusPriceList;

    public boolean isPackageGoods() {
        return packageGoods;
    }

    public void setPackageGoods(boolean packageGoods) {
        this.packageGoods = packageGoods;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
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

    public List<RoomGoodsStatus> getStatusPriceList() {
        return statusPriceList;
    }

    public void setStatusPriceList(List<RoomGoodsStatus> statusPriceList) {
        this.statusPriceList = statusPriceList;
    }
}
