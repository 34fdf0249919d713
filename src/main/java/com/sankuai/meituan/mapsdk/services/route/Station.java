/*
 * Holds one stop of a transit line: its name, a numeric type, a coordinate string, and an entrance
 * name with its own coordinate string. Gson fills it from JSON, and it is copied across Android
 * Parcels. writeToParcel and the Parcel constructor must handle the five fields in the same order,
 * because a Parcel stores bare values with no field names. Each guarded method first calls
 * PatchProxy.isSupport with the static changeQuickRedirect; when that returns true, the call goes
 * to accessDispatch and the method's own body is skipped.
 */
package com.sankuai.meituan.mapsdk.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Station implements Parcelable {

    /**
     * 站点名称 e.g. 北京火车站
     */
    private String name;

    /**
     * 站点类型
     */
    private int type;

    /**
     * 停靠站点的经纬度坐标 e.g. 39.908044,116.363664
     */
    private String location;

    /**
     * 入口 e.g. A口
     */
    @SerializedName("entrance_name")
    private String entranceName;

    /**
     * 入口的经纬度坐标 e.g. 39.909666,116.362966
     */
    @SerializedName("entrance_location")
    private String entranceLocation;

    @Override
    public String toString() {
        // When the guard returns true, the string from accessDispatch is returned in place of the
        // one built below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d76e8ce85a07d6b1535c675cd4999f95", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d76e8ce85a07d6b1535c675cd4999f95");
        }
        return "Station{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", location='" + location + '\'' +
                ", entranceName='" + entranceName + '\'' +
                ", entranceLocation='" + entranceLocation + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "8632c6009e9e28a461e270f25a7eb1e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "8632c6009e9e28a461e270f25a7eb1e0");
            return;
        }
        // This order (name, type, location, entranceName, entranceLocation) is the wire format;
        // the Parcel constructor reads in exactly this sequence, so any reorder or insertion must
        // be made in both places.
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.location);
        dest.writeString(this.entranceName);
        dest.writeString(this.entranceLocation);
    }

    public Station() {
    }

    public Station(Parcel in) {
        // When the dispatch branch is taken, the constructor returns early and the fields keep
        // their defaults: null strings and type 0.
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "f7b516eaea4f66cafcec4f1ebc6091a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "f7b516eaea4f66cafcec4f1ebc6091a1");
            return;
        }
        this.name = in.readString();
        this.type = in.readInt();
        this.location = in.readString();
        this.entranceName = in.readString();
        this.entranceLocation = in.readString();
    }

    /**
     * Declared without a value, so it stays null unless assigned elsewhere; every guarded call in
     * this class passes it to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator<Station> CREATOR = new Parcelable.Creator<Station>() {
        // This field shadows Station.changeQuickRedirect inside the creator, so createFromParcel
        // checks the creator's own field.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Station createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source},
                    this, changeQuickRedirect, false, "5209f63455561c677ff2f3b98c96a9e3",
                    4611686018427387904L)) {
                return (Station) PatchProxy.accessDispatch(new Object[]{source},
                        this, changeQuickRedirect, false, "5209f63455561c677ff2f3b98c96a9e3");
            }
            return new Station(source);
        }

        @Override
        public Station[] newArray(int size) {
            // The array's slots start as null; the Parcel framework fills them.
            return new Station[size];
        }
    };
}
