/*
 * Holds one riding route from route planning: the endpoints and the full path as encoded text, the
 * total distance and duration, and a list of Step segments, and carries all of it between Android
 * components through a Parcel. writeToParcel and the Parcel constructor handle the same six fields
 * in the same order, so both must change together. The decoded LatLngPoint values are lazy caches
 * that the getters fill through LatLngCodec and that the matching setters clear. Each method that
 * checks PatchProxy first lets an installed hot patch run in its place and return the patch's
 * result.
 */
package com.sankuai.meituan.mapsdk.search.routeplan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.internal.LatLngCodec;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

import java.util.ArrayList;
import java.util.List;

public final class RidingRoute implements Parcelable {
    // Robust hot-patch hook; a non-null redirect lets a patch replace a method body.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Endpoint stored as text; getOrigin decodes it with LatLngCodec.parsePoint, so it must be in
     * a form that codec accepts.
     */
    private String origin;
    private String destination;
    private double distance;
    private double duration;
    /**
     * Encoded path text. This string is what gets parcelled and printed, while getPolyline hands
     * out the decoded point list.
     */
    private String polyline;
    private List<Step> steps;
    /**
     * Decoded caches for origin, destination and polyline, where null means not decoded yet or the
     * last decode gave null. They are not written to the Parcel, so a route rebuilt from a Parcel
     * starts with all three null and decodes again on first access.
     */
    private LatLngPoint originPoint;
    private LatLngPoint destPoint;
    private List<LatLngPoint> latLngPoints;


