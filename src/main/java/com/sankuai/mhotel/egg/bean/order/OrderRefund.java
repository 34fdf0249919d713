/*
 * Holds one refund record: when it happened, which room nights it covers, the amount, the reason,
 * who bears it, the operator and the deduction mode. Besides plain accessors it derives two
 * display strings: the amount as a two-decimal number, and a label for assumeType. setRefundTime
 * and getAmountStr defer to a PatchProxy patch when one is registered.
 */
package com.sankuai.mhotel.egg.bean.order;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.List;

public class OrderRefund {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long refundTime;                            //退款时间
    /**
     * Set independently of refundTime; nothing here keeps the two in step.
     */
    private String refundTimeStr;                       //退款时间 String
    /**
     * May be null; getRefundRoomNight hands back this same list without copying it.
     */
    private List<RefundRoomNightItem> refundRoomNight;  //退款订单集合
    private int amount;                                 //退款金额 分
    private String reason;                              //退款原因
    private int assumeType;                             //退费方承担方 0：用户 ，1：商家
    private String operator;                            //退款操作人
    private int refundPattern;                          //扣款模式

    public long getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(long refundTime) {
        Object[] args = {new Long(refundTime)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d537bbf6d8ebcdfb49095f957e6942d7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d537bbf6d8ebcdfb49095f957e6942d7");
            return;
        }
        this.refundTime = refundTime;
    }

    public String getRefundTimeStr() {
        return refundTimeStr;
    }

    public void setRefundTimeStr(String refundTimeStr) {
        this.refundTimeStr = refundTimeStr;
    }

    public List<RefundRoomNightItem> getRefundRoomNight() {
        return refundRoomNight;
    }

    public void setRefundRoomNight(List<RefundRoomNightItem> refundRoomNight) {
        this.refundRoomNight = refundRoomNight;
    }

    public int getAmount() {
        return amount;
    }

    public String getAmountStr() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "704aa0305b53c1d4f0b4ccd0882e3413",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "704aa0305b53c1d4f0b4ccd0882e3413");
        }
        // Divides the integer amount by 100 as a float before formatting with two decimals, so
        // 12345 is handed to the formatter as 123.45 and 5 as 0.05.
        return ResourceUtils.format("%.2f", amount/100f);
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getAssumeType() {
        return assumeType;
    }

    public String getAssumeStr() {
        // Stays empty for any assumeType outside 0 to 3, including negative values, because the
        // switch below has no default branch.
        String assumeStr = "";
        // Each of the four known codes maps to a fixed label.
        switch (assumeType) {
            case 0:
                assumeStr = "用户";
                break;
            case 1:
                assumeStr = "商家";
                break;
            case 2:
                assumeStr = "示例公司";
                break;
            case 3:
                assumeStr = "客服";
                break;
        }
        return assumeStr;
    }

    public void setAssumeType(int assumeType) {
        this.assumeType = assumeType;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getRefundPattern() {
        return refundPattern;
    }

    public void setRefundPattern(int refundPattern) {
        this.refundPattern = refundPattern;
    }
}
