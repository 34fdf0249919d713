/*
 * Holds the result of an IP-based location lookup: a device identity string plus five nested parts
 * (coordinates, a reverse-geocoded address, two city-station records and a carrier profile), each
 * of which may be null. @SerializedName annotations map JSON keys onto the fields for Gson. Each
 * class can also be flattened into an Android Parcel and rebuilt from one through its CREATOR.
 * Every Parcel constructor must read values in exactly the order its writeToParcel writes them,
 * and IPLocate nests its parts with writeParcelable and readParcelable so that each part handles
 * its own bytes. Many methods first ask Robust's PatchProxy whether a hotfix patch replaces them.
 */
package com.sankuai.meituan.mapsdk.search.locate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Top-level record whose six fields go to a Parcel in declaration order: identity as a string,
 * then the five nested objects, each written with its class name.
 */
public final class IPLocate implements Parcelable {
    /**
     * Robust patch slot shared by all IPLocate instances; PatchProxy.isSupport consults it before
     * each guarded method, and the original body runs unless a patch claims that method. Each
     * nested class and each anonymous Creator declares its own slot, so a patch installed on one
     * does not reach the others.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 设备标识
     */
    @SerializedName("identity")
    private String identity;
    /**
     * IP 定位信息
     */
    @SerializedName("ip_location")
    private IPLocation ipLocation;
    /**
     * IP 反地址
     */
    @SerializedName("ip_reverse_address")
    private IPReverseAddress ipReverseAddress;
    /**
     * 美团城市站
     */
    @SerializedName("mt_city_station")
    private CityStation mtCityStation;
    /**
     * 点评城市站
     */
    @SerializedName("dp_city_station")
    private CityStation dpCityStation;
    /**
     * IP 属性
     */
    @SerializedName("ip_profile")
    private IPProfile ipProfile;

    /**
     * Rebuilds an IPLocate from a Parcel filled by writeToParcel below, and is called only through
     * CREATOR here. If a patch claims this constructor, accessDispatch runs it instead, none of
     * the reads below happen, and every field stays null.
     */
    public IPLocate(Parcel in) {
        if (!PatchProxy.isSupport(new Object[]{in},
                this,
                changeQuickRedirect,
                false,
                "130c70f981b8285768ac318a883909f4",
                4611686018427387904L)) {
            // Reads must follow the write order exactly: identity, ipLocation, ipReverseAddress,
            // mtCityStation, dpCityStation, ipProfile. Changing the order on one side only shifts
            // every later read onto the wrong bytes.
            this.identity = in.readString();
            // readParcelable first reads the class name that writeParcelable stored and uses the
            // given class loader to find that class's CREATOR; a null written on the other side
            // comes back as null.
            this.ipLocation = in.readParcelable(IPLocation.class.getClassLoader());
            this.ipReverseAddress = in.readParcelable(IPReverseAddress.class.getClassLoader());
            this.mtCityStation = in.readParcelable(CityStation.class.getClassLoader());
            // mtCityStation and dpCityStation share the CityStation type, so only their position
            // in the stream tells them apart; swapping these two reads without swapping the writes
            // would silently exchange the stations.
            this.dpCityStation = in.readParcelable(CityStation.class.getClassLoader());
            this.ipProfile = in.readParcelable(IPProfile.class.getClassLoader());
        } else {
            PatchProxy.accessDispatch(new Object[]{in},
                    this,
                    changeQuickRedirect,
                    false,
                    "130c70f981b8285768ac318a883909f4");
        }
    }

    /**
     * Android looks up this public static final field by name to rebuild IPLocate objects,
     * including when a parent's readParcelable meets this class name.
     */
    public static final Creator<IPLocate> CREATOR =
            new Creator<IPLocate>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public IPLocate createFromParcel(Parcel in) {
                    // Guarded by the same patch hook; the normal path hands the Parcel straight to
                    // the constructor.
                    if (!PatchProxy.isSupport(new Object[]{in},
                            this,
                            changeQuickRedirect,
                            false,
                            "f7b18c497715952a8e9d7a9c26f21ab4",
                            4611686018427387904L)) {
                        return new IPLocate(in);
                    }
                    return (IPLocate) PatchProxy.accessDispatch(new Object[]{in},
                            this,
                            changeQuickRedirect,
                            false,
                            "f7b18c497715952a8e9d7a9c26f21ab4");
                }

