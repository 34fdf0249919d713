/*
 * Carries one driving route and can be filled by Gson from JSON or moved through an Android
 * Parcel. It holds the endpoints, polyline, strategy, cost, distance, duration, a traffic-light
 * count and nested lists of DrivingStep and DrivingTmc. Parceling nests: writeTypedList hands each
 * step and traffic segment to its own writeToParcel, and the Parcel constructor rebuilds them
 * through DrivingStep.CREATOR and DrivingTmc.CREATOR. The Parcel layout differs from the field
 * declaration order, so writeToParcel and the Parcel constructor must be kept in step with each
 * other rather than with the fields. Methods with bodies first let a Robust patch take the call.
 */
package com.sankuai.meituan.mapsdk.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * A driving route with its steps, traffic segments, cost, distance and duration.
 */

public class DrivingRoute implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson reads the JSON key end_point into this field. Fields without the annotation use keys
     * from the Gson instance's naming policy.
     */
    @SerializedName("end_point")
    private String endPoint;
    @SerializedName("start_point")
    private String startPoint;

    private List<DrivingStep> steps;
    private List<DrivingTmc> tmcs;
    private int cost;
    private String strategy;
    private String polyline;
    private double duration;
    private double distance;


    /**
     * Last value in the Parcel layout, after both nested lists.
     */
    private int trafficLights;

    public DrivingRoute() {
    }

    /**
     * Reads endPoint, startPoint, distance, duration, polyline, strategy, cost, steps, tmcs and
     * trafficLights, exactly as writeToParcel writes them.
     */
    public DrivingRoute(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch handles construction, the reads below are skipped and the patch alone decides
        // what is taken from the Parcel.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d35966e00ce0124009374c69d3d30d59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d35966e00ce0124009374c69d3d30d59");
            return;
        }
        this.endPoint = in.readString();
        this.startPoint = in.readString();
        this.distance = in.readDouble();
        this.duration = in.readDouble();
        this.polyline = in.readString();
        this.strategy = in.readString();
        this.cost = in.readInt();
        // Each element is rebuilt by DrivingStep.CREATOR from what DrivingStep.writeToParcel
        // wrote. A list written as null reads back as null.
        this.steps = in.createTypedArrayList(DrivingStep.CREATOR);
        this.tmcs = in.createTypedArrayList(DrivingTmc.CREATOR);
        this.trafficLights = in.readInt();
    }


    /**
     * Android finds this factory by its public static name CREATOR when unparceling a
     * DrivingRoute. It has its own redirect slot, separate from the outer class's.
     */
    public static final Creator<DrivingRoute> CREATOR = new Creator<DrivingRoute>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public DrivingRoute createFromParcel(Parcel source) {
            Object[] objArr = {source};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6ff3b70d6eaf0b2eccf97dc026414ba8", 4611686018427387904L)) {
                return (DrivingRoute) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6ff3b70d6eaf0b2eccf97dc026414ba8");
            }
            return new DrivingRoute(source);
        }

        @Override
        public DrivingRoute[] newArray(int size) {
            return new DrivingRoute[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Route description
     *
     * @return description of the route
     */
    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27ff3a571e2f5b3aa2ec204911048725", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27ff3a571e2f5b3aa2ec204911048725");
        }
        // The lists print through each element's toString, so this output nests every step and
        // traffic segment.
        return "DrivingRoute{" +
                "steps=" + steps +
                ",tmcs=" + tmcs +
                ", cost=" + cost +
                ", strategy='" + strategy + '\'' +
                ", polyline='" + polyline + '\'' +
                ", duration=" + duration +
                ", distance=" + distance +
                ", startPoint='" + startPoint + '\'' +
                ", endPoint='" + endPoint + "'" +
                "traffic_lights=" + trafficLights +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is only passed to a patch; the writes below do not depend on it.
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1bc1b070baa73c1c965d2692db9149c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1bc1b070baa73c1c965d2692db9149c3");
            return;
        }
        dest.writeString(this.endPoint);
        dest.writeString(this.startPoint);
        // distance precedes duration here even though it is declared after it. Both are doubles,
        // so swapping them on one side only would silently exchange the values: a route written
        // with distance 1200.0 and duration 300.0 would read back with distance 300.0.
        dest.writeDouble(this.distance);
        dest.writeDouble(this.duration);
        dest.writeString(this.polyline);
        dest.writeString(this.strategy);
        dest.writeInt(this.cost);
        dest.writeTypedList(this.steps);
        dest.writeTypedList(this.tmcs);
        dest.writeInt(this.trafficLights);
    }
}