    public RidingRoute(Parcel parcel) {
        Object[] os = {parcel};
        ChangeQuickRedirect changeQuickRedirect = RidingRoute.changeQuickRedirect;
        // When a hot patch is installed for this constructor, it runs instead and none of the
        // reads below happen.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "638a732cd28213e3b627fa449c1f33c4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "638a732cd28213e3b627fa449c1f33c4");
            return;
        }
        // The read order must match writeToParcel exactly: string, string, double, double, string,
        // then the typed Step list. If one read is out of place, every later read shifts and gets
        // the wrong bytes.
        this.origin = parcel.readString();
        this.destination = parcel.readString();
        this.distance = parcel.readDouble();
        this.duration = parcel.readDouble();
        this.polyline = parcel.readString();
        // createTypedArrayList builds each element through Step.CREATOR. A null steps list written
        // by writeTypedList comes back as null here, not as an empty list.
        this.steps = parcel.createTypedArrayList(Step.CREATOR);
    }

    /**
     * Parcelable requires a public static final field named CREATOR, and Android finds it by that
     * name to rebuild routes, so it must not be renamed.
     */
    public static final Creator<RidingRoute> CREATOR = new Creator<RidingRoute>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RidingRoute createFromParcel(Parcel parcel) {
            Object[] os = {parcel};
            ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "2d9fd7fafd2cea25136fa9cb19b57fb9",
                    4611686018427387904L)) {
                return (RidingRoute) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false,
                        "2d9fd7fafd2cea25136fa9cb19b57fb9");
            }
            return new RidingRoute(parcel);
        }

        @Override
        public RidingRoute[] newArray(int i) {
            return new RidingRoute[i];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The int flag is boxed so it can go into the Object array that PatchProxy receives.
        Object[] os = {parcel, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = RidingRoute.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "1a0ec72366caf48962a251713a34b580",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "1a0ec72366caf48962a251713a34b580");
            return;
        }
        // Only the six source fields are written. The decoded caches are left out and rebuilt on
        // demand by the getters on the receiving side.
        parcel.writeString(this.origin);
        parcel.writeString(this.destination);
        parcel.writeDouble(this.distance);
        parcel.writeDouble(this.duration);
        parcel.writeString(this.polyline);
        // writeTypedList writes each Step through Step.writeToParcel, and the constructor reads
        // the list back with Step.CREATOR.
        parcel.writeTypedList(this.steps);
    }

    @Override
    public int describeContents() {
        // Zero reports that nothing in the Parcel needs special handling, such as file
        // descriptors.
        return 0;
    }

    /**
     * Returns the decoded point rather than the text that setOrigin takes, so the getter and the
     * setter use different types.
     */
    public LatLngPoint getOrigin() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RidingRoute.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "724e4b1645e601c48ae4cdceb85d574e",
                4611686018427387904L)) {
            return (LatLngPoint) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "724e4b1645e601c48ae4cdceb85d574e");
        }
        // Parsed once, then the cached point is returned. If parsePoint gives null, nothing is
        // cached and the next call parses again. setOrigin clears the cached point.
        if (originPoint == null) {
            originPoint = LatLngCodec.parsePoint(origin);
        }
        return originPoint;
    }

    /**
     * Clearing originPoint keeps getOrigin in step with the new text; without it, the point
     * decoded from the old text would keep being returned.
     */
    public void setOrigin(String origin) {
        this.origin = origin;
        this.originPoint = null;
    }

    public LatLngPoint getDestination() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RidingRoute.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b73ec6ca24a79e607238d05257c62d40",
                4611686018427387904L)) {
            return (LatLngPoint) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "b73ec6ca24a79e607238d05257c62d40");
        }
        // Same caching rule as getOrigin: a null parse retries next time, and setDestination
        // clears the cached point.
        if (destPoint == null) {
            destPoint = LatLngCodec.parsePoint(destination);
        }
        return destPoint;
    }

    /**
     * Clears destPoint for the same reason setOrigin clears originPoint.
     */
    public void setDestination(String destination) {
        this.destination = destination;
        this.destPoint = null;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        Object[] os = {new Double(distance)};
        ChangeQuickRedirect changeQuickRedirect = RidingRoute.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "8cd474ef5e5d823b2d643c9f15bed6e8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "8cd474ef5e5d823b2d643c9f15bed6e8");
            return;
        }
        this.distance = distance;
    }

    public double getDuration() {
        return duration;
    }

    /**
     * Takes an int that widens into the double field, so 90 is stored and later returned by
     * getDuration as 90.0.
     */
    public void setDuration(int duration) {
        Object[] os = {new Integer(duration)};
        ChangeQuickRedirect changeQuickRedirect = RidingRoute.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "98ac2fe818b94b0ac88facdb0fbcb4b1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "98ac2fe818b94b0ac88facdb0fbcb4b1");
            return;
        }
        this.duration = duration;
    }

    /**
     * If parsePoints returns null, nothing is cached and each later call decodes again.
     */
    public List<LatLngPoint> getPolyline() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RidingRoute.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7d568f1a0ab5bdb6945c223600cde4cd",
                4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "7d568f1a0ab5bdb6945c223600cde4cd");
        }
        // Decoded once from the encoded polyline and the same list instance is returned
        // afterwards, so callers share it. setPolyline clears it.
        if (latLngPoints == null) {
            latLngPoints = LatLngCodec.parsePoints(polyline);
        }
        return latLngPoints;
    }

    /**
     * Clearing latLngPoints makes the next getPolyline call decode the new text instead of
     * returning the old list.
     */
    public void setPolyline(String polyline) {
        this.polyline = polyline;
        this.latLngPoints = null;
    }

    /**
     * Returns the stored list itself, not a copy. After unparcelling, it is the list built by
     * createTypedArrayList.
     */
    public List<Step> getSteps() {
        return steps;
    }

    public void setSteps(List<Step> steps) {
        this.steps = steps;
    }

    @Override
    public String toString() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RidingRoute.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f88bd5e242e6c903ef0e733e52ee8b44",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "f88bd5e242e6c903ef0e733e52ee8b44");
        }
        // Prints the raw origin, destination and polyline text, not the cached points, so calling
        // it never starts a decode.
        return "RidingRoute{" +
                "origin='" + origin + '\'' +
                ", destination='" + destination + '\'' +
                ", distance=" + distance +
                ", duration=" + duration +
                ", polyline='" + polyline + '\'' +
                ", steps=" + steps +
                '}';
    }

    public static class Step implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String instruction;
        @SerializedName("road_name")
        private String roadName;
        @SerializedName("type")
        private List<Integer> types;
        private double distance;
        private double duration;
        @SerializedName("polyline_idx")
        private int polylineIndex;
        @SerializedName("point_cnt")
        private int pointCount;
        private String action;
        @SerializedName("assistant_action")
        private String assistAction;

        public Step(Parcel parcel) {
            Object[] os = {parcel};
            ChangeQuickRedirect changeQuickRedirect = Step.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "1ffece7a10914c2953d9c2aa23466364",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "1ffece7a10914c2953d9c2aa23466364");
                return;
            }
            // The list must exist before readList, because readList adds into a given list. If a
            // null types list was written, readList adds nothing, so the field comes back as an
            // empty list rather than null.
            this.types = new ArrayList<>();
            // The order must match Step.writeToParcel: string, string, list, double, double, int,
            // int, string, string.
            this.instruction = parcel.readString();
            this.roadName = parcel.readString();
            // Integer's class loader is passed so readList can rebuild each element it reads.
            parcel.readList(types, Integer.class.getClassLoader());
            this.distance = parcel.readDouble();
            this.duration = parcel.readDouble();
            this.polylineIndex = parcel.readInt();
            this.pointCount = parcel.readInt();
            this.action = parcel.readString();
            this.assistAction = parcel.readString();
        }

        /**
         * Used by RidingRoute's constructor through createTypedArrayList. Like
         * RidingRoute.CREATOR, it must stay public, static and named CREATOR.
         */
        public static final Creator<Step> CREATOR = new Creator<Step>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Step createFromParcel(Parcel parcel) {
                Object[] os = {parcel};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "91274be1428df49d00ef89d5b7c2ce25",
                        4611686018427387904L)) {
                    return (Step) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false,
                            "91274be1428df49d00ef89d5b7c2ce25");
                }
                return new Step(parcel);
            }

            @Override
            public Step[] newArray(int i) {
                return new Step[i];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The flag is boxed for the PatchProxy argument array, the same way as in
            // RidingRoute.writeToParcel.
            Object[] os = {parcel, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect = Step.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9f2a996e2268d357eac42cef91c2e470",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "9f2a996e2268d357eac42cef91c2e470");
                return;
            }
            parcel.writeString(this.instruction);
            parcel.writeString(this.roadName);
            // writeList tags each element with its type so that readList can restore it as an
            // Integer.
            parcel.writeList(this.types);
            parcel.writeDouble(this.distance);
            parcel.writeDouble(this.duration);
            parcel.writeInt(this.polylineIndex);
            parcel.writeInt(this.pointCount);
            parcel.writeString(this.action);
            parcel.writeString(this.assistAction);
        }

        public String getInstruction() {
            return instruction;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        public String getRoadName() {
            return roadName;
        }

        public void setRoadName(String roadName) {
            this.roadName = roadName;
        }

        public List<Integer> getTypes() {
            return types;
        }

        /**
         * Stores the given list as is; a null set here is written as a null list and read back as
         * an empty one.
         */
        public void setTypes(List<Integer> types) {
            this.types = types;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            Object[] os = {new Double(distance)};
            ChangeQuickRedirect changeQuickRedirect = Step.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "742e5251087ebf081067995fc4d7ae07",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "742e5251087ebf081067995fc4d7ae07");
                return;
            }
            this.distance = distance;
        }

        public double getDuration() {
            return duration;
        }

        /**
         * Unlike RidingRoute.setDuration, this takes a double directly.
         */
        public void setDuration(double duration) {
            Object[] os = {new Double(duration)};
            ChangeQuickRedirect changeQuickRedirect = Step.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c2dfd88b02147be5232ca842d9b30dc9",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c2dfd88b02147be5232ca842d9b30dc9");
                return;
            }
            this.duration = duration;
        }

        public int getPolylineIndex() {
            return polylineIndex;
        }

        public void setPolylineIndex(int polylineIndex) {
            this.polylineIndex = polylineIndex;
        }

        public int getPointCount() {
            return pointCount;
        }

        public void setPointCount(int pointCount) {
            this.pointCount = pointCount;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getAssistAction() {
            return assistAction;
        }

        public void setAssistAction(String assistAction) {
            this.assistAction = assistAction;
        }

        @Override
        public String toString() {
            Object[] os = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Step.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "75d1ee2cb9427df731834ebda29a98e3",
                    4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                        "75d1ee2cb9427df731834ebda29a98e3");
            }
            // Lists every field, including the nested types list through the list's own toString.
            return "Step{" +
                    "instruction='" + instruction + '\'' +
                    ", roadName='" + roadName + '\'' +
                    ", types=" + types +
                    ", distance=" + distance +
                    ", duration=" + duration +
                    ", polylineIndex=" + polylineIndex +
                    ", pointCount=" + pointCount +
                    ", action='" + action + '\'' +
                    ", assistAction='" + assistAction + '\'' +
                    '}';
        }
    }
}
