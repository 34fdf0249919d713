/*
 * A Parcelable holder for one forward-geocoding result: a location string, an integer reliability
 * and a list of Admin entries, which Gson fills from the JSON key addr_info. writeToParcel and the
 * Parcel constructor must handle the three fields in the same order, location, reliability,
 * addrInfo, because a Parcel is read back by position. CREATOR rebuilds instances through that
 * constructor, and toString prints all three fields.
 */
package com.sankuai.meituan.mapsdk.services.geo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.services.base.Admin;

import java.util.List;

/**
 * 地理编码（地址解析） 结果类
 */
public class GeoCodeResult implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Android finds this public static field by name when unmarshalling the type. createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<GeoCodeResult> CREATOR = new Parcelable.Creator<GeoCodeResult>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public GeoCodeResult createFromParcel(Parcel in) {
            Object[] objArr = {in};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf29abecbee97cb8e4d751162cf5caee", 4611686018427387904L)) {
                return (GeoCodeResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf29abecbee97cb8e4d751162cf5caee");
            }
            return new GeoCodeResult(in);
        }

        @Override
        public GeoCodeResult[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new GeoCodeResult[size];
        }
    };
    /**
     * The JSON key addr_info maps onto this field; location and reliability use their own names.
     */
    @SerializedName("addr_info")
    private List<Admin> addrInfo;
    private String location;
    private int reliability;

    /**
     * Leaves the fields at null and 0 until they are set by deserialisation.
     */
    public GeoCodeResult() {
    }

    public GeoCodeResult(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3679a781c226b1b326173127e408e4a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3679a781c226b1b326173127e408e4a7");
            return;
        }
        this.location = in.readString();
        this.reliability = in.readInt();
        // The reads follow the write order exactly. A reliability read before location would take
        // the wrong bytes and misalign the list after it.
        this.addrInfo = in.createTypedArrayList(Admin.CREATOR);
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c17e6cd01acc28d3db6b6f313d0517d3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c17e6cd01acc28d3db6b6f313d0517d3");
        }
        return "GeoCodeResult{location='" + this.location + "', reliability=" + this.reliability + ", addrInfo=" + this.addrInfo + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, Integer.valueOf(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "204b84339c0e006aa011d30811000a6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "204b84339c0e006aa011d30811000a6c");
            return;
        }
        // A null addrInfo is written as a -1 length, which createTypedArrayList reads back as null
        // rather than as an empty list.
        dest.writeString(this.location);
        dest.writeInt(this.reliability);
        dest.writeTypedList(this.addrInfo);
    }

    @Override
    public int describeContents() {
        // Nothing here writes file descriptors, so no content flags are reported.
        return 0;
    }
}
