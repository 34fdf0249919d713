/*
 * Holds one address point from a geocoding result: the address text, province, city, district and
 * township names with their codes, street, house number, raw coordinate text, match level, and the
 * two integer scores. Gson fills the code fields from the JSON keys named in the SerializedName
 * annotations, and fields without an annotation use their own names. The Parcel constructor and
 * writeToParcel move the same sixteen values in the same order, so an instance can be passed
 * between Android components. The cached point is never parcelled; getLocation rebuilds it from
 * the raw location text on demand, and setLocation clears it. Every method that checks PatchProxy
 * runs the redirected code instead of its own body when isSupport accepts.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.internal.UploadRequest;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

/**
 * 地理编码结果的地址点
 */
public final class Geocode implements Parcelable {
    /**
     * Read by this class's patchable methods; when PatchProxy.isSupport accepts it, the method
     * returns whatever accessDispatch produces and skips the code below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Android uses this creator to rebuild instances from a Parcel, so it must stay public static
     * and named CREATOR.
     */
    public static final Creator<Geocode> CREATOR = new Creator<Geocode>() {
        // The anonymous creator has its own redirect field, separate from the one on Geocode.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Geocode createFromParcel(Parcel in) {
            Object[] params = {in};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, false, "cc4c8c2b104cbdb6bd76c4088e683070", 4611686018427387904L)) {
                return (Geocode) PatchProxy.accessDispatch(params, this, redirect, false, "cc4c8c2b104cbdb6bd76c4088e683070");
            }
            // All real reading happens in the Geocode(Parcel) constructor, so changes to the
            // parcel layout belong there and in writeToParcel.
            return new Geocode(in);
        }

        @Override
        public Geocode[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new Geocode[size];
        }
    };
    private String address; //  结构化地址信息
    private String province; //  地址所在的省名称
    /**
     * Gson maps the JSON key "pcode" onto provCode; the other annotated fields are mapped the same
     * way with their own keys.
     */
    @SerializedName("pcode")
    private String provCode; //  地址所在的省份代码
    private String city;//  地址所在的县级市
    @SerializedName("citycode")
    private String cityCode; //  地址所在的县级市代码
    @SerializedName("areacode")
    private String areaCode;
    private String district; //  地址所在的区
    @SerializedName("adcode")
    private String adminCode; //  地址所在的区域代码
    private String township;//地址对应的乡镇街道名称
    @SerializedName("towncode")
    private String townCode;//地址对应的乡镇街道代码
    private String street;//地址对应的街道号码
    private String number;//地址对应的门牌号码
    /**
     * Cache derived from location; it is not read from or written to the Parcel, so it is null
     * after unparcelling until getLocation runs.
     */
    private LatLngPoint latLngPoint;
    /**
     * Raw coordinate text. getLocation converts it to a point, while setLocation replaces this
     * string and clears the cached point.
     */
    private String location; //  经纬度
    private String level; //  匹配级别
    private int confidence; //  可信度
    private int comprehension; //  地址理解程度

    /**
     * Reads fourteen strings and then two ints, in the exact order writeToParcel writes them;
     * reordering or adding a field on only one side shifts every later value.
     */
    public Geocode(Parcel in) {
        Object[] params = {in};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "877ba52e2ac4ebec1314632a67bcaba1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "877ba52e2ac4ebec1314632a67bcaba1");
            return;
        }
        this.address = in.readString();
        this.province = in.readString();
        this.provCode = in.readString();
        this.city = in.readString();
        this.cityCode = in.readString();
        this.areaCode = in.readString();
        this.district = in.readString();
        this.adminCode = in.readString();
        this.township = in.readString();
        this.townCode = in.readString();
        this.street = in.readString();
        this.number = in.readString();
        // Only the raw text is restored, and latLngPoint stays null, so the first getLocation call
        // after unparcelling converts it again.
        this.location = in.readString();
        this.level = in.readString();
        // The two ints come after all strings, matching the writeInt calls at the end of
        // writeToParcel.
        this.confidence = in.readInt();
        this.comprehension = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero because only strings and ints are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] params = {dest, Integer.valueOf(flags)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "f0140d1d9421b9ce877264efe2f59a46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "f0140d1d9421b9ce877264efe2f59a46");
            return;
        }
        // Write order must mirror the Parcel constructor field for field; a null string is written
        // as null and read back as null.
        dest.writeString(this.address);
        dest.writeString(this.province);
        dest.writeString(this.provCode);
        dest.writeString(this.city);
        dest.writeString(this.cityCode);
        dest.writeString(this.areaCode);
        dest.writeString(this.district);
        dest.writeString(this.adminCode);
        dest.writeString(this.township);
        dest.writeString(this.townCode);
        dest.writeString(this.street);
        dest.writeString(this.number);
        // The raw text is written instead of the cached point, so the receiver reconverts it
        // through getLocation.
        dest.writeString(this.location);
        dest.writeString(this.level);
        // These two ints are read last by the constructor, so new fields must not be placed
        // between them and the strings unless both sides change.
        dest.writeInt(this.confidence);
        dest.writeInt(this.comprehension);

    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvCode() {
        return provCode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdminCode() {
        return adminCode;
    }

    public void setAdminCode(String adminCode) {
        this.adminCode = adminCode;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public String getTownCode() {
        return townCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Returns the parsed point rather than the raw location text, converting through
     * UploadRequest.toLatLngPoint on demand.
     */
    public LatLngPoint getLocation() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "25b407bb3b74f109d4dc7e38244acfc8", 4611686018427387904L)) {
            return (LatLngPoint) PatchProxy.accessDispatch(params, this, redirect, false, "25b407bb3b74f109d4dc7e38244acfc8");
        }
        // Conversion runs only while the cache is null, so the first non-null result is kept until
        // setLocation is called. A null conversion result is retried on the next call.
        if (latLngPoint == null) {
            latLngPoint = UploadRequest.toLatLngPoint(location);
        }
        return latLngPoint;
    }

    public void setLocation(String location) {
        this.location = location;
        // Clearing the cache forces the next getLocation to convert the new text; without it the
        // point from the old text would keep being returned.
        this.latLngPoint = null;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getConfidence() {
        return confidence;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public int getComprehension() {
        return comprehension;
    }

    public void setComprehension(int comprehension) {
        this.comprehension = comprehension;
    }

    @Override
    public String toString() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "0b748aec569a319fd2c25e53e7afe809", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, false, "0b748aec569a319fd2c25e53e7afe809");
        }
        // Null fields print as the word null inside the quotes, for example address='null'; the
        // raw location text is printed, not the cached point.
        StringBuilder builder = new StringBuilder().append("GeoCode{").append("address='").append(address).append('\'').append(", province='").append(province).append('\'').append(", provCode='").append(provCode).append('\'').append(", city='").append(city).append('\'').append(", cityCode='").append(cityCode).append('\'').append(", areaCode='").append(areaCode).append('\'').append(", district='").append(district).append('\'').append(", adminCode='").append(adminCode).append('\'').append(", township='").append(township).append('\'').append(", townCode='").append(townCode).append('\'').append(", street='").append(street).append('\'').append(", number='").append(number).append('\'').append(", location='").append(location).append('\'').append(", level='").append(level).append('\'').append(", confidence=").append(confidence).append(", comprehension=").append(comprehension).append('}');
        return builder.toString();
    }
}
