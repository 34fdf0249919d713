/*
 * Holds one walking route (its endpoints, length, time, encoded path and list of steps) and
 * carries it across Android Parcels. Origin, destination and path are kept as raw strings.
 * getOrigin, getDestination and getPolyline decode them through LatLngCodec on first call and
 * cache the result, and the matching setters drop that cache so the next get decodes the new
 * string. The nested Step type carries the data for each step and is parceled inside the route as
 * a typed list. Each method that starts with a PatchProxy check runs its own body only when
 * PatchProxy.isSupport returns false.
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

public final class WalkingRoute implements Parcelable {
    /**
     * Static hook passed to every PatchProxy check in the outer class; Step declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Required by the Parcelable contract; createFromParcel hands off to the Parcel constructor,
     * which reads fields in the order writeToParcel wrote them.
     */
    public static final Creator<WalkingRoute> CREATOR = new Creator<WalkingRoute>() {
        @Override
        public WalkingRoute createFromParcel(Parcel in) {
            // When the check succeeds, the dispatched result is returned and no constructor runs.
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "5cafd9418ada0fd3adbfa800d4e45c9b", 4611686018427387904L)) {
                return (WalkingRoute)PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "5cafd9418ada0fd3adbfa800d4e45c9b");
            } else {
                return new WalkingRoute(in);
            }
        }

        @Override
        public WalkingRoute[] newArray(int size) {
            return new WalkingRoute[size];
        }
    };

    /**
     * Raw coordinate text; getOrigin turns it into a LatLngPoint through LatLngCodec.parsePoint.
     */
    private String origin;
    private String destination;
    private double distance;
    private double duration;
    private String polyline;
    private List<Step> steps;

    /**
     * Decoded caches for origin, destination and polyline; null means the value has not been
     * decoded yet, or was cleared by the matching setter.
     */
    private LatLngPoint originPoint;
    private LatLngPoint destPoint;
    private List<LatLngPoint> latLngPoints;

    /**
     * Reads the six values that writeToParcel writes, in the same order: two strings, two doubles,
     * a string, then the step list. Changing the order on only one side misaligns every later
     * read. If the patch path runs instead, every field keeps its default value.
     */
    public WalkingRoute(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "417cc8d2e71af14147349437c34e352e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "417cc8d2e71af14147349437c34e352e");
        } else {
            this.origin = in.readString();
            this.destination = in.readString();
            this.distance = in.readDouble();
            this.duration = in.readDouble();
            this.polyline = in.readString();
            // Pairs with writeTypedList in writeToParcel; each element is rebuilt by Step.CREATOR.
            this.steps = in.createTypedArrayList(Step.CREATOR);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, "0d77afb7a1ea649653afca46b3fd2047", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, "0d77afb7a1ea649653afca46b3fd2047");
        } else {
            // This order is the wire format that the Parcel constructor reads back, so a new field
            // must be added at the same position on both sides.
            dest.writeString(this.origin);
            dest.writeString(this.destination);
            dest.writeDouble(this.distance);
            dest.writeDouble(this.duration);
            dest.writeString(this.polyline);
            dest.writeTypedList(this.steps);
        }
    }

    /**
     * Decodes lazily: the first call parses origin and stores the point, and later calls return
     * that same object until setOrigin clears it. If parsePoint yields null, nothing is cached and
     * the next call parses again.
     */
    public LatLngPoint getOrigin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f470c92360f78102011862a34766fba", 4611686018427387904L)) {
            return (LatLngPoint)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f470c92360f78102011862a34766fba");
        } else {
            if (originPoint == null) {
                originPoint = LatLngCodec.parsePoint(this.origin);
            }
            return originPoint;
        }
    }

    /**
     * This replaces the raw string and clears the point cached by getOrigin, and setDestination
     * behaves the same way toward getDestination.
     */
    public void setOrigin(String origin) {
        this.origin = origin;
        this.originPoint = null;
    }

    /**
     * Uses the same decode-and-cache steps as getOrigin, but works on destination and is reset by
     * setDestination.
     */
    public LatLngPoint getDestination() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "185b2bce4c9dce623729ee56e9cd49f2", 4611686018427387904L)) {
            return (LatLngPoint)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "185b2bce4c9dce623729ee56e9cd49f2");
        } else {
            if (destPoint == null) {
                destPoint = LatLngCodec.parsePoint(this.destination);
            }
            return destPoint;
        }
    }

    public void setDestination(String destination) {
        this.destination = destination;
        this.destPoint = null;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * The value is boxed into a Double only to pass it to the PatchProxy check; the field itself
     * stays a primitive.
     */
    public void setDistance(double distance) {
        if (PatchProxy.isSupport(new Object[]{new Double(distance)}, this, changeQuickRedirect, false, "ed00538f028d0a9de24bf1de96f70e96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(distance)}, this, changeQuickRedirect, false, "ed00538f028d0a9de24bf1de96f70e96");
        } else {
            this.distance = distance;
        }
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        if (PatchProxy.isSupport(new Object[]{new Double(duration)}, this, changeQuickRedirect, false, "1517989bcfe72518d9c84321123abf2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(duration)}, this, changeQuickRedirect, false, "1517989bcfe72518d9c84321123abf2a");
        } else {
            this.duration = duration;
        }
    }

    /**
     * Parses the whole polyline string into a point list on first call and returns that same list
     * instance afterwards. A caller that edits the returned list therefore changes what later
     * calls see. A null parse result is not cached, so parsing is tried again next time.
     */
    public List<LatLngPoint> getPolyline() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e06702a7c643e746d6d5f9a7fdc7d52c", 4611686018427387904L)) {
            return (List)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e06702a7c643e746d6d5f9a7fdc7d52c");
        } else {
            if (latLngPoints == null) {
                latLngPoints = LatLngCodec.parsePoints(this.polyline);
            }
            return latLngPoints;
        }
    }

    /**
     * Like setOrigin, this clears any list that getPolyline has already parsed.
     */
    public void setPolyline(String polyline) {
        this.polyline = polyline;
        this.latLngPoints = null;
    }

    /**
     * Returns the stored list itself, not a copy; after unparcelling it is the list built by
     * createTypedArrayList.
     */
    public List<Step> getSteps() {
        return steps;
    }

    /**
     * No cache depends on steps, so unlike the string setters nothing needs clearing here.
     */
    public void setSteps(List<Step> steps) {
        this.steps = steps;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d42a13c29dd848f8b9fba9fbc5a10f9", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d42a13c29dd848f8b9fba9fbc5a10f9");
        } else {
            // Prints the raw strings rather than decoded points, and prints steps through
            // List.toString, which calls Step.toString on each element.
            return "WalkingRoute{" +
                    "origin='" + origin + '\'' +
                    ", destination='" + destination + '\'' +
                    ", distance=" + distance +
                    ", duration=" + duration +
                    ", polyline='" + polyline + '\'' +
                    ", steps=" + steps +
                    '}';
        }
    }


    public static class Step implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Used by createTypedArrayList in the outer Parcel constructor to rebuild each element.
         */
        public static final Creator<Step> CREATOR = new Creator<Step>() {
            @Override
            public Step createFromParcel(Parcel in) {
                if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "695c106cc2b0d03f64a670777cd5fabd", 4611686018427387904L)) {
                    return (Step)PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "695c106cc2b0d03f64a670777cd5fabd");
                } else {
                    return new Step(in);
                }
            }

            @Override
            public Step[] newArray(int size) {
                return new Step[size];
            }
        };

        private String instruction;

        @SerializedName("road_name")
        private String roadName;

        /**
         * A JSON array under the key type becomes this list of integers, which is passed through
         * unchanged.
         */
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

        /**
         * Mirrors writeToParcel field by field, so the read order must stay identical to the write
         * order.
         */
        public Step(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "8a630e4263929b2c4f26db5af240296c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "8a630e4263929b2c4f26db5af240296c");
            } else {
                // readList appends into an existing list rather than creating one, so the list
                // must exist before the call or adding to it would fail on null.
                this.types = new ArrayList<>();
                this.instruction = in.readString();
                this.roadName = in.readString();
                in.readList(types, Integer.class.getClassLoader());
                this.distance = in.readDouble();
                this.duration = in.readDouble();
                // The two ints follow the two doubles here exactly as writeToParcel emits them.
                this.polylineIndex = in.readInt();
                this.pointCount = in.readInt();
                this.action = in.readString();
                this.assistAction = in.readString();
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same patch check as the other methods; on dispatch nothing is written to dest.
            if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, "a8e40dba816729fa8f891e4fa50fe977", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, "a8e40dba816729fa8f891e4fa50fe977");
            } else {
                dest.writeString(this.instruction);
                dest.writeString(this.roadName);
                // writeList tags each element with its type, and readList on the reading side uses
                // that tag to rebuild the Integer values.
                dest.writeList(this.types);
                dest.writeDouble(this.distance);
                dest.writeDouble(this.duration);
                dest.writeInt(this.polylineIndex);
                dest.writeInt(this.pointCount);
                dest.writeString(this.action);
                dest.writeString(this.assistAction);
            }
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

        public void setTypes(List<Integer> types) {
            this.types = types;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            if (PatchProxy.isSupport(new Object[]{new Double(distance)}, this, changeQuickRedirect, false, "6bd19ac72fcb1603863645aebcfa2501", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Double(distance)}, this, changeQuickRedirect, false, "6bd19ac72fcb1603863645aebcfa2501");
            } else {
                this.distance = distance;
            }
        }

        public double getDuration() {
            return duration;
        }

        public void setDuration(double duration) {
            if (PatchProxy.isSupport(new Object[]{new Double(duration)}, this, changeQuickRedirect, false, "120b6bba31831e08ef37445047181bae", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Double(duration)}, this, changeQuickRedirect, false, "120b6bba31831e08ef37445047181bae");
            } else {
                this.duration = duration;
            }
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
            // The types list prints through List.toString, so two codes appear as, for example,
            // [1, 2].
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d07a1c6b7fbdc509c0989b40fc11225e", 4611686018427387904L)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d07a1c6b7fbdc509c0989b40fc11225e");
            } else {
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
}
