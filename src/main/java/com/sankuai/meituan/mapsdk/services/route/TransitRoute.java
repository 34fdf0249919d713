/*
 * Top-level result of a transit route query. It holds the start and end points as strings, a taxi
 * cost, and a list of alternative Transit plans. The object tree below it runs Transit, then
 * TransitSegment, then TransitRouteSegment, then TransitLine, then Station. Writing this object to
 * a Parcel therefore recurses through each of those types' writeToParcel. Reading it back recurses
 * through their CREATORs in the same nesting.
 */
package com.sankuai.meituan.mapsdk.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TransitRoute implements Parcelable {

    /**
     * 起始点
     */
    @SerializedName("start_point")
    private String startPoint;

    /**
     * 终点
     */
    @SerializedName("end_point")
    private String endPoint;

    /**
     * 打车费用
     */
    @SerializedName("taxi_cost")
    private double taxiCost;

    /**
     * No SerializedName here, so Gson fills this list from a JSON key named transits; each element
     * is one complete alternative plan.
     */
    private List<Transit> transits;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "73c5846e0f0ae855ddd805cac89501fa", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "73c5846e0f0ae855ddd805cac89501fa");
        }
        // This prints the fields in parcel order, which is the reverse of declaration order.
        return "TransitRoute{" +
                "taxiCost=" + taxiCost +
                ", transits=" + transits +
                ", endPoint='" + endPoint + '\'' +
                ", startPoint='" + startPoint + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "a3f6545777a17dd04223b9638e57340e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "a3f6545777a17dd04223b9638e57340e");
            return;
        }
        // The sequence is taxiCost, transits, endPoint, startPoint, which reverses the declaration
        // order. The constructor reads endPoint before startPoint to match, and swapping just one
        // side would exchange the two strings.
        dest.writeDouble(this.taxiCost);
        dest.writeTypedList(this.transits);
        dest.writeString(this.endPoint);
        dest.writeString(this.startPoint);
    }

    public TransitRoute() {
    }

    public TransitRoute(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "63deb74d336c20fff33bef9735ebb0c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "63deb74d336c20fff33bef9735ebb0c0");
            return;
        }
        this.taxiCost = in.readDouble();
        // Each Transit in turn rebuilds its own segment list, so this single call restores the
        // whole nested plan.
        this.transits = in.createTypedArrayList(Transit.CREATOR);
        this.endPoint = in.readString();
        this.startPoint = in.readString();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator<TransitRoute> CREATOR = new Parcelable.Creator<TransitRoute>() {
        // This field shadows TransitRoute.changeQuickRedirect inside the creator.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TransitRoute createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source},
                    this, changeQuickRedirect, false, "19e9ac1ccfe59e154abe414741027117",
                    4611686018427387904L)) {
                return (TransitRoute) PatchProxy.accessDispatch(new Object[]{source},
                        this, changeQuickRedirect, false, "19e9ac1ccfe59e154abe414741027117");
            }
            return new TransitRoute(source);
        }

        @Override
        public TransitRoute[] newArray(int size) {
            return new TransitRoute[size];
        }
    };
}
