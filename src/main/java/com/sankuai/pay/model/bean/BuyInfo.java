/*
 * Purchase-page data parsed from an RPC result: the deal, goods list, previous order, delivery,
 * lottery, points and an optional warning. type selects the kind of purchase, and the isX methods
 * test it against fixed codes. The warning accessors return neutral values whenever no warning
 * message is present.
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
public class BuyInfo extends BaseRpcResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Codes tested by the methods: 0 isCoupon, 1 isDelivery, 2 isPromocode, 3 isMms, 4 isLottery.
     * The constructor sets -1, so a result whose JSON lacks type matches none of them.
     */
    private int type;
    /**
     * SerializedName maps JSON keys onto differently named fields: "goods" fills goodsList,
     * "logistics" fills delivery, "mobile" fills orderMobile.
     */
    @SerializedName("goods")
    private List<GoodsItem> goodsList;//多商品购买信息
    private Deal deal;
    private LastOrder order;//上次购买的订单用户信息
    @SerializedName("logistics")
    private Delivery delivery;
    private Lottery lottery;
    @SerializedName("mobile")
    private String orderMobile;
    @SerializedName("pointtotal")
    private int pointTotal;//积分总数
    @SerializedName("pointtips")
    private String pointTips;
    @SerializedName("pointchoice")
    private List<PointChoice> pointChoices;
    /**
     * Optional server warning; it counts as present only when its message is non-empty.
     */
    private Warning warning;

    public BuyInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ff027223655558de7dce3751573e7b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ff027223655558de7dce3751573e7b3");
            return;
        }
        type = -1;
    }

    public boolean hasWarning() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa8cbcae23a672f311ccb4cd63c04707", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa8cbcae23a672f311ccb4cd63c04707");
        }
        // A warning with a null or empty message is treated like no warning at all, and
        // getWarningCode and getWarningMsg both go through this check.
        return warning != null && !TextUtils.isEmpty(warning.getMsg());
    }

    public int getWarningCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e89548a4878aac6f95c6c1b32f441e8e", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e89548a4878aac6f95c6c1b32f441e8e");
        }
        // Returns 0 when there is no usable warning, even if the warning object holds a non-zero
        // code with an empty message.
        return hasWarning() ? warning.getCode() : 0;
    }

    public String getWarningMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c1ea2c7543441651f0e7687e68e4423", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c1ea2c7543441651f0e7687e68e4423");
        }
        // Returns an empty string rather than null when there is no warning, so callers can use
        // the result as text directly.
        return hasWarning() ? warning.getMsg() : "";
    }

    public void setWarning(Warning warning) {
        this.warning = warning;
    }

    public boolean isCoupon() {
        return type == 0;
    }

    public boolean isDelivery() {
        return type == 1;
    }

    public boolean isPromocode() {
        return type == 2;
    }

    public boolean isMms() {
        return type == 3;
    }

    public boolean isLottery() {
        return type == 4;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Deal getDeal() {
        return deal;
    }

    public void setDeal(Deal deal) {
        this.deal = deal;
    }

    public LastOrder getOrder() {
        return order;
    }

    public void setOrder(LastOrder order) {
        this.order = order;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public Lottery getLottery() {
        return lottery;
    }

    public void setLottery(Lottery lottery) {
        this.lottery = lottery;
    }

    public List<GoodsItem> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    public String getOrderMobile() {
        return orderMobile;
    }

    public void setOrderMobile(String orderMobile) {
        this.orderMobile = orderMobile;
    }

    public int getPointTotal() {
        return pointTotal;
    }

    public void setPointTotal(int pointTotal) {
        this.pointTotal = pointTotal;
    }

    public String getPointTips() {
        return pointTips;
    }

    public void setPointTips(String pointTips) {
        this.pointTips = pointTips;
    }

    public List<PointChoice> getPointChoices() {
        return pointChoices;
    }

    public void setPointChoices(List<PointChoice> pointChoices) {
        this.pointChoices = pointChoices;
    }
}
