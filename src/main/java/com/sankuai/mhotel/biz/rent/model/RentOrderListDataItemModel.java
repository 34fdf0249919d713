/*
 * Holds one rental order parsed from JSON and turns its raw fields into display strings. Money
 * fields and area are integers divided by 100 before ResourceUtils.formatFloat formats them, and
 * long timestamps go through DateFormatUtils.formatDate. getAddressDesc and getOrderHouseType
 * gather the non-empty location parts and share genHouseInfo, which joins them with dashes and
 * appends the house type and, for goodsType 2, roomNumStr. Several getters return placeholders
 * such as "--", an empty string or a new empty list when data is missing.
 */
package com.sankuai.mhotel.biz.rent.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rent.type.RentOrderStatusType;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.utils.DateFormatUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NoProguard
public class RentOrderListDataItemModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Divided by 100 for display in getOrderHouseInfo, so 8550 becomes 85.5f before formatting; 0
     * drops the area part entirely.
     */
    private int area;
    private String auType;
    private String buildingName;
    private long checkInTime;
    private long checkOutTime;
    private String contractId;
    private long creatTime;
    private int deposit;
    private int floor;
    /**
     * Compared with 1 and 2 by getGoodsType and with 2 by genHouseInfo. The raw int has no public
     * getter, because getGoodsType returns text.
     */
    private int goodsType;
    private String guestName;
    private String houseNumber;
    private String houseType;
    private String identity;
    private boolean isShowSubOrderList;
    private long orderId;
    private int orderStatus;
    private String orderStatusMsg;
    private String orientation;
    private int payAmout;
    private String payMethod;
    private String phone;
    private String poiName;
    private List<RentRefundOrderItemModel> refundInfos;
    /**
     * Like deposit and sub-order payMoney, divided by 100 before formatting; payAmout, by
     * contrast, is only returned raw by its getter.
     */
    private int rentalMoney;
    private String roomNumStr;
    /**
     * Read as is by getOrderPaymentDetail, while getSubOrders swaps an empty list for a new
     * ArrayList.
     */
    private List<RentSubOrderItemModel> subOrders;
    private String unitNumber;

    /**
     * Joins the given parts with "-", then adds two spaces and houseType if it is non-empty, and
     * for goodsType 2 adds two spaces and roomNumStr. For example, parts [B, U, 12] with houseType
     * T, goodsType 2 and roomNumStr 3 give "B-U-12  T  3". An empty list yields only these
     * suffixes, or an empty string.
     */
    private String genHouseInfo(List<String> list) {
        // Each method that begins with this check returns the dispatched result when PatchProxy
        // accepts the call, and skips its own body.
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "333e66f103ffdb5a5a3926a18f7abb5c", 4611686018427387904L, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "333e66f103ffdb5a5a3926a18f7abb5c", new Class[]{List.class}, String.class);
        }
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            if (i != 0) {
                sb.append("-");
            }
            sb.append(str);
        }
        if (!TextUtils.isEmpty(this.houseType)) {
            sb.append("  ");
            sb.append(this.houseType);
        }
        if (this.goodsType == 2) {
            sb.append("  ").append(this.roomNumStr);
        }
        return sb.toString();
    }

    public RentOrderListDataItemModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "326f90dc2a941fe2c7f93629e694685c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "326f90dc2a941fe2c7f93629e694685c", new Class[0], Void.TYPE);
        }
    }

    public boolean isShowSubOrderList() {
        return this.isShowSubOrderList;
    }

    public void setShowSubOrderList(boolean z) {
        // The only setter in this class; no method here reads the flag apart from its getter.
        this.isShowSubOrderList = z;
    }

    public long getOrderId() {
        return this.orderId;
    }

    public String getUnitNumber() {
        return this.unitNumber;
    }

    public String getContractId() {
        return this.contractId;
    }

    public int getOrderStatus() {
        return this.orderStatus;
    }

    public int getDeposit() {
        return this.deposit;
    }

    public String getHouseType() {
        return this.houseType;
    }

    public long getCheckInTime() {
        return this.checkInTime;
    }

    public long getCheckOutTime() {
        return this.checkOutTime;
    }

    public String getPayMethod() {
        return this.payMethod;
    }

    public int getRentalMoney() {
        return this.rentalMoney;
    }

    public int getPayAmout() {
        return this.payAmout;
    }

    public String getOrderStatusMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b9c707a57d416db3de890fe3b44dc50", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b9c707a57d416db3de890fe3b44dc50", new Class[0], String.class);
        }
        // A non-empty message from the server wins; only otherwise is orderStatus mapped through
        // RentOrderStatusType.
        if (!TextUtils.isEmpty(this.orderStatusMsg)) {
            return this.orderStatusMsg;
        }
        RentOrderStatusType typeOf = RentOrderStatusType.typeOf(this.orderStatus);
        // The ALL type is given no label here, so it maps to an empty string instead of its type
        // name.
        return typeOf == RentOrderStatusType.ALL ? "" : typeOf.getTypeName();
    }

    public String getIdentity() {
        return this.identity;
    }

    public long getCreatTime() {
        return this.creatTime;
    }

    public String getAuType() {
        return this.auType;
    }

    public String getGoodsType() {
        // Returns display text rather than the int: one literal for 1, another for 2, and "--" for
        // any other value, including the default 0.
        return this.goodsType == 1 ? "\u6574\u79df" : this.goodsType == 2 ? "\u5408\u79df" : "--";
    }

    public String getPoiName() {
        return this.poiName;
    }

    public String getBuildingName() {
        return this.buildingName;
    }

    public String getGuestName() {
        return this.guestName;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getFloor() {
        return this.floor;
    }

    public int getArea() {
        return this.area;
    }

    public String getOrientation() {
        return this.orientation;
    }

    public List<RentSubOrderItemModel> getSubOrders() {
        // Same empty-list substitution as RentOrderFlowModel.getData: the new list is detached
        // from this object, while a non-empty list is the stored one.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c43cca0aa5558f48cced50fbcfcc021", 4611686018427387904L, new Class[0], List.class) ? (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c43cca0aa5558f48cced50fbcfcc021", new Class[0], List.class) : CollectionUtils.isEmpty(this.subOrders) ? new ArrayList() : this.subOrders;
    }

    public List<RentRefundOrderItemModel> getRefundInfos() {
        // Returned without substitution, so callers see whatever Gson left there, including null
        // when the JSON has no refundInfos.
        return this.refundInfos;
    }

    public String getContractTime() {
        // Both timestamps pass through DateFormatUtils.formatDate and fill the two arguments of
        // the contract-time string resource, whereas getOrderContractTime joins the same dates
        // with " - ".
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cff630a8685f4f067c9e0231eee539c7", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cff630a8685f4f067c9e0231eee539c7", new Class[0], String.class) : ResourceUtils.getString(R.string.mh_str_rent_order_item_contract_time, new Object[]{DateFormatUtils.formatDate(this.checkInTime), DateFormatUtils.formatDate(this.checkOutTime)});
    }

    public String getRentPrice() {
        // A rentalMoney of 123456 becomes 1234.56f, which formatFloat renders with 2 as its first
        // argument before the price resource wraps it.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c80cd8db3b9fc8f2b2091e6d3233fa0", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c80cd8db3b9fc8f2b2091e6d3233fa0", new Class[0], String.class) : ResourceUtils.getString(R.string.mh_str_rent_order_item_price, new Object[]{ResourceUtils.formatFloat(2, this.rentalMoney / 100.0f)});
    }

    public String getAddressDesc() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5b30989fe8ce6d9b8bc723333704e86", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5b30989fe8ce6d9b8bc723333704e86", new Class[0], String.class);
        }
        // Empty or null parts are skipped, so genHouseInfo never emits doubled dashes; poiName P,
        // an empty building, unit U and house H give "P-U-H".
        ArrayList arrayList = new ArrayList();
        if (!TextUtils.isEmpty(this.poiName)) {
            arrayList.add(this.poiName);
        }
        if (!TextUtils.isEmpty(this.buildingName)) {
            arrayList.add(this.buildingName);
        }
        if (!TextUtils.isEmpty(this.unitNumber)) {
            arrayList.add(this.unitNumber);
        }
        if (!TextUtils.isEmpty(this.houseNumber)) {
            arrayList.add(this.houseNumber);
        }
        return genHouseInfo(arrayList);
    }

    public String getOrderHouseType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca7396e90904307f603ffbfb725dd561", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca7396e90904307f603ffbfb725dd561", new Class[0], String.class);
        }
        // Works like getAddressDesc but without poiName, so the result starts at the building.
        ArrayList arrayList = new ArrayList();
        if (!TextUtils.isEmpty(this.buildingName)) {
            arrayList.add(this.buildingName);
        }
        if (!TextUtils.isEmpty(this.unitNumber)) {
            arrayList.add(this.unitNumber);
        }
        if (!TextUtils.isEmpty(this.houseNumber)) {
            arrayList.add(this.houseNumber);
        }
        return genHouseInfo(arrayList);
    }

    public String getContact() {
        // getGuestName reads the same field, so a null or empty name gives "--".
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b53e385021b1599740b439e9526a953", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b53e385021b1599740b439e9526a953", new Class[0], String.class) : TextUtils.isEmpty(getGuestName()) ? "--" : this.guestName;
    }

    public String getOrderHouseInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a824a91fe6cfa4eacc1f86a297e6862", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a824a91fe6cfa4eacc1f86a297e6862", new Class[0], String.class);
        }
        StringBuilder sb = new StringBuilder();
        // Area 8550, floor 3 and orientation S give the formatted 85.5 with its unit literal and a
        // bar, then 3 with a floor suffix, a bar and S. The bar before the orientation is always
        // appended, so area 0, floor 0 and no orientation give just "|".
        sb.append(this.area == 0 ? "" : ResourceUtils.formatFloat(2, this.area / 100.0f) + "m\u00b2|").append(this.floor == 0 ? "" : this.floor + "\u5c42").append("|").append(TextUtils.isEmpty(this.orientation) ? "" : this.orientation);
        return sb.toString();
    }

    public String getOrderContractTime() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53b8e4f9daf35846f4e0d777c2f7e9e2", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53b8e4f9daf35846f4e0d777c2f7e9e2", new Class[0], String.class) : DateFormatUtils.formatDate(this.checkInTime) + " - " + DateFormatUtils.formatDate(this.checkOutTime);
    }

    public String getOrderPaymentDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b0df86913b8900765af6b92df468657", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b0df86913b8900765af6b92df468657", new Class[0], String.class);
        }
        StringBuilder sb = new StringBuilder();
        // The guard matters: deleteCharAt on an empty builder would throw, so with no sub-orders
        // the result is an empty string.
        if (!CollectionUtils.isEmpty(this.subOrders)) {
            for (RentSubOrderItemModel rentSubOrderItemModel : this.subOrders) {
                // Each sub-order adds one line: the pay date, two spaces, the price resource with
                // payMoney divided by 100, two spaces, and the pay status.
                sb.append(DateFormatUtils.formatDate(rentSubOrderItemModel.getDealPayTime())).append("  ").append(ResourceUtils.getString(R.string.mh_str_rent_order_price, new Object[]{ResourceUtils.formatFloat(2, rentSubOrderItemModel.getPayMoney() / 100.0f)})).append("  ").append(rentSubOrderItemModel.getPayStatus()).append("\n");
            }
            // Drops only the trailing newline added after the last sub-order.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public String getOrderPayMethod() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de7a34be4e75a33d2b4d206b44aa53c3", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de7a34be4e75a33d2b4d206b44aa53c3", new Class[0], String.class);
        }
        // Concatenates a fixed prefix, the deposit divided by 100 inside the price resource, a
        // separator literal, and payMethod.
        return "\u62bc\u91d1" + ResourceUtils.getString(R.string.mh_str_rent_order_price, new Object[]{ResourceUtils.formatFloat(2, this.deposit / 100.0f)}) + "\uff0c" + this.payMethod;
    }
}
