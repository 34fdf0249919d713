/*
 * Describes the rooms refunded for one night: that night's date and how many rooms.
 * getSimpleRefundStartTimeStr formats the long date as yyyy-MM-dd, getRoomNightCountStr fills a
 * string resource with the count, and getRefundRoomNightItemStr joins the two with a space. The
 * stored refundStartTimeStr is separate from the formatted date and is only set and returned.
 * setRefundStartTime and the derived getters defer to a PatchProxy patch when one is registered.
 */
package com.sankuai.mhotel.egg.bean.order;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.DateUtils2;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class RefundRoomNightItem {
    private static final String SIMPLE_DATE_FORMAT = "yyyy-MM-dd";
    public static ChangeQuickRedirect changeQuickRedirect;
    private long refundStartTime;               //退款of日期(每一晚)
    private String refundStartTimeStr;          //退款of日期(每一晚)
    private int roomNightCount;                 //该日(每一晚)退房间数

    public long getRefundStartTime() {
        return refundStartTime;
    }

    public void setRefundStartTime(long refundStartTime) {
        Object[] args = {new Long(refundStartTime)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4d3755500b89c684d089b76fe2391424",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4d3755500b89c684d089b76fe2391424");
            return;
        }
        this.refundStartTime = refundStartTime;
    }

    public String getRefundStartTimeStr() {
        return refundStartTimeStr;
    }

    public String getSimpleRefundStartTimeStr() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4ec0d6b7c9a3759e4d13068ef84c94ec",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "4ec0d6b7c9a3759e4d13068ef84c94ec");
        }
        // Formats from the long field, not from refundStartTimeStr, so the two can differ if only
        // one of them is set.
        return DateUtils2.formatDate(refundStartTime, SIMPLE_DATE_FORMAT);
    }

    public void setRefundStartTimeStr(String refundStartTimeStr) {
        this.refundStartTimeStr = refundStartTimeStr;
    }

    public int getRoomNightCount() {
        return roomNightCount;
    }

    public String getRoomNightCountStr(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "dd23d56d47facb9bc9d0852244eb4ab4",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "dd23d56d47facb9bc9d0852244eb4ab4");
        }
        // The room count is passed as the format argument of the resource string.
        return ResourceUtils.getString(R.string.mh_str_room_jian, roomNightCount);
    }

    public void setRoomNightCount(int roomNightCount) {
        this.roomNightCount = roomNightCount;
    }

    public String getRefundRoomNightItemStr(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e816cd963b622886ebe077cfcbdbafe0",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "e816cd963b622886ebe077cfcbdbafe0");
        }
        // Goes through the public getters, so a patch registered on either of them also changes
        // this combined text, which reads as date, then a space, then the count string.
        return getSimpleRefundStartTimeStr() + " " + getRoomNightCountStr(context);
    }
}
