/*
 * Models a reply describing a multi-item purchase: deals, price calendar items, the order mobile
 * number, point choices with tips and a total, an optional warning and an int type code. The
 * constructor sets type to -1, and the isCoupon to isLottery checks each compare type against one
 * code from 0 to 4. hasWarning gates getWarningCode and getWarningMsg, which fall back to 0 and an
 * empty string when there is no usable warning.
 */
package com.sankuai.pay.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.JsonBean;
import com.sankuai.model.rpc.BaseRpcResult;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class MultiBuyInfo extends BaseRpcResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<Deal> deals;
    private List<PriceCalendar> items;
    @SerializedName("mobile")
    private String orderMobile;
    @SerializedName("pointchoice")
    private List<PointChoice> pointChoices;
    @SerializedName("pointtips")
    private String pointTips;
    @SerializedName("pointtotal")
    private int pointTotal;
    private Warning warning;
    private int type;

    /**
     * Gson calls this no-arg constructor when parsing, so a reply without a "type" key keeps -1
     * and every is-check returns false; when PatchProxy redirects, accessDispatch runs and this
     * assignment is skipped, leaving type at 0.
     */
    public MultiBuyInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "729b2e1b26a9686278b2b60cb2f17279", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "729b2e1b26a9686278b2b60cb2f17279");
        } else {
            this.type = -1;
        }
    }

    /**
     * A warning counts only if it is present and its message is neither null nor empty, as judged
     * by TextUtils.isEmpty.
     */
    public boolean hasWarning() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d04cd5b1fceb96dc8dcc2c700c6b4cf0", 4611686018427387904L)) {
            return this.warning != null && !TextUtils.isEmpty(this.warning.getMsg());
        } else {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d04cd5b1fceb96dc8dcc2c700c6b4cf0")).booleanValue();
        }
    }

    public int getWarningCode() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b57055cddc2c94f4b73f1bfcad4f4461", 4611686018427387904L)) {
            // A warning object with a code but an empty message still yields 0, because the check
            // goes through hasWarning.
            return hasWarning() ? this.warning.getCode() : 0;
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b57055cddc2c94f4b73f1bfcad4f4461")).intValue();
    }

    public String getWarningMsg() {
        // Returns "" rather than null when there is no warning, so callers can display the result
        // without a null check.
        return !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b0b6675b1578428e6799653fccb7ee3", 4611686018427387904L) ? hasWarning() ? this.warning.getMsg() : "" : (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b0b6675b1578428e6799653fccb7ee3");
    }

    public void setWarning(Warning warning) {
        this.warning = warning;
    }

    /**
     * Type codes: 0 coupon, 1 delivery, 2 promocode, 3 mms, 4 lottery; the -1 set by the
     * constructor matches none of them.
     */
    public boolean isCoupon() {
        return this.type == 0;
    }

    public boolean isDelivery() {
        return this.type == 1;
    }

    public boolean isPromocode() {
        return this.type == 2;
    }

    public boolean isMms() {
        return this.type == 3;
    }

    public boolean isLottery() {
        return this.type == 4;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<PriceCalendar> getItems() {
        return this.items;
    }

    public void setItems(List<PriceCalendar> items) {
        this.items = items;
    }

    public List<Deal> getDeals() {
        return this.deals;
    }

    public void setDeals(List<Deal> deals) {
        this.deals = deals;
    }

    public String getOrderMobile() {
        return this.orderMobile;
    }

    public void setOrderMobile(String orderMobile) {
        this.orderMobile = orderMobile;
    }

    public int getPointTotal() {
        return this.pointTotal;
    }

    public void setPointTotal(int pointTotal) {
        this.pointTotal = pointTotal;
    }

    public String getPointTips() {
        return this.pointTips;
    }

    public void setPointTips(String pointTips) {
        this.pointTips = pointTips;
    }

    public List<PointChoice> getPointChoices() {
        return this.pointChoices;
    }

    public void setPointChoices(List<PointChoice> pointChoices) {
        this.pointChoices = pointChoices;
    }
}
