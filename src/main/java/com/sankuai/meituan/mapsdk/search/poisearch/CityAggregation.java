/*
 * Holds one aggregation of POI results, which TextPoiResult carries as cityAggs: a name plus a
 * list of CityBucket entries, each pairing a city name with its result count. Both classes are
 * Parcelable. Each writes its fields to a Parcel in a fixed order, and its Parcel constructor
 * reads them back in that same order. Each CREATOR simply wraps that constructor. The Parcel
 * constructors, writeToParcel, createFromParcel and toString first ask PatchProxy whether a
 * replacement is registered, and if one is, they hand the call over instead of running their own
 * body. Gson's @SerializedName maps the JSON key doc_count onto CityBucket.count.
 */
package com.sankuai.meituan.mapsdk.search.poisearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class CityAggregation implements Parcelable {

    /**
     * Static slot passed to every PatchProxy call in the outer class. CityBucket and each CREATOR
     * declare their own slot.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 聚合项的名字
     */
    private String name;

    /**
     * 子项
     */
    private List<CityBucket> buckets;

    /**
     * No special objects such as file descriptors are written, so the content flags are 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel. It must read exactly what that
     * method writes, in the same order, or every later read from the Parcel is misaligned.
     */
    public CityAggregation(Parcel parcel) {
        // If a replacement is registered, it receives the call and this constructor returns early,
        // leaving name and buckets null.
        if (PatchProxy.isSupport(new Object[]{parcel}, this,
                changeQuickRedirect, false, "674553658195c34db3431b9b1e40de22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect,
                    false, "674553658195c34db3431b9b1e40de22");
            return;
        }
        // Name first, then buckets, mirroring writeToParcel.
        name = parcel.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        // Otherwise each element is rebuilt through CityBucket.CREATOR.
        buckets = parcel.createTypedArrayList(CityBucket.CREATOR);
    }

    /**
     * Flattens name and then buckets. The flags argument is only forwarded to PatchProxy and is
     * not used by the body below.
     */
    public void writeToParcel(final Parcel parcel, final int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, flags}, this,
                changeQuickRedirect, false, "33c6d1f35f90809ff72a9ba1c3739f01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcel, flags}, this,
                    changeQuickRedirect, false, "33c6d1f35f90809ff72a9ba1c3739f01");
            return;
        }
        parcel.writeString(name);
        // Each bucket writes itself through CityBucket.writeToParcel. A null list is written as a
        // -1 length marker.
        parcel.writeTypedList(buckets);
    }

    /**
     * Factory Android uses to rebuild CityAggregation objects and arrays from a Parcel. It
     * delegates to the Parcel constructor.
     */
    public static final Creator<CityAggregation> CREATOR = new Creator<CityAggregation>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CityAggregation createFromParcel(final Parcel in) {
            // Unlike the constructor's guard, this one returns whatever object the replacement
            // builds.
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect,
                    false, "cb91b25d2096b79bf33691e66e4f6523", 4611686018427387904L)) {
                return (CityAggregation) PatchProxy.accessDispatch(new Object[]{in}, this,
                        changeQuickRedirect, false, "cb91b25d2096b79bf33691e66e4f6523");
            }
            return new CityAggregation(in);
        }

        @Override
        public CityAggregation[] newArray(final int size) {
            // Returns an array of nulls for the caller to fill.
            return new CityAggregation[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBucket> getBuckets() {
        return buckets;
    }

    public void setBuckets(List<CityBucket> buckets) {
        this.buckets = buckets;
    }

    /**
     * For name "city" and an empty ArrayList, this yields CityAggregation{name='city',
     * buckets=[]}. Each bucket prints through CityBucket.toString.
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                false, "67c312443f02204a352a9e184b979f2f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, "67c312443f02204a352a9e184b979f2f");
        }
        return "CityAggregation{" +
                "name='" + name + '\'' +
                ", buckets=" + buckets +
                '}';
    }

    /**
     * One city entry of an aggregation: the city name and how many results fall under it. It is
     * parcelled as a string followed by an int.
     */
    public static class CityBucket implements Parcelable {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 城市名
         */
        private String city;

        /**
         * 子项下结果个数
         */
        @SerializedName("doc_count")
        private int count;

        public int describeContents() {
            return 0;
        }

        /**
         * Reads city and then count, matching writeToParcel. If a replacement takes over, city
         * stays null and count stays 0.
         */
        public CityBucket(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this,
                    changeQuickRedirect, false, "7cd119ebdd07160910ff585f97b3cf41", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect,
                        false, "7cd119ebdd07160910ff585f97b3cf41");
                return;
            }
            city = parcel.readString();
            count = parcel.readInt();
        }

        public void writeToParcel(final Parcel parcel, final int flags) {
            if (PatchProxy.isSupport(new Object[]{parcel, flags}, this,
                    changeQuickRedirect, false, "61049f0e4026ae219c147e9545f787a2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{parcel, flags}, this,
                        changeQuickRedirect, false, "61049f0e4026ae219c147e9545f787a2");
                return;
            }
            // Keep the order city then count, so it matches the Parcel constructor.
            parcel.writeString(city);
            parcel.writeInt(count);
        }

        public static final Creator<CityBucket> CREATOR = new Creator<CityBucket>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public CityBucket createFromParcel(final Parcel in) {
                // Same guard as the outer CREATOR: a replacement's result is returned as is.
                if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect,
                        false, "f1a35603f92775bbc5354b1950829ddc", 4611686018427387904L)) {
                    return (CityBucket) PatchProxy.accessDispatch(new Object[]{in}, this,
                            changeQuickRedirect, false, "f1a35603f92775bbc5354b1950829ddc");
                }
                return new CityBucket(in);
            }

            @Override
            public CityBucket[] newArray(final int size) {
                return new CityBucket[size];
            }
        };

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * For city "Beijing" and count 3, this yields CityBucket{city='Beijing', count=3}.
         */
        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                    false, "a98581c75080515f9454621b67f544a3", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                        false, "a98581c75080515f9454621b67f544a3");

            }
            return "CityBucket{" +
                    "city='" + city + '\'' +
                    ", count=" + count +
                    '}';
        }
    }
}
