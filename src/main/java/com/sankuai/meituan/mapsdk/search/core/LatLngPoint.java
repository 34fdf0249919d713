/*
 * Holds a latitude/longitude pair that Gson serializes under the keys "lat" and "lon" and that
 * Android passes between components as a Parcelable. The fields have no setters, so a point gets
 * its values only from a constructor, from copy or from reading a parcel. Parceling works only
 * while writeToParcel and the Parcel constructor use the same field order. Each method with a
 * patch check first asks PatchProxy whether a patch handles the call; if one does, the patch
 * result is returned and the body is skipped.
 */
package com.sankuai.meituan.mapsdk.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

public final class LatLngPoint implements Parcelable {

    /**
     * Redirect target shared by all instances and passed to the PatchProxy checks in this class's
     * own methods, which decide on each call whether the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("lat")
    private double latitude;

    @SerializedName("lon")
    private double longitude;

    /**
     * Stores both values without checks, so out-of-range input such as latitude 95.0 is kept as
     * is.
     */
    public LatLngPoint(double latitude, double longitude) {
        if (PatchProxy.isSupport(new Object[]{new Double(latitude), new Double(longitude)}, this, changeQuickRedirect, false, "2c9b175dd5c87dceab90ff62f1464236", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(latitude), new Double(longitude)}, this, changeQuickRedirect, false, "2c9b175dd5c87dceab90ff62f1464236");
            return;
        }
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns a new instance with the same coordinates, so the result equals this point but is not
     * the same object.
     */
    public LatLngPoint copy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "940a537e9c04fbdebda4b8cbb075d42e", 4611686018427387904L)) {
            return (LatLngPoint) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "940a537e9c04fbdebda4b8cbb075d42e");
        }
        return new LatLngPoint(latitude, longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "bc34a6c2ca8d4e2c30a8e00f5eb45c32", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "bc34a6c2ca8d4e2c30a8e00f5eb45c32");
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LatLngPoint latLngPoint = (LatLngPoint) o;
        // Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as different from -0.0.
        // This matches how Double hashes, so equal points get equal hash codes.
        return Double.compare(latLngPoint.latitude, latitude) == 0 &&
                Double.compare(latLngPoint.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "18474ec04887e22612306696d06a1cb7", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "18474ec04887e22612306696d06a1cb7");
        }
        return Objects.hash(latitude, longitude);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only two doubles and no file descriptors.
        return 0;
    }

    public static final Creator<LatLngPoint> CREATOR = new Creator<LatLngPoint>() {
        // The creator keeps its own redirect field, separate from the class's static one.
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public LatLngPoint createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "3ef5154ad215b74a460b963069a8a498", 4611686018427387904L)) {
                return (LatLngPoint) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "3ef5154ad215b74a460b963069a8a498");
            }
            // Delegates to the Parcel constructor, which reads back the two doubles written by
            // writeToParcel.
            return new LatLngPoint(in);
        }

        @Override
        public LatLngPoint[] newArray(int size) {
            return new LatLngPoint[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, "f5954fad3fee7a241987222723d62cbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, "f5954fad3fee7a241987222723d62cbc");
            return;
        }
        // Latitude is written before longitude, and the Parcel constructor reads in that same
        // order, so changing one side without the other swaps the coordinates.
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
    }

    public LatLngPoint(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "3565e7307fe32d5efbcaffb4ea36a34b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "3565e7307fe32d5efbcaffb4ea36a34b");
            return;
        }
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a25c8cb868e9290850c9c64cbf90feb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a25c8cb868e9290850c9c64cbf90feb");
        }
        return "LatLngPoint{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
