/*
 * Holds one bill order as plain fields and turns two of them into display text: getNameByStatus
 * maps the status code to a label, and getTempPhone groups an eleven-digit phone number. Every
 * other member just reads or writes a field with no checks, so values arrive exactly as the caller
 * set them. Some methods first ask PatchProxy whether a patch replaces them; if one does, they
 * hand the call to it and skip their own body.
 */
package com.sankuai.mhotel.egg.bean.bill;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BillOrderInfo {
    /**
     * Static hook shared by every instance and passed to each PatchProxy call below, so that a
     * loaded patch can take over a method; when no patch applies, the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private long billOrderId;
    private int billTypeCode;
    private String billTypeName;
    /**
     * The raw time and its text form are separate fields, and no setter derives one from the
     * other, so both must be set for them to agree.
     */
    private long checkInTime;
    private String checkInTimeStr;
    private long checkOutTime;
    private String checkOutTimeStr;
    private int depositPayCent;
    private int nightNum;
    /**
     * Read by getNameByStatus; it starts at 0, which that method reports as the all-orders label.
     */
    private int orderStatus;
    private String payCode;
    private String phone;
    private int roomNum;
    private int roomPayCent;

    /**
     * Assigns nothing itself, so numeric fields start at 0 and string fields at null until the
     * setters run.
     */
    public BillOrderInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb756f1967bdc003a28318429a2a425f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb756f1967bdc003a28318429a2a425f", new Class[0], Void.TYPE);
        }
    }

    public long getBillOrderId() {
        return billOrderId;
    }

    public int getBillTypeCode() {
        return billTypeCode;
    }

    public String getBillTypeName() {
        return billTypeName;
    }

    public long getCheckInTime() {
        return checkInTime;
    }

    public String getCheckInTimeStr() {
        return checkInTimeStr;
    }

    public long getCheckOutTime() {
        return checkOutTime;
    }

    public String getCheckOutTimeStr() {
        return checkOutTimeStr;
    }

    public int getDepositPayCent() {
        return depositPayCent;
    }

    /**
     * Compares orderStatus against four fixed codes: 0 gives "All" (全部), 1030 gives payment
     * succeeded, 1042 gives completed and 1052 gives refunded. Any other code, for example 1040,
     * returns null, so callers must handle a missing label. Unlike getTempPhone, this method has
     * no patch check.
     */
    public String getNameByStatus() {
        if (orderStatus == 0) {
            return "全部";
        }
        if (orderStatus == 1030) {
            return "支付成功";
        }
        if (orderStatus == 1042) {
            return "已完成";
        }
        if (orderStatus == 1052) {
            return "已退款";
        } else
            return null;
    }

    public int getNightNum() {
        return nightNum;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getPhone() {
        return phone;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public int getRoomPayCent() {
        return roomPayCent;
    }

    /**
     * Formats an unmasked 11-digit phone number as xxx-xxxx-xxxx; other values are returned unchanged.
     */
    public String getTempPhone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83d3ba6aa0f9c23cabd45899ca8bb3f8", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83d3ba6aa0f9c23cabd45899ca8bb3f8", new Class[0], String.class);
        }
        // A null or empty phone yields "" rather than null, so the result can be shown directly.
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        // Only unmasked values of exactly 11 characters are split 3-4-4. For example, 12345678901
        // becomes 123-4567-8901, while a masked 123****8901 or a 10-digit number falls through
        // unchanged.
        if (phone.length() == 11 && !phone.contains("*")) {
            return phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7, 11);
        }
        return phone;
    }

    public void setBillOrderId(long billOrderId) {
        // When a patch handles the call, the field is not assigned here; the same holds for the
        // other setters guarded this way.
        if (PatchProxy.isSupport(new Object[]{new Long(billOrderId)}, this, changeQuickRedirect, false, "721026ff37156208f788aaaece21d627", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(billOrderId)}, this, changeQuickRedirect, false, "721026ff37156208f788aaaece21d627", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.billOrderId = billOrderId;
        }
    }

    public void setBillTypeCode(int billTypeCode) {
        this.billTypeCode = billTypeCode;
    }

    public void setBillTypeName(String billTypeName) {
        this.billTypeName = billTypeName;
    }

    public void setCheckInTime(long checkInTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(checkInTime)}, this, changeQuickRedirect, false, "429e03f5d332cd38b8b668b683eb33cd", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(checkInTime)}, this, changeQuickRedirect, false, "429e03f5d332cd38b8b668b683eb33cd", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.checkInTime = checkInTime;
        }
    }

    public void setCheckInTimeStr(String checkInTimeStr) {
        this.checkInTimeStr = checkInTimeStr;
    }

    public void setCheckOutTime(long checkOutTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(checkOutTime)}, this, changeQuickRedirect, false, "730ac0d0e5c1ca746ab88763d17cd1ae", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(checkOutTime)}, this, changeQuickRedirect, false, "730ac0d0e5c1ca746ab88763d17cd1ae", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.checkOutTime = checkOutTime;
        }
    }

    public void setCheckOutTimeStr(String checkOutTimeStr) {
        this.checkOutTimeStr = checkOutTimeStr;
    }

    public void setDepositPayCent(int depositPayCent) {
        this.depositPayCent = depositPayCent;
    }

    public void setNightNum(int nightNum) {
        this.nightNum = nightNum;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public void setRoomPayCent(int roomPayCent) {
        this.roomPayCent = roomPayCent;
    }
}
