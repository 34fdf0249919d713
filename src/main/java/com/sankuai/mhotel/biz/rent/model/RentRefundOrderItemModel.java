/*
 * Read-only refund entry of a rent order: its fields have getters but no setters, so values can
 * arrive only through reflective deserialization. The constructor only consults PatchProxy and
 * leaves every field at its default, meaning null strings and 0 for the long values.
 */
package com.sankuai.mhotel.biz.rent.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class RentRefundOrderItemModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String asumeType;
    /**
     * Timestamps here and in refundTime are raw longs, and the class does no unit conversion or
     * formatting.
     */
    private long refundCreateTime;
    /**
     * Amount held as a long with no fractional part; it reads 0 when the field is absent from the
     * input.
     */
    private long refundMoney;
    private String refundReason;
    private long refundTime;
    private String refundType;
    public RentRefundOrderItemModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78e07e22f17bd055bf1229a26c7dbbe5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78e07e22f17bd055bf1229a26c7dbbe5", new Class[0], Void.TYPE);
        }
    }

    public String getAsumeType() {
        return this.asumeType;
    }
    public long getRefundCreateTime() {
        return this.refundCreateTime;
    }
    public long getRefundMoney() {
        return this.refundMoney;
    }
    public String getRefundReason() {
        return this.refundReason;
    }
    public long getRefundTime() {
        return this.refundTime;
    }
    public String getRefundType() {
        return this.refundType;
    }
}
