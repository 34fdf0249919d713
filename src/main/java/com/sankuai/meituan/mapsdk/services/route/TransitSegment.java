/*
 * Represents one leg of a Transit plan. It holds an int mode plus two optional parts: a
 * WalkingRoute for walking and a TransitRouteSegment for the lines ridden. Gson fills the parts
 * from the keys walking_route and transit_route. The parcel form writes mode and then each part
 * with writeParcelable, which records the class name, so either part may be null on both sides of
 * the round trip.
 */
package com.sankuai.meituan.mapsdk.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TransitSegment implements Parcelable {

    /**
     * 换乘段的方式
     */
    private int mode;

    /**
     * 换乘路段的步行线路
     */
    @SerializedName("walking_route")
    private WalkingRoute walkingRoute;

    /**
     * 公交换乘线路信息
     */
    @SerializedName("transit_route")
    private TransitRouteSegment transitRoute;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71f7ad104ee2aeece45ab6e8d5b5af89", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71f7ad104ee2aeece45ab6e8d5b5af89");
        }
        return "TransitSegment{" +
                "mode=" + mode +
                ", walkingRoute=" + walkingRoute +
                ", transitRoute=" + transitRoute +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "5c384bfa7120bcbc0674e6fa30f3e95e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "5c384bfa7120bcbc0674e6fa30f3e95e");
            return;
        }
        dest.writeInt(this.mode);
        // walkingRoute is written before transitRoute, and the constructor reads them in that
        // order. Because writeParcelable records each object's class name, a null part is stored
        // as a null marker rather than breaking the stream.
        dest.writeParcelable(this.walkingRoute, flags);
        dest.writeParcelable(this.transitRoute, flags);
    }

    public TransitSegment() {
    }

    public TransitSegment(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "0d511ec43b05c9cd8e44a56ca4b043a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "0d511ec43b05c9cd8e44a56ca4b043a1");
            return;
        }
        this.mode = in.readInt();
        // Each read passes the class loader of the expected type, so readParcelable can find that
        // class from the name stored in the stream.
        this.walkingRoute = in.readParcelable(WalkingRoute.class.getClassLoader());
        this.transitRoute = in.readParcelable(TransitRouteSegment.class.getClassLoader());
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator<TransitSegment> CREATOR = new Parcelable.Creator<TransitSegment>() {
        // This field shadows TransitSegment.changeQuickRedirect inside the creator.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TransitSegment createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source},
                    this, changeQuickRedirect, false, "370b544b48430fc087c9a7e2d3e3a54e",
                    4611686018427387904L)) {
                return (TransitSegment) PatchProxy.accessDispatch(new Object[]{source},
                        this, changeQuickRedirect, false, "370b544b48430fc087c9a7e2d3e3a54e");
            }
            return new TransitSegment(source);
        }

        @Override
        public TransitSegment[] newArray(int size) {
            // The array's slots start as null.
            return new TransitSegment[size];
        }
    };
}
