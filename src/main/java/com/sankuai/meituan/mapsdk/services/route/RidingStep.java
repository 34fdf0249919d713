/*
 * Holds one step of a riding route: instruction, orientation, road, polyline and action strings,
 * plus distance and duration. RidingRoute parcels a list of these, and the list's reader rebuilds
 * each one through CREATOR and the Parcel constructor. That constructor must read the seven values
 * in the exact order writeToParcel writes them, or later steps in the list are misread. Methods
 * with bodies first let a Robust patch take the call.
 */
package com.sankuai.meituan.mapsdk.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 骑行规划Step结果
 */
public class RidingStep implements Parcelable {
    /**
     * Redirect slot the PatchProxy consults; guarded methods read it once into a local.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * action is declared first but parceled last, after polyline.
     */
    private String action;
    private String instruction;
    private double duration;
    private String orientation;
    private String road;
    private String polyline;
    private double distance;

    public RidingStep() {
    }

    /**
     * Reads instruction, orientation, road, distance, duration, polyline and action, in
     * writeToParcel's order.
     */
    public RidingStep(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles construction, none of the reads below run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd112363ff11d67e663b9f060f0b897f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd112363ff11d67e663b9f060f0b897f");
            return;
        }
        this.instruction = in.readString();
        this.orientation = in.readString();
        this.road = in.readString();
        this.distance = in.readDouble();
        this.duration = in.readDouble();
        this.polyline = in.readString();
        this.action = in.readString();
    }

    /**
     * Factory used by RidingRoute through createTypedArrayList to rebuild each step.
     */
    public static final Creator<RidingStep> CREATOR = new Creator<RidingStep>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RidingStep createFromParcel(Parcel source) {
            Object[] objArr = {source};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2496b9a5d9a34b50b32cd345059df26a", 4611686018427387904L)) {
                return (RidingStep) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2496b9a5d9a34b50b32cd345059df26a");
            }
            return new RidingStep(source);
        }

        @Override
        public RidingStep[] newArray(int size) {
            return new RidingStep[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 路径规划Step描述
     *
     * @return 路径规划结果
     */
    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "132f374d588ea7a84ebc3082e9a49f29", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "132f374d588ea7a84ebc3082e9a49f29");
        }
        // Prints fields in Parcel order; strings are quoted, and null fields print as null.
        return "RidingStep{" +
                "instruction='" + instruction + '\'' +
                ", orientation='" + orientation + '\'' +
                ", road='" + road + '\'' +
                ", distance=" + distance +
                ", duration=" + duration +
                ", polyline='" + polyline + '\'' +
                ", action='" + action + "'" +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags only reaches a patch; the body writes the same values whatever it holds.
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c7e3e78ab2ed12a8e110f5e668dbe9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c7e3e78ab2ed12a8e110f5e668dbe9a");
            return;
        }
        // A null string is written as null and read back as null by readString in the constructor.
        dest.writeString(this.instruction);
        dest.writeString(this.orientation);
        dest.writeString(this.road);
        dest.writeDouble(this.distance);
        dest.writeDouble(this.duration);
        dest.writeString(this.polyline);
        dest.writeString(this.action);
    }
}
