/*
 * A Parcelable holder for one reverse-geocoding result: a formatted address, a source string and
 * lists of Admin, Road, POI and AOI entries. Gson maps the JSON keys formatted_address and
 * addr_info onto two of the fields. The Parcel constructor and writeToParcel share one fixed
 * order: formattedAddress, addrInfo, roads, pois, aois, source. This differs from the order the
 * fields are declared in. CREATOR rebuilds instances through the constructor, and toString prints
 * every field.
 */
package com.sankuai.meituan.mapsdk.services.geo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.services.base.Admin;
import com.sankuai.meituan.mapsdk.services.poi.POI;

import java.util.List;

/**
 * 地理反编码（地址逆解析） 结果类
 */
public class ReGeoCodeResult implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Android finds this public static field by name when unmarshalling. Each createFromParcel
     * call builds a new object from the Parcel's current position.
     */
    public static final Parcelable.Creator<ReGeoCodeResult> CREATOR = new Parcelable.Creator<ReGeoCodeResult>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ReGeoCodeResult createFromParcel(Parcel in) {
            Object[] objArr = {in};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b410dc39a7a965f4b59c46ecf489c6b7", 4611686018427387904L)) {
                return (ReGeoCodeResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b410dc39a7a965f4b59c46ecf489c6b7");
            }
            return new ReGeoCodeResult(in);
        }

        @Override
        public ReGeoCodeResult[] newArray(int size) {
            return new ReGeoCodeResult[size];
        }
    };
    /**
     * The JSON key formatted_address maps here; the remaining fields without an annotation use
     * their own names.
     */
    @SerializedName("formatted_address")
    private String formattedAddress;

    private String source;
    @SerializedName("addr_info")
    private List<Admin> addrInfo;
    /**
     * Each list is written with writeTypedList and read back with its element type's CREATOR, so
     * Road, POI and AOI must each be Parcelable.
     */
    private List<AOI> aois;
    private List<POI> pois;
    private List<Road> roads;

    public ReGeoCodeResult() {
    }

    public ReGeoCodeResult(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e4b5c4a5809f38a27953dd62ecdcc6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e4b5c4a5809f38a27953dd62ecdcc6a");
            return;
        }
        // The reads must follow writeToParcel's order, not the declaration order. Reading aois
        // before roads would hand road data to the AOI creator and leave source reading from the
        // wrong place.
        this.formattedAddress = in.readString();
        this.addrInfo = in.createTypedArrayList(Admin.CREATOR);
        this.roads = in.createTypedArrayList(Road.CREATOR);
        this.pois = in.createTypedArrayList(POI.CREATOR);
        this.aois = in.createTypedArrayList(AOI.CREATOR);
        this.source = in.readString();
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "69f380e33184abcedd30e8c8484b1442", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "69f380e33184abcedd30e8c8484b1442");
        }
        return "ReGeoCodeResult{formattedAddress='" + this.formattedAddress + "', addrInfo=" + this.addrInfo + ", roads=" + this.roads + ", pois=" + this.pois + ", aois=" + this.aois + ",source='" + this.source + "'}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, Integer.valueOf(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2e925e3f1fa20ecff89ba809546bc6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2e925e3f1fa20ecff89ba809546bc6f");
            return;
        }
        // A null list goes out as a -1 length and comes back as null, so a missing list survives
        // the round trip as null rather than as an empty list.
        dest.writeString(this.formattedAddress);
        dest.writeTypedList(this.addrInfo);
        dest.writeTypedList(this.roads);
        dest.writeTypedList(this.pois);
        dest.writeTypedList(this.aois);
        dest.writeString(this.source);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
