/*
 * Groups seven basic-info items of a report (point name, address, longitude, latitude, intro text,
 * phone and close status), each held as a NewAndOldValueModel wrapper of the matching type.
 * Nothing is computed here: every field starts null and is read or replaced only through its plain
 * getter and setter, so callers decide which items are present.
 */
package com.sankuai.mhotel.egg.bean.hotelinfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class ReportBaseinfoModel {
    /**
     * Static handle shared by all instances and passed to each PatchProxy call; the constructor
     * checks it before doing anything else.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private NewAndOldValueModel<String> pointName;
    private NewAndOldValueModel<String> address;
    /**
     * Longitude and latitude are boxed Integer wrappers rather than floating point, so any
     * coordinate scaling is for callers to apply and undo.
     */
    private NewAndOldValueModel<Integer> longitude;
    private NewAndOldValueModel<Integer> latitude;
    private NewAndOldValueModel<String> introInfo;
    private NewAndOldValueModel<PoiBasePhoneInfo>  phone;
    private NewAndOldValueModel<Integer> closeStatus;

    public ReportBaseinfoModel() {
        // When PatchProxy.isSupport returns true, accessDispatch handles construction instead;
        // otherwise the body is empty and all seven fields stay null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60ac45577bac5510c20e1184e3f56464", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60ac45577bac5510c20e1184e3f56464", new Class[0], Void.TYPE);
        }
    }

    public NewAndOldValueModel<String> getAddress() {
        return this.address;
    }

    public NewAndOldValueModel<Integer> getCloseStatus() {
        return this.closeStatus;
    }

    public NewAndOldValueModel<String> getIntroInfo() {
        return this.introInfo;
    }

    public NewAndOldValueModel<Integer> getLatitude() {
        return this.latitude;
    }

    public NewAndOldValueModel<Integer> getLongitude() {
        return this.longitude;
    }

    public NewAndOldValueModel<PoiBasePhoneInfo> getPhone() {
        return this.phone;
    }

    public NewAndOldValueModel<String> getPointName() {
        return this.pointName;
    }

    /**
     * Each setter stores the passed wrapper reference as is, with no null check, so this model and
     * the caller share the same object.
     */
    public void setAddress(NewAndOldValueModel<String> address) {
        this.address = address;
    }

    public void setCloseStatus(NewAndOldValueModel<Integer> closeStatus) {
        this.closeStatus = closeStatus;
    }

    public void setIntroInfo(NewAndOldValueModel<String> introInfo) {
        this.introInfo = introInfo;
    }

    public void setLatitude(NewAndOldValueModel<Integer> latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(NewAndOldValueModel<Integer> longitude) {
        this.longitude = longitude;
    }

    public void setPhone(NewAndOldValueModel<PoiBasePhoneInfo> phone) {
        this.phone = phone;
    }

    public void setPointName(NewAndOldValueModel<String> pointName) {
        this.pointName = pointName;
    }
}
