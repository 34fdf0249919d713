/*
 * Holds a delivery charge read from JSON: the freight amount and an int limit taken from the
 * "free" key. Being Serializable, it can be passed whole between components.
 */
package com.sankuai.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.JsonBean;

import java.io.Serializable;

@JsonBean
public class Delivery implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private double freight;
    @SerializedName("free")
    private int freeLimit;

    public double getFreight() {
        return this.freight;
    }

    /**
     * If PatchProxy.isSupport reports a redirect for this setter, the value goes to
     * PatchProxy.accessDispatch and freight keeps its old value; otherwise it is stored directly.
     */
    public void setFreight(double freight) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(freight)}, this, changeQuickRedirect, false, "1d499443a9f839d14500538b57b0a775", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(freight)}, this, changeQuickRedirect, false, "1d499443a9f839d14500538b57b0a775");
            return;
        }
        this.freight = freight;
    }

    public int getFreeLimit() {
        return this.freeLimit;
    }

    public void setFreeLimit(int freeLimit) {
        this.freeLimit = freeLimit;
    }
}
