/*
 * Carries one riding route (endpoints, polyline, distance, duration and a list of RidingStep) and
 * can be filled by Gson from JSON or moved through an Android Parcel. writeToParcel writes six
 * values, with steps last through writeTypedList so that each RidingStep writes itself. The Parcel
 * constructor reads them back in the same order, rebuilding the steps with RidingStep.CREATOR.
 * Methods with bodies first let a Robust patch take the call.
 */
package com.sankuai.meituan.mapsdk.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 骑行查询结果
 */
public class RidingRoute implements Parcelable {
    /**
     * Redirect slot the PatchProxy consults; guarded methods read it once into a local.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson reads the JSON key end_point here, and start_point below. The other fields use the Gson
     * instance's naming policy.
     */
    @SerializedName("end_point")
    private String endPoint;
    @SerializedName("start_point")
    private String startPoint;

    private List<RidingStep> steps;
    private String polyline;
    private double duration;
    private double distance;

    public RidingRoute() {
    }

    /**
     * Reads endPoint, startPoint, distance, duration, polyline and steps, the order writeToParcel
     * uses.
     */
    public RidingRoute(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles construction, the reads below are skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f6ac784a627331a1663247eabb11ae6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f6ac784a627331a1663247eabb11ae6c");
            return;
        }
        this.endPoint = in.readString();
        this.startPoint = in.readString();
        this.distance = in.readDouble();
        this.duration = in.readDouble();
        this.polyline = in.readString();
        // steps is read last, so any value added after it must also be written after
        // writeTypedList.
        this.steps = in.createTypedArrayList(RidingStep.CREATOR);
    }


    /**
     * Android finds this factory by its public static name CREATOR when unparceling a RidingRoute.
     */
    public static final Creator<RidingRoute> CREATOR = new Creator<RidingRoute>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RidingRoute createFromParcel(Parcel source) {
            Object[] objArr = {source};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "56e646d52655b1fc7afeb16b563c8049", 4611686018427387904L)) {
                return (RidingRoute) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "56e646d52655b1fc7afeb16b563c8049");
            }
            return new RidingRoute(source);
        }

        @Override
        public RidingRoute[] newArray(int size) {
            return new RidingRoute[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * 路线描述
     *
     * @return 路径规划结果
     */
    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5414f19250ee916090237018a59c5d6c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5414f19250ee916090237018a59c5d6c");
        }
        // steps prints through each RidingStep's toString, nesting every step in the output.
        return "RidingRoute{" +
                "distance=" + distance +
                ", duration=" + duration +
                ", polyline='" + polyline + '\'' +
                ", steps=" + steps +
                ", startPoint='" + startPoint + '\'' +
                ", endPoint='" + endPoint + "'" +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is only passed to a patch; the writes below ignore it.
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c40b7c7ff81ebd4ebbe7a5ed5767e9c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c40b7c7ff81ebd4ebbe7a5ed5767e9c1");
            return;
        }
        // distance comes before duration, and both are doubles. Written as distance 800.0 and
        // duration 240.0 but read in reverse, they would swap without any error.
        dest.writeString(this.endPoint);
        dest.writeString(this.startPoint);
        dest.writeDouble(this.distance);
        dest.writeDouble(this.duration);
        dest.writeString(this.polyline);
        dest.writeTypedList(this.steps);
    }
}
