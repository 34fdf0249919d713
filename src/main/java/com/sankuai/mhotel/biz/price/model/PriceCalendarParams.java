/*
 * Collects request values over a date range for several goods. The login token and account id come
 * from the UserCenter2 module when the object is built, while partnerId, poiId, the dates, goods
 * ids, operate type, price and modify type are set afterwards. The token and account id have no
 * setters, so they stay fixed for the life of the instance.
 */
package com.sankuai.mhotel.biz.price.model;

import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

import java.io.Serializable;
import java.util.List;

@NoProguard
public class PriceCalendarParams implements Serializable {
    /**
     * Values meant for operateType; setOperateType takes any string and does not check it against
     * these two.
     */
    public static final String OPERATE_TYPE_ADD = "add";
    public static final String OPERATE_TYPE_MINUS = "minus";

    private String bizLoginToken;
    private long bizAcctId;
    private long partnerId;
    private long poiId;
    private String startDate;
    private String endDate;
    private List<Long> goodsIds;
    private String operateType;
    /**
     * Stored as given with no range check; this class does not decide whether it is added or
     * subtracted.
     */
    private int price;
    private int modifyPriceType;

    public PriceCalendarParams() {
        // Looked up once here, so an instance already built does not see a later token or user
        // change in UserCenter2; build a new one after the login changes.
        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (userCenter != null) {
            bizLoginToken = userCenter.getToken();
            bizAcctId = userCenter.getUserId();
        } else {
            // With no UserCenter2 module, an empty token and account id 0 are sent instead of null.
            bizLoginToken = "";
            bizAcctId = 0;
        }
    }

    public String getBizLoginToken() {
        return bizLoginToken;
    }

    public long getBizAcctId() {
        return bizAcctId;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<Long> getGoodsIds() {
        return goodsIds;
    }

    public void setGoodsIds(List<Long> goodsIds) {
        this.goodsIds = goodsIds;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getModifyPriceType() {
        return modifyPriceType;
    }

    public void setModifyPriceType(int modifyPriceType) {
        this.modifyPriceType = modifyPriceType;
    }
}
