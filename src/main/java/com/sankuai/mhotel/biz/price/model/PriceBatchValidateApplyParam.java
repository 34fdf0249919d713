/*
 * Holds a login token, an account id, partnerId, poiId and a list of PriceBatchChangeModel
 * entries, each read and written only through a plain getter and setter pair with no checks.
 */
package com.sankuai.mhotel.biz.price.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

@NoProguard
public class PriceBatchValidateApplyParam {
    private String bizLoginToken;
    private long bizAcctId;
    private long partnerId;
    private long poiId;
    /**
     * The setter stores the caller's list reference and the getter hands back that same reference,
     * so later edits to the list by either side show up here; null is accepted.
     */
    private List<PriceBatchChangeModel> priceModels;

    public String getBizLoginToken() {
        return bizLoginToken;
    }

    public void setBizLoginToken(String bizLoginToken) {
        this.bizLoginToken = bizLoginToken;
    }

    public long getBizAcctId() {
        return bizAcctId;
    }

    public void setBizAcctId(long bizAcctId) {
        this.bizAcctId = bizAcctId;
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

    public List<PriceBatchChangeModel> getPriceModels() {
        return priceModels;
    }

    public void setPriceModels(List<PriceBatchChangeModel> priceModels) {
        this.priceModels = priceModels;
    }
}
