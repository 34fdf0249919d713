/*
 * Collects the filters and paging settings for a rent order list request. Only setters are
 * defined, so the private fields can be read only by code that reaches fields directly, such as
 * Java serialization or a reflective JSON encoder. setOrderId is the one setter that converts its
 * input, turning text into a long with 0 as the fallback. Every field not set keeps its Java
 * default of 0 or null.
 */
package com.sankuai.mhotel.biz.rent.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class RentOrderListParamsModel implements Serializable {
    /**
     * Robust hot-patch hook; for a patched setter the patch runs and the assignment below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int dateType;
    /**
     * Stays 0 when no order number is given or the text cannot be parsed; see setOrderId.
     */
    private long orderId;
    private int orderStatus;
    /**
     * Page number and page size are stored as given, with no range check; both stay 0 until set.
     */
    private int pageNum;
    private int pageSize;
    private long partnerId;
    private long poiId;
    private long searchDate;
    private String tabName;
    private String userName;
    private String userPhone;

    public RentOrderListParamsModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef86d027120bffbc5c17800fa1700f54", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef86d027120bffbc5c17800fa1700f54", new Class[0], Void.TYPE);
        }
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    /**
     * Takes the order number as text and stores it as a long, so bad input never reaches the field
     * as text.
     */
    public void setOrderId(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "bfbf109e0e060ed608e2669f40ee82d7", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "bfbf109e0e060ed608e2669f40ee82d7", new Class[]{String.class}, Void.TYPE);
        } else if (TextUtils.isEmpty(orderId)) {
            // Null or empty text sets the id to 0.
            this.orderId = 0;
        } else {
            // Parsing fails on non-digits or on values beyond the long range, such as "12a" or
            // "99999999999999999999"; the stack trace is printed and the id falls back to 0, the
            // same value as empty input.
            try {
                this.orderId = Long.parseLong(orderId);
            } catch (Exception e) {
                e.printStackTrace();
                this.orderId = 0;
            }
        }
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPartnerId(long partnerId) {
        // Without a patch the value is stored as given, with no check; the same holds for setPoiId
        // and setSearchDate.
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(partnerId)}, this, changeQuickRedirect, false, "bb5ec6bf75b634ba1db0bc2daf23059c", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "bb5ec6bf75b634ba1db0bc2daf23059c", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.partnerId = partnerId;
        }
    }

    public void setPoiId(long poiId) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(poiId)}, this, changeQuickRedirect, false, "6677e25f9eeca6212a394c85c29dfe30", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "6677e25f9eeca6212a394c85c29dfe30", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.poiId = poiId;
        }
    }

    public void setSearchDate(long searchDate) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(searchDate)}, this, changeQuickRedirect, false, "28eb54a19035951087f85bd404ef86a2", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(searchDate)}, this, changeQuickRedirect, false, "28eb54a19035951087f85bd404ef86a2", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.searchDate = searchDate;
        }
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * User name and phone are stored unchanged; null is accepted.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
