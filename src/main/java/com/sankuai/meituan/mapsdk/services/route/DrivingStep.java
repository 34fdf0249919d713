/*
 * Holds one step of a driving route. It carries the instruction, orientation, road, polyline,
 * action and assistant-action strings, plus distance, duration, cost and traffic numbers. It is
 * the element type that DrivingRoute parcels in its steps list, so writeToParcel and the Parcel
 * constructor here must agree on the ten-value order, or every later step and the rest of the
 * route are misread. Gson can also fill it from JSON, with assistant_action mapped by annotation.
 * Methods with bodies first let a Robust patch take the call.
 */
package com.sankuai.meituan.mapsdk.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 驾车规划Step结果
 */
public class DrivingStep implements Parcelable {
    /**
     * Redirect slot the PatchProxy consults; each guarded method copies it into a local before
     * checking and dispatching.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String instruction;
    private double duration;
    private String orientation;
    private String road;
    private String polyline;
    private int cost;
    /**
     * traffic is parceled as an int directly after cost.
     */
    private int traffic;
    private String action;
    private double distance;

    /**
     * Gson maps the JSON key assistant_action here. The other fields rely on the Gson instance's
     * naming policy.
     */
    @SerializedName("assistant_action")
    private String assistantAction;

    public DrivingStep() {
    }

    /**
     * Reads the ten values in writeToParcel's order. Because DrivingRoute reads its steps back to
     * back, one mismatch here also misreads every following step and the route fields after the
     * list.
     */
    public DrivingStep(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles construction, none of the reads below run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3bfd58c4a7c7c48e385262711f48075c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3bfd58c4a7c7c48e385262711f48075c");
            return;
        }
        this.instruction = in.readString();
        this.orientation = in.readString();
        this.road = in.readString();
        this.distance = in.readDouble();
        this.duration = in.readDouble();
        this.polyline = in.readString();
        this.cost = in.readInt();
        this.traffic = in.readInt();
        this.action = in.readString();
        this.assistantAction = in.readString();
    }

    /**
     * Factory used by DrivingRoute through createTypedArrayList to rebuild each step.
     */
    public static final Creator<DrivingStep> CREATOR = new Creator<DrivingStep>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public DrivingStep createFromParcel(Parcel source) {
            Object[] objArr = {source};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "224229d267bb0961052ff185361fa90a", 4611686018427387904L)) {
                return (DrivingStep) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "224229d267bb0961052ff185361fa90a");
            }
            return new DrivingStep(source);
        }

        @Override
        public DrivingStep[] newArray(int size) {
            // Parcel uses this when reading arrays of this type; every slot starts as null.
            return new DrivingStep[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Step description
     *
     * @return description of the step
     */
    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "374430e781d1f5207ab4fdacd091de10", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "374430e781d1f5207ab4fdacd091de10");
        }
        // Strings are printed in quotes and numbers bare; a null field prints as null.
        return "DrivingStep{" +
                "instruction='" + instruction + '\'' +
                ", orientation='" + orientation + '\'' +
                ", road='" + road + '\'' +
                ", distance=" + distance +
                ", duration=" + duration +
                ", polyline='" + polyline + '\'' +
                ", cost=" + cost +
                ", traffic=" + traffic +
                ", action='" + action + '\'' +
                ", assistantAction='" + assistantAction + "'}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags only reaches a patch; the body writes the same values regardless.
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e72f67a6344920a75be5b48c0c28d839", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e72f67a6344920a75be5b48c0c28d839");
            return;
        }
        // Same order as the Parcel constructor. The doubles distance and duration come after road
        // and before polyline, not in declaration order.
        dest.writeString(this.instruction);
        dest.writeString(this.orientation);
        dest.writeString(this.road);
        dest.writeDouble(this.distance);
        dest.writeDouble(this.duration);
        dest.writeString(this.polyline);
        dest.writeInt(this.cost);
        dest.writeInt(this.traffic);
        dest.writeString(this.action);
        dest.writeString(this.assistantAction);
    }

}
