/*
 * Holds one point of interest and lets Android pass it between components as a Parcelable. The
 * point has an id, latitude and longitude that may be null, a name, an address and a type.
 * writeToParcel writes these fields, and CREATOR rebuilds the object through the private Parcel
 * constructor, which reads them back in the same order. setPoiId, writeToParcel,
 * CREATOR.createFromParcel and the Parcel constructor each first ask PatchProxy.isSupport about
 * their own key. If it agrees, PatchProxy.accessDispatch runs instead and the normal body is
 * skipped.
 */
package com.sankuai.mhotel.egg.service.map.abstracts;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtPoiItem implements Parcelable {
    /**
     * Static redirect that the instance methods and the Parcel constructor pass to PatchProxy;
     * CREATOR keeps a separate field of its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long poiId;
    /**
     * Boxed Double, so a coordinate can be absent; it is written and read with writeValue and
     * readValue rather than writeDouble.
     */
    private Double latitude;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private Double longitude;
    private String name;
    private String address;
    private String type;

    public MtPoiItem() {
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * getLat/setLat and getLatitude/setLatitude use the same field, so a value set through one
     * pair is seen through the other; the same holds for the longitude pairs.
     */
    public Double getLat() {
        return latitude;
    }

    public void setLat(Double lat) {
        latitude = lat;
    }

    public Double getLng() {
        return longitude;
    }

    public void setLng(Double lng) {
        longitude = lng;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLatitude(Double lat) {
        latitude = lat;
    }

    public void setLongitude(Double lng) {
        longitude = lng;
    }

    public void setPoiId(long id)
    {
        Object[] args = {id};
        ChangeQuickRedirect redirect = MtPoiItem.changeQuickRedirect;
        // When this check passes, the dispatch takes the place of the assignment and poiId is not
        // set by this body.
        if (PatchProxy.isSupport(args, this, redirect, false, "7a16d8a74446c114ac2bdef1530f34cf",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7a16d8a74446c114ac2bdef1530f34cf");
            return;
        }
        poiId=id;
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Object[] args = {parcel, i};
        ChangeQuickRedirect redirect = MtPoiItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ddb1ef203dc1e2e4f86926f7abd9137b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ddb1ef203dc1e2e4f86926f7abd9137b");
            return;
        }
        // With a null parcel, nothing is written and no exception is raised.
        if (parcel == null) {
            return;
        }
        // The write order here is the contract the Parcel constructor reads back; reordering
        // either side shifts every later field.
        parcel.writeLong(this.poiId);
        // Each coordinate is written as a value that may be null.
        parcel.writeValue(this.latitude);
        parcel.writeValue(this.longitude);
        parcel.writeString(this.name);
        parcel.writeString(this.address);
        parcel.writeString(this.type);
    }

    public static final Creator<MtPoiItem> CREATOR = new Creator<MtPoiItem>() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public MtPoiItem createFromParcel(Parcel parcel) {
            Object[] args = {parcel};
            // This reads the creator's own instance field, not MtPoiItem.changeQuickRedirect.
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "35ff9ede6dd1be99e927fb18fc02e330",
                    4611686018427387904L)) {
                return (MtPoiItem) PatchProxy.accessDispatch(args, this, redirect, false,
                        "35ff9ede6dd1be99e927fb18fc02e330");
            }
            // the private constructor already reads every field from the parcel
            return new MtPoiItem(parcel);
        }

        @Override
        public MtPoiItem[] newArray(int i) {
            // Returns an array of length i whose slots are all null, as Parcel expects when it
            // fills typed arrays.
            return new MtPoiItem[i];
        }
    };


    private MtPoiItem(Parcel in) {
        Object[] args = {in};
        ChangeQuickRedirect redirect = MtPoiItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bac4c437facc00cf9b5a3c14d44d5d24",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bac4c437facc00cf9b5a3c14d44d5d24");
            // If the dispatch path was taken, this object keeps its defaults: poiId 0 and every
            // other field null.
            return;
        }
        // Fields are read in the order poiId, latitude, longitude, name, address and type. Any change
        // here must be mirrored in writeToParcel.
        poiId = in.readLong();
        // readValue gives back null where writeValue wrote null, so the cast to Double keeps a
        // missing coordinate missing.
        latitude = (Double) in.readValue(MtPoiItem.class.getClassLoader());
        longitude = (Double) in.readValue(MtPoiItem.class.getClassLoader());
        name = in.readString();
        address = in.readString();
        type = in.readString();
    }

}
