/*
 * A Parcelable road entry carried in a reverse-geocoding result, holding six strings: name,
 * address, tag, location, direction and distance. Location and distance are kept as text and are
 * never parsed here. The Parcel constructor and writeToParcel use the same order: name, address,
 * tag, location, direction, distance. Because every field is a String, a mismatch in that order
 * would not fail; it would silently swap values between fields. toString lists all six, each
 * quoted.
 */
package com.sankuai.meituan.mapsdk.services.geo;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 道路
 */
public class Road implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Android finds this public static field by name when unmarshalling. It is also the creator
     * that ReGeoCodeResult passes to createTypedArrayList for its roads list.
     */
    public static final Parcelable.Creator<Road> CREATOR = new Parcelable.Creator<Road>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Road createFromParcel(Parcel in) {
            Object[] objArr = {in};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7135912a59454feaf28c2ae30adaf573", 4611686018427387904L)) {
                return (Road) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7135912a59454feaf28c2ae30adaf573");
            }
            return new Road(in);
        }

        @Override
        public Road[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Road[size];
        }
    };
    private String address;
    private String direction;
    private String distance;
    private String location;
    private String name;
    private String tag;

    /**
     * Leaves all six fields null until they are set.
     */
    public Road() {
    }

    public Road(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c2d83d614852fd409ee755fec9700a4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c2d83d614852fd409ee755fec9700a4d");
            return;
        }
        // The reads follow writeToParcel's order; a null string written there reads back as null.
        this.name = in.readString();
        this.address = in.readString();
        this.tag = in.readString();
        this.location = in.readString();
        this.direction = in.readString();
        this.distance = in.readString();
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe179c64bb5973d830f75b8e59028e9e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe179c64bb5973d830f75b8e59028e9e");
        }
        // A null field prints as 'null' inside its quotes, for example name='null'.
        return "Road{name='" + this.name + "', address='" + this.address + "', tag='" + this.tag + "', location='" + this.location + "', direction='" + this.direction + "', distance='" + this.distance + "'}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, Integer.valueOf(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f9787225019bdc568494344450c4c2ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f9787225019bdc568494344450c4c2ef");
            return;
        }
        // Must stay in step with the Parcel constructor above, one writeString per field.
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.tag);
        dest.writeString(this.location);
        dest.writeString(this.direction);
        dest.writeString(this.distance);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
