/*
 * Describes one traffic segment of a driving route: a point count plus distance, level, polyline,
 * speed and polyline index, all but the count held as strings. DrivingRoute parcels a list of
 * these in tmcs and rebuilds each one through CREATOR and the Parcel constructor. The constructor
 * reads the six values in the order writeToParcel writes them. Methods with bodies first let a
 * Robust patch take the call.
 */
package com.sankuai.meituan.mapsdk.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 驾车规划查询信息
 */
public class DrivingTmc implements Parcelable {
    /**
     * Redirect slot the PatchProxy consults; guarded methods read it once into a local.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * pointCount is the only int here. It leads the Parcel layout and is followed by five strings.
     */
    private int pointCount;
    private String distance;
    private String level;
    private String polyline;
    private String speed;

    private String polylineIdx;

    public DrivingTmc() {
    }

    public DrivingTmc(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles construction, the six reads below are skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10a17e77d3239e2c1d5a1cd785a9b3ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10a17e77d3239e2c1d5a1cd785a9b3ae");
            return;
        }
        // Order must match writeToParcel: pointCount, distance, level, polyline, speed,
        // polylineIdx.
        this.pointCount = in.readInt();
        this.distance = in.readString();
        this.level = in.readString();
        this.polyline = in.readString();
        this.speed = in.readString();
        this.polylineIdx = in.readString();
    }

    /**
     * Factory used by DrivingRoute through createTypedArrayList to rebuild each traffic segment.
     */
    public static final Creator<DrivingTmc> CREATOR = new Creator<DrivingTmc>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public DrivingTmc createFromParcel(Parcel source) {
            Object[] objArr = {source};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e2e794a46df68518b504c6b97b3b263d", 4611686018427387904L)) {
                return (DrivingTmc) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e2e794a46df68518b504c6b97b3b263d");
            }
            return new DrivingTmc(source);
        }

        @Override
        public DrivingTmc[] newArray(int size) {
            return new DrivingTmc[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Traffic segment description
     *
     * @return description of the traffic segment
     */
    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bdd94bc43f8edc5338016d5cec8559e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5bdd94bc43f8edc5338016d5cec8559e");
        }
        // The labels point_cnt and polyline_idx differ from the field names pointCount and
        // polylineIdx.
        return "DrivingTmc{" +
                "point_cnt=" + pointCount +
                ", distance='" + distance + '\'' +
                ", level='" + level + '\'' +
                ", polyline='" + polyline + '\'' +
                ", speed='" + speed + '\'' +
                ", polyline_idx='" + polylineIdx + "'}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3461b19638de4e8fdb29f6016827f098", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3461b19638de4e8fdb29f6016827f098");
            return;
        }
        // Writing pointCount first keeps the int where the constructor's readInt expects it.
        // Moving it would make the constructor take a string's bytes as the count and shift every
        // later string.
        dest.writeInt(this.pointCount);
        dest.writeString(this.distance);
        dest.writeString(this.level);
        dest.writeString(this.polyline);
        dest.writeString(this.speed);
        dest.writeString(this.polylineIdx);
    }


}
