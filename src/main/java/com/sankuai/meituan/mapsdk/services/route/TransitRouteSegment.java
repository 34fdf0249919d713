/*
 * Wraps the list of TransitLine entries for one ridden leg of a transit plan; Gson fills it from
 * the JSON key transit_lines. It parcels as a single typed list, so its wire format is just a
 * count followed by each TransitLine's own parcel data. TransitSegment embeds it as a Parcelable
 * next to the walking part of a leg.
 */
package com.sankuai.meituan.mapsdk.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TransitRouteSegment implements Parcelable {

    /**
     * The list can hold several lines for one leg, and nothing in this class picks one of them.
     */
    @SerializedName("transit_lines")
    private List<TransitLine> transitLines;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e21631df3e4077eb84246a4aa65ec95", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e21631df3e4077eb84246a4aa65ec95");
        }
        return "TransitRouteSegment{" +
                "transitLines=" + transitLines +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "8b54ff7ddae686855750f1379d6a9094", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "8b54ff7ddae686855750f1379d6a9094");
            return;
        }
        // The list is the only value written, so the constructor reads exactly one typed list
        // back; a null list is written as -1 and restored as null.
        dest.writeTypedList(this.transitLines);
    }

    public TransitRouteSegment() {
    }

    public TransitRouteSegment(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "6ad16b71b4aad737cb1cb56fe553ad16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "6ad16b71b4aad737cb1cb56fe553ad16");
            return;
        }
        // Each element is rebuilt through TransitLine.CREATOR, which in turn reads the nested
        // Station objects.
        this.transitLines = in.createTypedArrayList(TransitLine.CREATOR);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator<TransitRouteSegment> CREATOR = new Parcelable.Creator<TransitRouteSegment>() {
        // This field shadows TransitRouteSegment.changeQuickRedirect inside the creator.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TransitRouteSegment createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source},
                    this, changeQuickRedirect, false, "8f8f5cf492334323e91dd097cb202201",
                    4611686018427387904L)) {
                return (TransitRouteSegment) PatchProxy.accessDispatch(new Object[]{source},
                        this, changeQuickRedirect, false, "8f8f5cf492334323e91dd097cb202201");
            }
            return new TransitRouteSegment(source);
        }

        @Override
        public TransitRouteSegment[] newArray(int size) {
            return new TransitRouteSegment[size];
        }
    };
}
