/*
 * Holds one POI search result (a count, a list of POI objects, a coordinate-type string and a
 * source string) and carries it across Android Parcels. writeToParcel writes the four fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two must always change together. Apart from newArray, describeContents and the
 * empty constructor, each method first asks the Robust PatchProxy whether a patch handles the
 * call; if one does, it hands the call over and returns.
 */
package com.sankuai.meituan.mapsdk.services.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * This class represents the POI search result.
 */
public class PoiResult implements Parcelable {
    /**
     * Redirect slot the PatchProxy consults. Each guarded method copies it into a local once, so
     * the support check and the dispatch use the same reference.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Count as carried with the result. Nothing here ties it to the size of pois, so the two
     * values can differ.
     */
    private int count;
    private List<POI> pois;
    private String retCoordType;
    private String source;


    public static final Creator<PoiResult> CREATOR = new Creator<PoiResult>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PoiResult createFromParcel(Parcel source) {
            Object[] objArr = {source};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When a patch handles this call, its object is returned and the Parcel is not read
            // here.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d0e6b272c8a176574a6d72a8fab150b", 4611686018427387904L)) {
                return (PoiResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d0e6b272c8a176574a6d72a8fab150b");
            }
            return new PoiResult(source);
        }

        @Override
        public PoiResult[] newArray(int size) {
            // Parcel uses this when reading arrays of this type; the returned slots start as null.
            return new PoiResult[size];
        }
    };

    public PoiResult() {
    }

    /**
     * Reads count, pois, retCoordType and source in the order writeToParcel writes them. Reading
     * out of order would shift every later value.
     */
    public PoiResult(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bd3ce7d54f08b069b8a1f0b1d2add3b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bd3ce7d54f08b069b8a1f0b1d2add3b8");
            return;
        }
        this.count = in.readInt();
        // A list written as null by writeTypedList comes back as null, and an empty list comes
        // back as an empty ArrayList.
        this.pois = in.createTypedArrayList(POI.CREATOR);
        this.retCoordType = in.readString();
        this.source = in.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 flags no file descriptors among the flattened fields.
        return 0;
    }

    /**
     * Describes the count, the POIs, the coordinate type and the source of this result.
     *
     * @return description of the POI query result
     */
    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3698c110f0e4abbae62afc5978396cc6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3698c110f0e4abbae62afc5978396cc6");
        }
        return "PoiResult{" +
                "count=" + count +
                ", pois=" + pois +
                ", ret_coordtype='" + retCoordType + '\'' +
                ",source='" + source + "'" + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags only reaches a patch; the body below writes the same values whatever flags holds.
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "63ba4f8b3d3f26f959b4346242f88c77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "63ba4f8b3d3f26f959b4346242f88c77");
            return;
        }
        // This order is the layout the Parcel constructor depends on, so a new field appended here
        // needs its read appended at the end of the constructor too.
        dest.writeInt(this.count);
        dest.writeTypedList(this.pois);
        dest.writeString(this.retCoordType);
        dest.writeString(this.source);
    }
}
