/*
 * Holds one point of interest (an id, a latitude, a longitude, a title and a snippet) and flattens
 * it into an Android Parcel and back. writeToParcel writes the fields in the order id, latitude,
 * longitude, title, snippet, and the parcel constructor reads them in that same order, so the two
 * must be changed together. Coordinates are kept as boxed Doubles: a null one is written as NaN,
 * so an item read back from a parcel holds NaN there rather than null.
 */
package com.sankuai.mhotel.egg.map.abstracts;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtPoiItem implements Parcelable {
    /**
     * When this static redirect is non-null and PatchProxy.isSupport accepts a method's id, that
     * method returns PatchProxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private long poiId;

    private Double latitude;

    private Double longitude;

    private String title;

    private String snippet;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Unboxes the stored Double, so the latitude must be set first; unboxing a null Double throws
     * NullPointerException.
     */
    public final double getLatitude() {
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17536) ? ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17536)).doubleValue() : latitude.doubleValue();
    }

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * Same rule as getLatitude: the longitude must be set before it is read.
     */
    public final double getLongitude() {
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17538) ? ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17538)).doubleValue() : longitude.doubleValue();
    }

    public final void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * readDouble results are autoboxed, so the coordinates are never null after this, though they
     * may be NaN.
     */
    private MtPoiItem(Parcel parcel) {
        this.poiId = parcel.readLong();
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
        this.title = parcel.readString();
        this.snippet = parcel.readString();
    }

    // Package-level entry to the private parcel constructor, used by the creator.
    MtPoiItem(Parcel parcel, byte tag) {
        this(parcel);
    }

    public MtPoiItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 17543)) {
            PatchProxy.accessDispatchVoid(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 17543);
            return;
        }
        // A null parcel is ignored and nothing is written.
        if (dest != null) {
            dest.writeLong(this.poiId);
            if (latitude != null) {
                dest.writeDouble(this.latitude);
            } else {
                // NaN marks a missing coordinate, because a parcel double has no null value.
                dest.writeDouble(Double.NaN);
            }
            if (longitude != null) {
                dest.writeDouble(this.longitude);
            } else {
                dest.writeDouble(Double.NaN);
            }
            dest.writeString(this.title);
            dest.writeString(this.snippet);
        }
    }

    /**
     * Android finds this public static field by name when it rebuilds a MtPoiItem from a parcel.
     */
    public static final Parcelable.Creator<MtPoiItem> CREATOR = new MtPoiItemCreator();
}
