/*
 * Describes one sibling store's offer for a room type: the ids and names of store, room type and
 * goods, the current price, a price change with its time text, and an isEmpty flag. Every value is
 * a plain field behind a getter and setter.
 */
package com.sankuai.mhotel.biz.competing.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class CompetingPriceModel {
    private long roomTypeId; //兄弟店对应的房型ID
    private String roomTypeName; //兄弟店对应的房型名称
    private int price; //兄弟店对应的套餐现价
    private long poiId; //兄弟店ID
    private String poiName; //兄弟店名称
    private long goodsId;  //兄弟店对应的商品ID
    private String goodsName;//兄弟店对应的商品名称
    /**
     * Gson maps this from a key literally named isEmpty and defaults it to false when the key is
     * missing. Its accessors are isEmpty and setEmpty.
     */
    private boolean isEmpty;

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public long getPoiId() {
        return poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public int getPrice() {
        return price;
    }

    public int getPriceChange() {
        return priceChange;
    }

    /**
     * Declared among the methods rather than with the other fields. Position makes no difference
     * to mapping, since Gson reads every non-static, non-transient field.
     */
    private int priceChange;

    public String getPriceChangeTimeStr() {
        return priceChangeTimeStr;
    }

    private String priceChangeTimeStr;

    public long getRoomTypeId() {
        return roomTypeId;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    /**
     * Reports the stored flag only, not whether the other fields hold data. A row with every field
     * set can still return true.
     */
    public boolean isEmpty() {
        return isEmpty;
    }

    /**
     * The setter drops the "is" prefix, so bean-style tools see a property named empty, while Gson
     * still uses the field name isEmpty.
     */
    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceChange(int priceChange) {
        this.priceChange = priceChange;
    }

    public void setPriceChangeTimeStr(String priceChangeTimeStr) {
        this.priceChangeTimeStr = priceChangeTimeStr;
    }

    public void setRoomTypeId(long roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }
}
