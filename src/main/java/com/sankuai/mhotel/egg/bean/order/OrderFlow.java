/*
 * Holds one step in an order's history (time, operator, status, remarks) plus a list of extra
 * consumption items, and derives a total from those items. Plain getters and setters carry the
 * data. getExtraGoodsDetails and getTotalExtraPrice both read the same extraGoodsDetails list: the
 * first returns it and the second sums it. setOperateTime, getExtraGoodsDetails and
 * getTotalExtraPrice first ask PatchProxy whether a patch is registered through
 * changeQuickRedirect, and if so they return the dispatched result instead of running their own
 * body.
 */
package com.sankuai.mhotel.egg.bean.order;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.order.model.OrderExtraConsumeDetailsParamModel;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderFlow {
    /**
     * Static, so one patch registration covers every instance; each guarded method consults it
     * before running its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long operateTime;         //操作时间
    /**
     * Kept apart from operateTime; nothing in this class derives one from the other, so a caller
     * that sets one must set the other itself.
     */
    private String operateTimeStr;    //操作时间
    private String operator;          //操作人
    private String orderStatus;       //订单状态
    private String comment;
    private String extraComment;
    private List<OrderExtraConsumeDetailsParamModel> extraGoodsDetails;

    public long getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(long operateTime) {
        Object[] args = {new Long(operateTime)};
        // If a patch claims this method, the dispatched call replaces the assignment below and the
        // field is not written here.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0b5fb88db147bbbaa251b3822912f17c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0b5fb88db147bbbaa251b3822912f17c");
            return;
        }
        this.operateTime = operateTime;
    }

    public String getOperateTimeStr() {
        return operateTimeStr;
    }

    public void setOperateTimeStr(String operateTimeStr) {
        this.operateTimeStr = operateTimeStr;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getExtraComment() {
        return extraComment;
    }

    public void setExtraComment(String extraComment) {
        this.extraComment = extraComment;
    }

    @SuppressWarnings("unchecked")
    public List<OrderExtraConsumeDetailsParamModel> getExtraGoodsDetails() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5f391ed2040ca5d36a11901f9331aa2f",
                4611686018427387904L)) {
            return (List<OrderExtraConsumeDetailsParamModel>) PatchProxy.accessDispatch(args, this,
                    changeQuickRedirect, false, "5f391ed2040ca5d36a11901f9331aa2f");
        }
        // An empty list comes back as a new ArrayList on each call, so adding to it never changes
        // this object. A non-empty list is the stored instance itself, so edits to it do.
        return CollectionUtils.isEmpty(extraGoodsDetails) ? new ArrayList<>() : extraGoodsDetails;
    }

    public long getTotalExtraPrice(){
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fdd736b0b532e198e206d2140c5576dd",
                4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "fdd736b0b532e198e206d2140c5576dd");
        }
        // With no items the total is 0 and the loop is not entered.
        if (CollectionUtils.isEmpty(extraGoodsDetails)){
            return 0L;
        }
        long totalPrice = 0L;
        for (OrderExtraConsumeDetailsParamModel orderExtraConsumeDetailsParamModel : extraGoodsDetails) {
            // Null entries are skipped rather than breaking the sum.
            if (orderExtraConsumeDetailsParamModel == null){
                continue;
            }
            // Accumulates in a long; for example, items priced 500, a null entry and 1200 give
            // 1700.
            totalPrice += orderExtraConsumeDetailsParamModel.getTotalPrice();
        }
        return totalPrice;
    }

}
