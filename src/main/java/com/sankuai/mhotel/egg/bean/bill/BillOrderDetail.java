/*
 * Describes one bill order: its id and type, check-in, check-out and pay times, room and deposit
 * amounts in cents, room and night counts, status, pay code, contact phone and a list of
 * BillOrderRefund entries. Each of the three times is kept both as a long and as a separate
 * ready-made string. getTempPhone formats the phone for display; every other getter and setter
 * reads or writes one field. The setters that take a long pass through a PatchProxy check first.
 */
package com.sankuai.mhotel.egg.bean.bill;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BillOrderDetail {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long billOrderId;
    /**
     * billTypeCode and billTypeName are separate fields with no mapping between them here.
     */
    private int billTypeCode;
    private String billTypeName;
    /**
     * The long times and their Str counterparts are set independently; changing one never updates
     * the other.
     */
    private long checkInTime;
    private String checkInTimeStr;
    private long checkOutTime;
    private String checkOutTimeStr;
    /**
     * Amounts are plain cents; unlike BillBarCodeInfo, nothing here converts them for display.
     */
    private int depositPayCent;
    private int nightNum;
    private int orderStatus;
    private String payCode;
    private long payTime;
    private String payTimeStr;
    private String phone;
    private String poiName;
    /**
     * Null until set; the getter hands back the stored list itself.
     */
    private List<BillOrderRefund> refundList;
    private int roomNum;
    private int roomPayCent;

    /**
     * As in the setters, a true isSupport result hands the constructor's empty body to
     * accessDispatch.
     */
    public BillOrderDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc81f5d3a5935e15ec13851824b1806d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc81f5d3a5935e15ec13851824b1806d", new Class[0], Void.TYPE);
        }
    }

    public long getBillOrderId() {
        return this.billOrderId;
    }

    public int getBillTypeCode() {
        return this.billTypeCode;
    }

    public String getBillTypeName() {
        return this.billTypeName;
    }

    public long getCheckInTime() {
        return this.checkInTime;
    }

    public String getCheckInTimeStr() {
        return this.checkInTimeStr;
    }

    public long getCheckOutTime() {
        return this.checkOutTime;
    }

    public String getCheckOutTimeStr() {
        return this.checkOutTimeStr;
    }

    public int getDepositPayCent() {
        return this.depositPayCent;
    }

    public int getNightNum() {
        return this.nightNum;
    }

    public int getOrderStatus() {
        return this.orderStatus;
    }

    public String getPayCode() {
        return this.payCode;
    }

    public long getPayTime() {
        return this.payTime;
    }

    public String getPayTimeStr() {
        return this.payTimeStr;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPoiName() {
        return this.poiName;
    }

    public List<BillOrderRefund> getRefundList() {
        return this.refundList;
    }

    public int getRoomNum() {
        return this.roomNum;
    }

    public int getRoomPayCent() {
        return this.roomPayCent;
    }

    /**
     * Returns "" for a null or empty phone. Any value that is not exactly 11 characters or that
     * holds a '*' comes back unchanged, so masked numbers pass through as they are.
     */
    public String getTempPhone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a211ac2baef53cc51d905151108872f", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a211ac2baef53cc51d905151108872f", new Class[0], String.class);
        } else if (TextUtils.isEmpty(this.phone)) {
            return "";
        } else {
            // Length is the only shape check; the characters are not checked to be digits.
            if (this.phone.length() != 11 || this.phone.contains("*")) {
                return this.phone;
            }
            // Splits the 11 characters into 3-4-4 groups: "12345678901" becomes "123-4567-8901".
            return new StringBuffer().append(this.phone.substring(0, 3)).append("-").append(this.phone.substring(3, 7)).append("-").append(this.phone.substring(7, 11)).toString();
        }
    }

    public void setBillOrderId(long billOrderId) {
        // The long is boxed for the PatchProxy argument array; when isSupport is false the field
        // is set directly.
        if (PatchProxy.isSupport(new Object[]{new Long(billOrderId)}, this, changeQuickRedirect, false, "0d53086864b77306b8156a8d87858928", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(billOrderId)}, this, changeQuickRedirect, false, "0d53086864b77306b8156a8d87858928", new Class[]{Long.TYPE}, Void.TYPE);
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
        // Same dispatch check as setBillOrderId; checkInTimeStr is not touched.
        if (PatchProxy.isSupport(new Object[]{new Long(checkInTime)}, this, changeQuickRedirect, false, "b7a365e733bffe1a21822cf044860982", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(checkInTime)}, this, changeQuickRedirect, false, "b7a365e733bffe1a21822cf044860982", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.checkInTime = checkInTime;
        }
    }

    public void setCheckInTimeStr(String checkInTimeStr) {
        this.checkInTimeStr = checkInTimeStr;
    }

    public void setCheckOutTime(long checkOutTime) {
        // Same dispatch check; checkOutTimeStr is left as it was.
        if (PatchProxy.isSupport(new Object[]{new Long(checkOutTime)}, this, changeQuickRedirect, false, "9042e86fe136fc588b246c8b36658bfe", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(checkOutTime)}, this, changeQuickRedirect, false, "9042e86fe136fc588b246c8b36658bfe", new Class[]{Long.TYPE}, Void.TYPE);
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

    public void setPayTime(long payTime) {
        // Same dispatch check; payTimeStr is left as it was.
        if (PatchProxy.isSupport(new Object[]{new Long(payTime)}, this, changeQuickRedirect, false, "79183e235be7a0b2e9e25a092ccbb530", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(payTime)}, this, changeQuickRedirect, false, "79183e235be7a0b2e9e25a092ccbb530", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.payTime = payTime;
        }
    }

    public void setPayTimeStr(String payTimeStr) {
        this.payTimeStr = payTimeStr;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    /**
     * Stores the given list as is, with null allowed.
     */
    public void setRefundList(List<BillOrderRefund> refundList) {
        this.refundList = refundList;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public void setRoomPayCent(int roomPayCent) {
        this.roomPayCent = roomPayCent;
    }
}
