/*
 * Carries the details of a previous order as parsed from JSON: order and address ids, quantity,
 * delivery type and note, an order comment, voucher code and value, and the goods list.
 * SerializedName maps short JSON keys such as "orderid", "cardcode" and "goodsList" onto the
 * longer field names. Each goods entry is a SavedGoodsItem pairing a goods id with its quantity.
 * The setters for the long and double fields first ask PatchProxy.isSupport and, when it reports a
 * redirect, pass the call to accessDispatch without storing the value.
 */
package com.sankuai.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.JsonBean;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class LastOrder implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Address id read from "addressid"; it stays 0 when the key is missing.
     */
    @SerializedName("addressid")
    private long addressId;
    private String comment;
    /**
     * Read from the same "quantity" key that SavedGoodsItem uses for its own count, but at the
     * order level.
     */
    @SerializedName("quantity")
    private int count;
    private String deliveryComment;
    private int deliveryType;
    @SerializedName("orderid")
    private long orderId;
    @SerializedName("goodsList")
    private List<SavedGoodsItem> savedGoodsItemList;
    @SerializedName("cardcode")
    private String voucherCode;
    /**
     * Voucher amount from "cardvalue"; it stays 0.0 when the key is absent, since Gson leaves
     * unmatched primitive fields at their default.
     */
    @SerializedName("cardvalue")
    private double voucherValue;

    @JsonBean
    public static class SavedGoodsItem implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("quantity")
        private int count;
        @SerializedName("goodsid")
        private long id;

        public long getId() {
            return this.id;
        }

        /**
         * The long is boxed with new Long before being handed to PatchProxy; on a redirect the id
         * is not stored here.
         */
        public void setId(long id) {
            if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "403ee9fca7467ab731ddb76325c3a03d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "403ee9fca7467ab731ddb76325c3a03d");
                return;
            }
            this.id = id;
        }

        public int getCount() {
            return this.count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public long getOrderId() {
        return this.orderId;
    }

    public void setOrderId(long orderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "8617469d90094b9c6f03026246c343d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "8617469d90094b9c6f03026246c343d4");
            return;
        }
        this.orderId = orderId;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getAddressId() {
        return this.addressId;
    }

    public void setAddressId(long addressId) {
        if (PatchProxy.isSupport(new Object[]{new Long(addressId)}, this, changeQuickRedirect, false, "04873c6ddbae580558e00c1097e1d508", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(addressId)}, this, changeQuickRedirect, false, "04873c6ddbae580558e00c1097e1d508");
            return;
        }
        this.addressId = addressId;
    }

    public int getDeliveryType() {
        return this.deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDeliveryComment() {
        return this.deliveryComment;
    }

    public void setDeliveryComment(String deliveryComment) {
        this.deliveryComment = deliveryComment;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getVoucherCode() {
        return this.voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public double getVoucherValue() {
        return this.voucherValue;
    }

    public void setVoucherValue(double voucherValue) {
        if (PatchProxy.isSupport(new Object[]{new Double(voucherValue)}, this, changeQuickRedirect, false, "1ec2c532cab5fca832eae14a753c7088", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(voucherValue)}, this, changeQuickRedirect, false, "1ec2c532cab5fca832eae14a753c7088");
            return;
        }
        this.voucherValue = voucherValue;
    }

    /**
     * Returns the stored list itself, so it is null when the JSON had no "goodsList" key.
     */
    public List<SavedGoodsItem> getSavedGoodsItemList() {
        return this.savedGoodsItemList;
    }

    public void setSavedGoodsItemList(List<SavedGoodsItem> savedGoodsItemList) {
        this.savedGoodsItemList = savedGoodsItemList;
    }
}
