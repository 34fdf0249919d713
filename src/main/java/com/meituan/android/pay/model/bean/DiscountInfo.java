/*
 * Discount rule read from JSON, where computeDiscount turns a payment amount into the reduction to
 * apply, capped by max_discount and kept from pushing the remaining fee below min_fee.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class DiscountInfo implements Serializable {

    private long discountId;
    private long discountType;
    private float discountRate;
    @SerializedName("max_discount")
    private float maxDiscount;
    @SerializedName("min_fee")
    private float minFee;
    private float amount;
    @SerializedName("compaign_src")
    private int campaignSrc;

    public long getDiscountId() {
        return this.discountId;
    }

    public float getAmount() {
        return this.amount;
    }

    /**
     * Returns 0 when payMoney is below amount, so amount acts as the spending threshold. Example
     * with type 2, discountRate 0.8, maxDiscount 15, payMoney 100: 100 * 0.2 = 20, capped to 15,
     * and the 85 left is above 0.01, so 15 is returned.
     */
    public float computeDiscount(float payMoney) {
        if (payMoney < this.amount) {
            return 0;
        }
        float allDiscount;
        // type 1: fixed reduction, type 2: rate applied to the pay money
        if (this.discountType == 1) {
            allDiscount = discountRate;
        } else if (this.discountType == 2) {
            allDiscount = payMoney * (1 - discountRate);
        } else {
            allDiscount = 0;
        }
        // A maxDiscount of zero or less means there is no cap.
        if (maxDiscount > 0 && allDiscount > maxDiscount) {
            allDiscount = maxDiscount;
        }
        // This raises the stored minFee field itself, so later calls also see at least 0.01.
        if (this.minFee < 0.01f) {
            this.minFee = 0.01f;
        }
        // Example with type 1, discountRate 10, payMoney 10: 0 would remain, which is below 0.01,
        // so the discount drops to 9.99.
        if (payMoney - allDiscount < this.minFee) {
            allDiscount = payMoney - this.minFee;
        }
        return allDiscount;
    }

    public boolean isCampaignTypeB() {
        return this.campaignSrc == 2;
    }

    public boolean isCampaignTypeA() {
        return this.campaignSrc == 1;
    }
}
