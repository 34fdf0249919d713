/*
 * Describes one public transit plan: its total cost, distance, duration and walking distance, plus
 * the ordered list of TransitSegment legs that make up the trip. Gson fills the fields from JSON,
 * using the annotated keys walk_distance and segments. For Parcel transfer, writeToParcel writes
 * distance, walkDistance, duration, cost and then the segment list, and the Parcel constructor
 * reads them back in that same order. The segment list is rebuilt through TransitSegment.CREATOR,
 * so each leg goes through TransitSegment's own parcel code. As in the other route types, each
 * guarded method may be handed to PatchProxy.accessDispatch instead of running its body.
 */
package com.sankuai.meituan.mapsdk.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 公交路线详情
 */
public class Transit implements Parcelable {

    /**
     * 整条路径的花费 e.g. 4
     */
    private double cost;

    /**
     * 整条路径的长度 e.g. 6600
     */
    private int distance;

    /**
     * 整条路径总时间 e.g. 2400
     */
    private int duration;

    /**
     * 整条路径中的步行距离 e.g. 1000
     */
    @SerializedName("walk_distance")
    private int walkDistance;

    /**
     * 换乘信息
     */
    @SerializedName("segments")
    private List<TransitSegment> transitSegments;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ebde256ad1246b80c7670d9b3a380df", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ebde256ad1246b80c7670d9b3a380df");
        }
        // The field order here differs from the declaration order. It follows the parcel order,
        // with distance first.
        return "Transit{" +
                "distance=" + distance +
                ", walkDistance=" + walkDistance +
                ", duration=" + duration +
                ", cost=" + cost +
                ", transitSegments=" + transitSegments +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "fc564438d63fefd4d8a1616b82b1eae2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "fc564438d63fefd4d8a1616b82b1eae2");
            return;
        }
        // The parcel order differs from the declaration order: distance, walkDistance, duration,
        // cost, segments. The constructor below must mirror it exactly, or the ints and the double
        // would be read into the wrong fields.
        dest.writeInt(this.distance);
        dest.writeInt(this.walkDistance);
        dest.writeInt(this.duration);
        dest.writeDouble(this.cost);
        // writeTypedList records the list size and then each element's own writeToParcel output; a
        // null list is written as size -1.
        dest.writeTypedList(this.transitSegments);
    }

    public Transit() {
    }

    public Transit(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "fc725adf2441c47eede5e6a58218e8e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "fc725adf2441c47eede5e6a58218e8e1");
            return;
        }
        this.distance = in.readInt();
        this.walkDistance = in.readInt();
        this.duration = in.readInt();
        this.cost = in.readDouble();
        // createTypedArrayList reads the size written above and calls TransitSegment.CREATOR once
        // per element; a size of -1 gives back null, so a null list survives the round trip as
        // null.
        this.transitSegments = in.createTypedArrayList(TransitSegment.CREATOR);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator<Transit> CREATOR = new Parcelable.Creator<Transit>() {
        // This field shadows the outer changeQuickRedirect for createFromParcel.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Transit createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source},
                    this, changeQuickRedirect, false, "b1775fe6446422f46a6972060064143d",
                    4611686018427387904L)) {
                return (Transit) PatchProxy.accessDispatch(new Object[]{source},
                        this, changeQuickRedirect, false, "b1775fe6446422f46a6972060064143d");
            }
            return new Transit(source);
        }

        @Override
        public Transit[] newArray(int size) {
            return new Transit[size];
        }
    };
}