                @Override
                public IPLocate[] newArray(int size) {
                    // Used for typed arrays; every slot of the new array starts as null.
                    return new IPLocate[size];
                }
            };

    @Override
    public int describeContents() {
        // Zero declares that nothing written here is a file descriptor; only strings and the
        // nested objects of this file are written.
        return 0;
    }

    /**
     * Writes the six fields in the order the Parcel constructor reads them, and passes flags on to
     * each nested writeParcelable so any write options reach the parts too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Integer.valueOf boxes flags so both arguments fit the Object[] that PatchProxy receives.
        if (!PatchProxy.isSupport(new Object[]{dest, Integer.valueOf(flags)},
                this,
                changeQuickRedirect,
                false,
                "2ff4bd56a54622aceebe07b18b61d04d",
                4611686018427387904L)) {
            dest.writeString(this.identity);
            // A null part is allowed: writeParcelable writes a null marker, and readParcelable in
            // the constructor returns null for it.
            dest.writeParcelable(this.ipLocation, flags);
            dest.writeParcelable(this.ipReverseAddress, flags);
            dest.writeParcelable(this.mtCityStation, flags);
            dest.writeParcelable(this.dpCityStation, flags);
            dest.writeParcelable(this.ipProfile, flags);
        } else {
            PatchProxy.accessDispatch(new Object[]{dest, Integer.valueOf(flags)},
                    this,
                    changeQuickRedirect,
                    false,
                    "2ff4bd56a54622aceebe07b18b61d04d");
        }
    }

    public String getIdentity() {
        return identity;
    }

    /**
     * These IPLocate accessors store and return values as given, null included, and unlike the
     * IPLocation setters they are not routed through PatchProxy.
     */
    public void setIdentity(final String identity) {
        this.identity = identity;
    }

    public IPLocation getIpLocation() {
        return ipLocation;
    }

    public void setIpLocation(final IPLocation ipLocation) {
        this.ipLocation = ipLocation;
    }

    public IPReverseAddress getIpReverseAddress() {
        return ipReverseAddress;
    }

    public void setIpReverseAddress(final IPReverseAddress ipReverseAddress) {
        this.ipReverseAddress = ipReverseAddress;
    }

    public CityStation getMtCityStation() {
        return mtCityStation;
    }

    public void setMtCityStation(final CityStation mtCityStation) {
        this.mtCityStation = mtCityStation;
    }

    public CityStation getDpCityStation() {
        return dpCityStation;
    }

    public void setDpCityStation(final CityStation dpCityStation) {
        this.dpCityStation = dpCityStation;
    }

    public IPProfile getIpProfile() {
        return ipProfile;
    }

    public void setIpProfile(final IPProfile ipProfile) {
        this.ipProfile = ipProfile;
    }

    /**
     * Builds a debug string by concatenation; each nested part contributes its own toString and a
     * null part prints as null, e.g. IPLocate{identity='abc', ipLocation=null, ...}.
     */
    @Override
    public String toString() {
        if (!PatchProxy.isSupport(new Object[0],
                this,
                changeQuickRedirect,
                false,
                "e0ff554e6c662fd89f0bd44cf391f8b0",
                4611686018427387904L)) {
            return "IPLocate{"
                    + "identity='"
                    + identity
                    + '\''
                    + ", ipLocation="
                    + ipLocation
                    + ", ipReverseAddress="
                    + ipReverseAddress
                    + ", mtCityStation="
                    + mtCityStation
                    + ", dpCityStation="
                    + dpCityStation
                    + ", ipProfile="
                    + ipProfile
                    + '}';
        }
        // The cast is needed because accessDispatch returns Object.
        return (String)PatchProxy.accessDispatch(new Object[0],
                this,
                changeQuickRedirect,
                false,
                "e0ff554e6c662fd89f0bd44cf391f8b0");
    }

    /**
     * Coordinates of the IP fix, flattened to a Parcel as four doubles in the order lng, lat, acc,
     * score. Unlike the other classes in this file, every setter here goes through the patch hook.
     */
    public static class IPLocation implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 关键信息
         */
        @SerializedName("lng")
        private double lng;
        /**
         * lng and lat are filled from JSON keys of the same names.
         */
        @SerializedName("lat")
        private double lat;
        /**
         * 其他信息
         */
        private double acc;
        private double score;

        /**
         * Reads the four doubles in write order; each readDouble consumes one double, so dropping
         * or reordering one here or in writeToParcel misaligns every later value.
         */
        public IPLocation(Parcel in) {
            if (!PatchProxy.isSupport(new Object[]{in},
                    this,
                    changeQuickRedirect,
                    false,
                    "8bdb491b8ee3caf24fccf5eeccd8856b",
                    4611686018427387904L)) {
                this.lng = in.readDouble();
                this.lat = in.readDouble();
                this.acc = in.readDouble();
                this.score = in.readDouble();
            } else {
                // On the patched path no reads happen here, and the fields keep Java's default of
                // 0.0.
                PatchProxy.accessDispatch(new Object[]{in},
                        this,
                        changeQuickRedirect,
                        false,
                        "8bdb491b8ee3caf24fccf5eeccd8856b");
            }
        }

        /**
         * Found through IPLocation's class loader when IPLocate's constructor calls
         * readParcelable.
         */
        public static final Creator<IPLocation> CREATOR =
                new Creator<IPLocation>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public IPLocation createFromParcel(Parcel in) {
                        if (!PatchProxy.isSupport(new Object[]{in},
                                this,
                                changeQuickRedirect,
                                false,
                                "364cccc6d031e7635e84ac9b4890a85e",
                                4611686018427387904L)) {
                            return new IPLocation(in);
                        }
                        return (IPLocation) PatchProxy.accessDispatch(new Object[]{in},
                                this,
                                changeQuickRedirect,
                                false,
                                "364cccc6d031e7635e84ac9b4890a85e");
                    }

                    @Override
                    public IPLocation[] newArray(int size) {
                        return new IPLocation[size];
                    }
                };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // flags plays no part in the body, since only primitive doubles are written.
            if (!PatchProxy.isSupport(new Object[]{dest, Integer.valueOf(flags)},
                    this,
                    changeQuickRedirect,
                    false,
                    "b1b06e0bf43df7e5613332bbb375961a",
                    4611686018427387904L)) {
                dest.writeDouble(this.lng);
                dest.writeDouble(this.lat);
                dest.writeDouble(this.acc);
                dest.writeDouble(this.score);
            } else {
                PatchProxy.accessDispatch(new Object[]{dest, Integer.valueOf(flags)},
                        this,
                        changeQuickRedirect,
                        false,
                        "b1b06e0bf43df7e5613332bbb375961a");
            }
        }

        public double getLng() {
            return lng;
        }

        /**
         * Double.valueOf boxes the argument for the Object[] that PatchProxy inspects; with no
         * patch the value is stored as given, with no range check.
         */
        public void setLng(final double lng) {
            if (!PatchProxy.isSupport(new Object[] {Double.valueOf(lng)},
                    this,
                    changeQuickRedirect,
                    false,
                    "7e77483eace10e11a640b8a997332cdf",
                    4611686018427387904L)) {
                this.lng = lng;
            } else {
                PatchProxy.accessDispatch(new Object[] {Double.valueOf(lng)},
                        this,
                        changeQuickRedirect,
                        false,
                        "7e77483eace10e11a640b8a997332cdf");
            }
        }

        public double getLat() {
            return lat;
        }

        /**
         * Same hook pattern as setLng: the boxed value goes to PatchProxy, and otherwise it is
         * stored unchanged.
         */
        public void setLat(final double lat) {
            if (!PatchProxy.isSupport(new Object[]{Double.valueOf(lat) },
                    this,
                    changeQuickRedirect,
                    false,
                    "f5a4a588acf24fb47702fe87714b27bf",
                    4611686018427387904L)) {
                this.lat = lat;
            } else {
                PatchProxy.accessDispatch(new Object[]{Double.valueOf(lat)},
                        this,
                        changeQuickRedirect,
                        false,
                        "f5a4a588acf24fb47702fe87714b27bf");
            }
        }

        public double getAcc() {
            return acc;
        }

        /**
         * Same hook pattern as setLng, and acc is likewise stored without any bounds check.
         */
        public void setAcc(final double acc) {
            if (!PatchProxy.isSupport(new Object[] {Double.valueOf(acc)},
                    this,
                    changeQuickRedirect,
                    false,
                    "550b0c2e9811c3f9a40c5d3e3de46d7b",
                    4611686018427387904L)) {
                this.acc = acc;
            } else {
                PatchProxy.accessDispatch(new Object[] {Double.valueOf(acc)},
                        this,
                        changeQuickRedirect,
                        false,
                        "550b0c2e9811c3f9a40c5d3e3de46d7b");
            }
        }

        public double getScore() {
            return score;
        }

        /**
         * Same hook pattern as setLng, and score is likewise stored without any bounds check.
         */
        public void setScore(final double score) {
            if (!PatchProxy.isSupport(new Object[] {Double.valueOf(score)},
                    this,
                    changeQuickRedirect,
                    false,
                    "20b1c1ed0e35dd28848476446e5acc43",
                    4611686018427387904L)) {
                this.score = score;
            } else {
                PatchProxy.accessDispatch(new Object[] {Double.valueOf(score)},
                        this,
                        changeQuickRedirect,
                        false,
                        "20b1c1ed0e35dd28848476446e5acc43");
            }
        }

        /**
         * Doubles print in Java's default form, e.g. IPLocation{lng=116.4, lat=39.9, acc=0.0,
         * score=0.0}.
         */
        @Override
        public String toString() {
            if (!PatchProxy.isSupport(new Object[0],
                    this,
                    changeQuickRedirect,
                    false,
                    "5a72e0389e3c70a6455455297cb2a853",
                    4611686018427387904L)) {
                return "IPLocation{"
                        + "lng="
                        + lng
                        + ", lat="
                        + lat
                        + ", acc="
                        + acc
                        + ", score="
                        + score
                        + '}';
            }
            return (String) PatchProxy.accessDispatch(new Object[0],
                    this,
                    changeQuickRedirect,
                    false,
                    "5a72e0389e3c70a6455455297cb2a853");
        }
    }

    /**
     * Administrative address for the IP as six strings. The empty-string initializers run before
     * the constructor body, so they last only on the patched path where the reads are skipped;
     * otherwise each field is replaced by whatever readString returns, null included.
     */
    public static class IPReverseAddress implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 国家
         */
        @SerializedName("country")
        private String country = "";
        /**
         * 省
         */
        @SerializedName("province")
        private String province = "";
        /**
         * 市
         */
        @SerializedName("city")
        private String city = "";
        /**
         * 城市编码
         */
        @SerializedName("areacode")
        private String areaCode = "";
        /**
         * 区县
         */
        @SerializedName("district")
        private String district = "";
        /**
         * 区县编码
         */
        @SerializedName("adcode")
        private String adCode = "";

        /**
         * Rebuilds the address from a Parcel written by writeToParcel below; the six strings must
         * be read in the order they were written.
         */
        public IPReverseAddress(Parcel in) {
            if (!PatchProxy.isSupport(new Object[]{in},
                    this,
                    changeQuickRedirect,
                    false,
                    "c1fb4964da35a89f95258dd5288eaa43",
                    4611686018427387904L)) {
                // Order is country, province, city, areaCode, district, adCode, matching
                // writeToParcel.
                this.country = in.readString();
                this.province = in.readString();
                this.city = in.readString();
                // The JSON key areacode feeds areaCode and adcode feeds adCode; the two keys
                // differ only slightly, so keep them apart in the stream too.
                this.areaCode = in.readString();
                this.district = in.readString();
                this.adCode = in.readString();
            } else {
                PatchProxy.accessDispatch(new Object[]{in},
                        this,
                        changeQuickRedirect,
                        false,
                        "c1fb4964da35a89f95258dd5288eaa43");
            }
        }

        public static final Creator<IPReverseAddress> CREATOR =
                new Creator<IPReverseAddress>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public IPReverseAddress createFromParcel(Parcel in) {
                        if (!PatchProxy.isSupport(new Object[]{in},
                                this,
                                changeQuickRedirect,
                                false,
                                "8af419290506bfec66d318f89b9a14b2",
                                4611686018427387904L)) {
                            return new IPReverseAddress(in);
                        }
                        return (IPReverseAddress) PatchProxy.accessDispatch(new Object[]{in},
                                this,
                                changeQuickRedirect,
                                false,
                                "8af419290506bfec66d318f89b9a14b2");
                    }

                    @Override
                    public IPReverseAddress[] newArray(int size) {
                        return new IPReverseAddress[size];
                    }
                };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * writeString accepts null, and the constructor reads it back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (!PatchProxy.isSupport(new Object[]{dest, Integer.valueOf(flags)},
                    this,
                    changeQuickRedirect,
                    false,
                    "6c876267852ecc90ddf4c0b13032e1c1",
                    4611686018427387904L)) {
                dest.writeString(this.country);
                dest.writeString(this.province);
                dest.writeString(this.city);
                dest.writeString(this.areaCode);
                dest.writeString(this.district);
                dest.writeString(this.adCode);
            } else {
                PatchProxy.accessDispatch(new Object[]{dest, Integer.valueOf(flags)},
                        this,
                        changeQuickRedirect,
                        false,
                        "6c876267852ecc90ddf4c0b13032e1c1");
            }
        }

        public String getCountry() {
            return country;
        }

        /**
         * These setters store the value as given; passing null replaces the empty-string default
         * with null.
         */
        public void setCountry(final String country) {
            this.country = country;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(final String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(final String city) {
            this.city = city;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(final String areaCode) {
            this.areaCode = areaCode;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(final String district) {
            this.district = district;
        }

        public String getAdCode() {
            return adCode;
        }

        public void setAdCode(final String adCode) {
            this.adCode = adCode;
        }

        /**
         * Each value is wrapped in single quotes, so a field still holding its default shows as
         * city=''.
         */
        @Override
        public String toString() {
            if (!PatchProxy.isSupport(new Object[0],
                    this,
                    changeQuickRedirect,
                    false,
                    "e5164e248f00dd4b3705e956619b0e16",
                    4611686018427387904L)) {
                return "IPReverseAddress{"
                        + "country='"
                        + country
                        + '\''
                        + ", province='"
                        + province
                        + '\''
                        + ", city='"
                        + city
                        + '\''
                        + ", areaCode='"
                        + areaCode
                        + '\''
                        + ", district='"
                        + district
                        + '\''
                        + ", adCode='"
                        + adCode
                        + '\''
                        + '}';
            }
            return (String) PatchProxy.accessDispatch(new Object[0],
                    this,
                    changeQuickRedirect,
                    false,
                    "e5164e248f00dd4b3705e956619b0e16");
        }
    }

    /**
     * Name and numeric id of a city station, used for both station fields of IPLocate. The Parcel
     * order is id first, then name, which differs from declaration order; read and write both
     * follow it.
     */
    public static class CityStation implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 城市名称
         */
        @SerializedName("name")
        private String name = "";
        /**
         * 城市编码
         */
        @SerializedName("id")
        private long id;

        public CityStation(Parcel in) {
            if (!PatchProxy.isSupport(new Object[]{in},
                    this,
                    changeQuickRedirect,
                    false,
                    "ecd452199e7d656374daaf05c737f175",
                    4611686018427387904L)) {
                // The long id is read before the name string, matching writeToParcel; reversing
                // only one side would misread the stream.
                this.id = in.readLong();
                this.name = in.readString();
            } else {
                PatchProxy.accessDispatch(new Object[]{in},
                        this,
                        changeQuickRedirect,
                        false,
                        "ecd452199e7d656374daaf05c737f175");
            }
        }

        /**
         * Shared by both station fields, since IPLocate's constructor resolves either one through
         * CityStation's class loader.
         */
        public static final Creator<CityStation> CREATOR =
                new Creator<CityStation>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public CityStation createFromParcel(Parcel in) {
                        if (!PatchProxy.isSupport(new Object[]{in},
                                this,
                                changeQuickRedirect,
                                false,
                                "0a13ffd2a26bf46dcd4d5586b17bf19f",
                                4611686018427387904L)) {
                            return new CityStation(in);
                        }
                        return (CityStation) PatchProxy.accessDispatch(new Object[]{in},
                                this,
                                changeQuickRedirect,
                                false,
                                "0a13ffd2a26bf46dcd4d5586b17bf19f");
                    }

                    @Override
                    public CityStation[] newArray(int size) {
                        return new CityStation[size];
                    }
                };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (!PatchProxy.isSupport(new Object[]{dest, Integer.valueOf(flags)},
                    this,
                    changeQuickRedirect,
                    false,
                    "f75a0388db2eba5f303225e41746b256",
                    4611686018427387904L)) {
                // Written in the same id-then-name order that the Parcel constructor reads.
                dest.writeLong(this.id);
                dest.writeString(this.name);
            } else {
                PatchProxy.accessDispatch(new Object[]{dest, Integer.valueOf(flags)},
                        this,
                        changeQuickRedirect,
                        false,
                        "f75a0388db2eba5f303225e41746b256");
            }
        }

        public long getId() {
            return id;
        }

        /**
         * The only setter in this class routed through the patch hook; Long.valueOf boxes the id
         * for PatchProxy, and the id is stored without validation.
         */
        public void setId(final long id) {
            if (!PatchProxy.isSupport(new Object[] {Long.valueOf(id)},
                    this,
                    changeQuickRedirect,
                    false,
                    "21e77b7a45ab3f1436cee16a4987335d",
                    4611686018427387904L)) {
                this.id = id;
            } else {
                PatchProxy.accessDispatch(new Object[] {Long.valueOf(id)},
                        this,
                        changeQuickRedirect,
                        false,
                        "21e77b7a45ab3f1436cee16a4987335d");
            }
        }

        public String getName() {
            return name;
        }

        /**
         * Stores the name as given, null included.
         */
        public void setName(final String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            if (!PatchProxy.isSupport(new Object[0],
                    this,
                    changeQuickRedirect,
                    false,
                    "3bba4fc1138da347fd62c7cb1b997d40",
                    4611686018427387904L)) {
                // Yields e.g. CityStation{id=1, name='x'}; a null name prints as name='null'.
                return "CityStation{" + "id=" + id + ", name='" + name + '\'' + '}';
            }
            return (String) PatchProxy.accessDispatch(new Object[0],
                    this,
                    changeQuickRedirect,
                    false,
                    "3bba4fc1138da347fd62c7cb1b997d40");
        }
    }

    /**
     * Carrier information for the IP, a single isp string; with one value its Parcel form has no
     * order to keep across fields.
     */
    public static class IPProfile implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 运营商
         */
        @SerializedName("isp")
        private String isp = "";

        public IPProfile(Parcel in) {
            if (!PatchProxy.isSupport(new Object[]{in},
                    this,
                    changeQuickRedirect,
                    false,
                    "9be95899f9a31cfa6eb71acfc303a738",
                    4611686018427387904L)) {
                // On the patched path this read is skipped and isp keeps its empty-string
                // initializer.
                this.isp = in.readString();
            } else {
                PatchProxy.accessDispatch(new Object[]{in},
                        this,
                        changeQuickRedirect,
                        false,
                        "9be95899f9a31cfa6eb71acfc303a738");
            }
        }

        public static final Creator<IPProfile> CREATOR =
                new Creator<IPProfile>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public IPProfile createFromParcel(Parcel in) {
                        if (!PatchProxy.isSupport(new Object[]{in},
                                this,
                                changeQuickRedirect,
                                false,
                                "138a1c5504c2d007ac132bd4d6381246",
                                4611686018427387904L)) {
                            return new IPProfile(in);
                        }
                        return (IPProfile) PatchProxy.accessDispatch(new Object[]{in},
                                this,
                                changeQuickRedirect,
                                false,
                                "138a1c5504c2d007ac132bd4d6381246");
                    }

                    @Override
                    public IPProfile[] newArray(int size) {
                        return new IPProfile[size];
                    }
                };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (!PatchProxy.isSupport(new Object[]{dest, Integer.valueOf(flags)},
                    this,
                    changeQuickRedirect,
                    false,
                    "73ba65b8c58ffa228ee1c880afa2c7d2",
                    4611686018427387904L)) {
                // writeString also accepts null, which the constructor reads back as null.
                dest.writeString(this.isp);
            } else {
                PatchProxy.accessDispatch(new Object[]{dest, Integer.valueOf(flags)},
                        this,
                        changeQuickRedirect,
                        false,
                        "73ba65b8c58ffa228ee1c880afa2c7d2");
            }
        }

        public String getIsp() {
            return isp;
        }

        public void setIsp(final String isp) {
            this.isp = isp;
        }

        @Override
        public String toString() {
            if (!PatchProxy.isSupport(new Object[0],
                    this,
                    changeQuickRedirect,
                    false,
                    "b0fbd0f1e5b19c6028e7907a19f76daa",
                    4611686018427387904L)) {
                // Yields e.g. IPProfile{isp=''} while isp holds its empty default.
                return "IPProfile{" + "isp='" + isp + '\'' + '}';
            }
            return (String) PatchProxy.accessDispatch(new Object[0],
                    this,
                    changeQuickRedirect,
                    false,
                    "b0fbd0f1e5b19c6028e7907a19f76daa");
        }
    }
}
