/*
 * Serializable bundle of an order id, a poi id, a remark, a fingerprint string and a list of
 * OrderExtraConsumeDetailsParamModel lines. It only holds state: there is no validation, and the
 * strings and the list are stored by reference and may be null.
 */
package com.sankuai.mhotel.biz.order.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;
import java.util.List;

@NoProguard
public class OrderDepartureDebitSaveModel implements Serializable {
    /**
     * Read by PatchProxy in setOrderId and setPoiId; when support is reported, the assignment is
     * skipped and the dispatched code runs instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long orderId;
    private long poiId;
    private String remark;
    /**
     * Elements carry long prices, unlike the string prices in OrderExtraConsumeGoodsResultModel.
     */
    private List<OrderExtraConsumeDetailsParamModel> goodsDetailsParam;
    private String fingerprint;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        // new Long boxes the primitive so it fits the Object[] handed to PatchProxy, here and in
        // setPoiId.
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "f077ee1437e9d3a4d847767f472f9602", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "f077ee1437e9d3a4d847767f472f9602");
            return;
        }
        this.orderId = orderId;
    }

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        if (PatchProxy.isSupport(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "6d5b0139bfb60e5eaac794b9017cc8bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "6d5b0139bfb60e5eaac794b9017cc8bd");
            return;
        }
        this.poiId = poiId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<OrderExtraConsumeDetailsParamModel> getGoodsDetailsParam() {
        return goodsDetailsParam;
    }

    public void setGoodsDetailsParam(List<OrderExtraConsumeDetailsParamModel> goodsDetailsParam) {
        this.goodsDetailsParam = goodsDetailsParam;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }
}
