/*
 * Holds a device's region, time zone, locale, city and district as plain strings and carries them
 * across Android process boundaries as a Parcelable. writeToParcel, readFromParcel and the Parcel
 * constructor all use the same five-string order, so a record written by one is read back field
 * for field by the others.
 */
package com.rallavik.android.i18n.client.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class DeviceLocaleInfo implements Parcelable {

    public String region;

    public String timeZone;

    public String locale;

    public String cityId;

    public String districtId;

    public static final Creator<DeviceLocaleInfo> CREATOR = new Creator<DeviceLocaleInfo>() {
        @Override
        public DeviceLocaleInfo createFromParcel(final Parcel in) {
            return new DeviceLocaleInfo(in);
        }

        @Override
        public DeviceLocaleInfo[] newArray(final int size) {
            return new DeviceLocaleInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This order must match readFromParcel and the Parcel constructor. Adding or reordering a
        // field in only one place shifts every later string into the wrong field. A null field is
        // written as a null string and reads back as null.
        dest.writeString(this.region);
        dest.writeString(this.timeZone);
        dest.writeString(this.locale);
        dest.writeString(this.cityId);
        dest.writeString(this.districtId);
    }

    public void readFromParcel(final Parcel source) {
        this.region = source.readString();
        this.timeZone = source.readString();
        this.locale = source.readString();
        this.cityId = source.readString();
        this.districtId = source.readString();
    }

    public DeviceLocaleInfo() {
    }

    protected DeviceLocaleInfo(final Parcel in) {
        this.region = in.readString();
        this.timeZone = in.readString();
        this.locale = in.readString();
        this.cityId = in.readString();
        this.districtId = in.readString();
    }
}
