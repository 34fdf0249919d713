/*
 * Holds one transit route from a route-planning search as a tree of plain data objects that Gson
 * fills from JSON and that an Android Parcel can copy between components. A TransitRoute carries
 * route totals and a list of TransitSegment; each TransitSegment holds a list of Segment; each
 * Segment may hold one LineInfo and a list of Station. Every class writes its fields to a Parcel
 * in a fixed order, and its Parcel constructor reads them back in that same order, reaching the
 * child classes through their CREATOR objects. Coordinate strings in Segment and Station become
 * LatLngPoint values only when a getter asks; the result is cached, cleared by the matching
 * setter, and never parcelled. Many methods first ask PatchProxy whether a replacement is
 * installed and, if so, return that result instead of running their own body.
 */
package com.sankuai.meituan.mapsdk.search.routeplan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.internal.h;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

import java.util.List;

/**
 * 路线规划 - 公交路线
 */
public final class TransitRoute implements Parcelable {

    /**
     * Handed to each PatchProxy call made from TransitRoute's own methods; the nested classes and
     * each CREATOR declare their own field of this name, so each class is checked separately.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Route totals are stored as given and are not converted or checked; a route built from a
     * Parcel gets them back bit for bit, because doubles are written as 8 raw bytes.
     */
    private double distance;
    private double duration;

    /**
     * Gson binds this field to the JSON key low_cost and the next field to high_cost; nothing here
     * checks that lowCost is not above highCost.
     */
    @SerializedName("low_cost")
    private double lowCost;

    @SerializedName("high_cost")
    private double highCost;

    private String label;

    @SerializedName("reach_type")
    private String reachType;

    @SerializedName("miss_tip")
    private String missTip;

    /**
     * Filled from the JSON key segments; each TransitSegment in turn reads its own list from the
     * key segment, so the JSON nests one list inside another.
     */
    @SerializedName("segments")
    private List<TransitSegment> transitSegments;

    /**
     * Restores a route written by writeToParcel. Reads must follow the writes exactly in order and
     * type: four doubles (8 bytes each, 32 in all), three strings, then the typed segment list. Swapping two reads of the
     * same type silently mixes values, and moving a double past a string shifts every later read.
     */
    public TransitRoute(Parcel in) {
        // When PatchProxy reports a replacement for this constructor, the replacement runs and the
        // body below is skipped, so none of the fields are read here.
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "42ce9c4df0946eb4a240a8730737a5a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "42ce9c4df0946eb4a240a8730737a5a0");
            return;
        }
        distance = in.readDouble();
        duration = in.readDouble();
        lowCost = in.readDouble();
        highCost = in.readDouble();
        label = in.readString();
        reachType = in.readString();
        missTip = in.readString();
        // Yields null when the writer passed a null list, because writeTypedList stores a count of
        // -1 for null; an empty list comes back as an empty ArrayList.
        transitSegments = in.createTypedArrayList(TransitSegment.CREATOR);
    }

    @Override
    public int describeContents() {
        // 0 tells Parcel that no field holds a file descriptor, which is true for every field this
        // class and its children write.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A patch installed for this method takes over the whole write; the Parcel is then left
        // exactly as the patch leaves it.
        if (PatchProxy.isSupport(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, "9f37049d37143fec7a85bb8c01e3db36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, "9f37049d37143fec7a85bb8c01e3db36");
            return;
        }
        // This order has to match the Parcel constructor step for step; a new field has to go in
        // at the same position in both methods, or every later read will return the wrong bytes.
        dest.writeDouble(distance);
        dest.writeDouble(duration);
        dest.writeDouble(lowCost);
        dest.writeDouble(highCost);
        dest.writeString(label);
        dest.writeString(reachType);
        dest.writeString(missTip);
        // Each TransitSegment is written through its own writeToParcel without a class name, so
        // the reader has to use TransitSegment.CREATOR, as the constructor does; a null list is
        // written as a count of -1.
        dest.writeTypedList(transitSegments);
    }

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds a
     * TransitRoute, for example inside readParcelable or createTypedArrayList.
     */
    public static final Creator<TransitRoute> CREATOR = new Creator<TransitRoute>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TransitRoute createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "0ef3b0501efa56a7d1f6fd8aa59b0f71", 4611686018427387904L)) {
                return (TransitRoute) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "0ef3b0501efa56a7d1f6fd8aa59b0f71");
            }
            // Hands over to the Parcel constructor, which reads this route and then, through the
            // nested CREATORs, its whole segment tree.
            return new TransitRoute(in);
        }

        @Override
        public TransitRoute[] newArray(int size) {
            // Gives back an array of nulls of the requested length, which Parcel then fills when
            // it reads an array of routes.
            return new TransitRoute[size];
        }
    };

    public double getDistance() {
        return distance;
    }

    /**
     * Only the double setters in this file check PatchProxy first; the String and List setters
     * below assign their value directly.
     */
    public void setDistance(double distance) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(distance)}, this, changeQuickRedirect, false, "3dec9cb2c686afa3604d1fb8219454ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(distance)}, this, changeQuickRedirect, false, "3dec9cb2c686afa3604d1fb8219454ac");
            return;
        }
        // Nothing else depends on this value, so no other state needs to change when it is set.
        this.distance = distance;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(duration)}, this, changeQuickRedirect, false, "eb089b01cf1748d13fb97cd07bd19e92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(duration)}, this, changeQuickRedirect, false, "eb089b01cf1748d13fb97cd07bd19e92");
            return;
        }
        this.duration = duration;
    }

    public double getLowCost() {
        return lowCost;
    }

    public void setLowCost(double lowCost) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(lowCost)}, this, changeQuickRedirect, false, "e28d03cf25cb74841eaf307f48991b3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(lowCost)}, this, changeQuickRedirect, false, "e28d03cf25cb74841eaf307f48991b3e");
            return;
        }
        this.lowCost = lowCost;
    }

    public double getHighCost() {
        return highCost;
    }

    public void setHighCost(double highCost) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(highCost)}, this, changeQuickRedirect, false, "540a5a2d3bcf64af389ce74def47eb30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(highCost)}, this, changeQuickRedirect, false, "540a5a2d3bcf64af389ce74def47eb30");
            return;
        }
        this.highCost = highCost;
    }

    public String getLabel() {
        return label;
    }

    /**
     * A null label is allowed; writeString stores null and readString returns null, so it survives
     * a round trip through a Parcel.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getReachType() {
        return reachType;
    }

    public void setReachType(String reachType) {
        this.reachType = reachType;
    }

    public String getMissTip() {
        return missTip;
    }

    public void setMissTip(String missTip) {
        this.missTip = missTip;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it appear in
     * later parcels and in toString output.
     */
    public List<TransitSegment> getTransitSegments() {
        return transitSegments;
    }

    /**
     * The list is kept by reference; a null list is written to a Parcel as a count of -1 and read
     * back as null.
     */
    public void setTransitSegments(List<TransitSegment> transitSegments) {
        this.transitSegments = transitSegments;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "26d830a7a52a9259061f9893d097cec5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "26d830a7a52a9259061f9893d097cec5");
        }
        // List.toString calls toString on each TransitSegment, so the output contains the whole
        // nested tree down to each Station and LineInfo.
        return "TransitRoute{" +
                "distance=" + distance +
                ", duration=" + duration +
                ", lowCost=" + lowCost +
                ", highCost=" + highCost +
                ", label='" + label + '\'' +
                ", reachType='" + reachType + '\'' +
                ", missTip='" + missTip + '\'' +
                ", transitSegments=" + transitSegments +
                '}';
    }

    /**
     * Wraps a single list of Segment, bound to the JSON key segment, and holds no other data of
     * its own.
     */
    public static class TransitSegment implements Parcelable {

        /**
         * Each class here keeps its own patch field of this name, so the PatchProxy checks for
         * this class do not depend on TransitRoute's field.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("segment")
        private List<Segment> segments;

        public TransitSegment(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "123e40ad3eb492ef0c68b0d6c33ea5e5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "123e40ad3eb492ef0c68b0d6c33ea5e5");
                return;
            }
            // This must mirror writeToParcel, which writes only this typed list; a null list
            // written as -1 comes back as null.
            segments = in.createTypedArrayList(Segment.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, "2454ec676942608e8891b2dfbad7386c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, "2454ec676942608e8891b2dfbad7386c");
                return;
            }
            // Each Segment is written without its class name, so the reader has to use
            // Segment.CREATOR, as the constructor does.
            dest.writeTypedList(segments);
        }

        public static final Creator<TransitSegment> CREATOR = new Creator<TransitSegment>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public TransitSegment createFromParcel(Parcel in) {
                if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "0460f79061405883979737170a16910b", 4611686018427387904L)) {
                    return (TransitSegment) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "0460f79061405883979737170a16910b");
                }
                // Reading a TransitSegment consumes the bytes of all its Segment objects,
                // including their LineInfo and Station data.
                return new TransitSegment(in);
            }

            @Override
            public TransitSegment[] newArray(int size) {
                // Parcel uses this to create the array it fills when it reads several
                // TransitSegment objects at once.
                return new TransitSegment[size];
            }
        };

        /**
         * Returns the stored list, not a copy.
         */
        public List<Segment> getSegments() {
            return segments;
        }

        public void setSegments(List<Segment> segments) {
            this.segments = segments;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "043fa66651557691a76db5eb7ca6a45f", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "043fa66651557691a76db5eb7ca6a45f");
            }
            // The output starts with the text Segments{, and each element is printed through
            // Segment.toString.
            return "Segments{" +
                    "segments=" + segments +
                    '}';
        }
    }

    /**
     * One leg of a route. Its fields come from JSON and are parcelled in a fixed order, while its
     * drawn shape is computed on demand from the polyline string.
     */
    public static class Segment implements Parcelable {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * This code only stores and parcels the int; it gives no meaning to any particular value.
         */
        private int type;
        private double distance;
        private double duration;
        /**
         * Kept as the raw string; getPolyline turns it into points and caches them in
         * latLngPoints.
         */
        private String polyline;

        @SerializedName("line_id")
        private String lineId;

        /**
         * Written and read through writeParcelable and readParcelable, so unlike the lists a class
         * name goes before its fields.
         */
        @SerializedName("line_info")
        private LineInfo lineInfo;

        private List<Station> stations;

        @SerializedName("route_distance")
        private double routeDistance;

        @SerializedName("debug_id")
        private String debugId;

        /**
         * Filled from station_cnt and set on its own; nothing here keeps it equal to the size of
         * stations.
         */
        @SerializedName("station_cnt")
        private int stationCount;

        @SerializedName("reach_type")
        private String reachType;

        private String missTip;

        /**
         * A cache built from polyline. It has no SerializedName, is not written to a Parcel, and
         * is not part of toString, so it starts null after a Parcel read and is rebuilt on the
         * first getPolyline call.
         */
        private List<LatLngPoint> latLngPoints;

        public Segment(Parcel in) {
            // A patched constructor skips all the reads below, so the Segment fields keep their
            // defaults unless the patch sets them.
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "ebaec8e90e5161af837d43ee5244b02d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "ebaec8e90e5161af837d43ee5244b02d");
                return;
            }
            // Read order: an int and two doubles (4 + 8 + 8 = 20 bytes), two strings, the
            // LineInfo, the station list, a double, a string, an int, and two strings; this must
            // match writeToParcel exactly.
            type = in.readInt();
            distance = in.readDouble();
            duration = in.readDouble();
            polyline = in.readString();
            lineId = in.readString();
            // readParcelable reads the class name that writeParcelable wrote and finds that class
            // through LineInfo's class loader; if a null LineInfo was written, this returns null.
            lineInfo = in.readParcelable(LineInfo.class.getClassLoader());
            // Each Station is read through Station.CREATOR, matching the writeTypedList call in
            // writeToParcel.
            stations = in.createTypedArrayList(Station.CREATOR);
            routeDistance = in.readDouble();
            debugId = in.readString();
            stationCount = in.readInt();
            reachType = in.readString();
            // latLngPoints is not read, so it stays null until getPolyline builds it from the
            // polyline that was just read.
            missTip = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, "bc66af6eea8099195918b8ac3980e6ba", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, "bc66af6eea8099195918b8ac3980e6ba");
                return;
            }
            // The order here must match the Parcel constructor exactly; the int goes first here,
            // while the Station writer puts its int after a string.
            dest.writeInt(type);
            dest.writeDouble(distance);
            dest.writeDouble(duration);
            dest.writeString(polyline);
            dest.writeString(lineId);
            // The class name is written first, so a null lineInfo takes up only a null name and is
            // read back as null; flags is passed on to LineInfo.writeToParcel.
            dest.writeParcelable(lineInfo, flags);
            // A null station list is written as -1 and read back as null.
            dest.writeTypedList(stations);
            dest.writeDouble(routeDistance);
            dest.writeString(debugId);
            dest.writeInt(stationCount);
            dest.writeString(reachType);
            dest.writeString(missTip);
        }

        public static final Creator<Segment> CREATOR = new Creator<Segment>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Segment createFromParcel(Parcel in) {
                if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "682f50d8a0bd0fbf4eed57a22e25a188", 4611686018427387904L)) {
                    return (Segment) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "682f50d8a0bd0fbf4eed57a22e25a188");
                }
                // Delegates to the Parcel constructor, which reads all the Segment fields in
                // order.
                return new Segment(in);
            }

            @Override
            public Segment[] newArray(int size) {
                return new Segment[size];
            }
        };

        /**
         * This code gives no meaning to any particular value of type; it only stores and returns
         * the int.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public double getDistance() {
            return distance;
        }

        /**
         * Setting the distance has no effect on routeDistance; the two values are kept separately.
         */
        public void setDistance(double distance) {
            if (PatchProxy.isSupport(new Object[]{Double.valueOf(distance)}, this, changeQuickRedirect, false, "a432354c22abe168ae6d3a8cfdc485ad", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Double.valueOf(distance)}, this, changeQuickRedirect, false, "a432354c22abe168ae6d3a8cfdc485ad");
                return;
            }
            this.distance = distance;
        }

        public double getDuration() {
            return duration;
        }

        public void setDuration(double duration) {
            if (PatchProxy.isSupport(new Object[]{Double.valueOf(duration)}, this, changeQuickRedirect, false, "89b4b34f0b2987d5e84d31e28d50871e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Double.valueOf(duration)}, this, changeQuickRedirect, false, "89b4b34f0b2987d5e84d31e28d50871e");
                return;
            }
            this.duration = duration;
        }

        /**
         * The getter returns points, but the setter takes the encoded string, so the two do not
         * round-trip. The points are built on the first call and reused until setPolyline. If
         * h.b gives null, the next call runs it again.
         */
        public List<LatLngPoint> getPolyline() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9fe5a9ec465c0bbc13498bbfe3ab4df3", 4611686018427387904L)) {
                return (List<LatLngPoint>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9fe5a9ec465c0bbc13498bbfe3ab4df3");
            }
            if (latLngPoints == null) {
                latLngPoints = h.b(polyline);
            }
            return latLngPoints;
        }

        /**
         * Clearing the cache is what stops getPolyline from returning points made from the old
         * string; any new code that assigns polyline must also clear latLngPoints.
         */
        public void setPolyline(String polyline) {
            this.polyline = polyline;
            this.latLngPoints = null;
        }

        public String getLineId() {
            return lineId;
        }

        public void setLineId(String lineId) {
            this.lineId = lineId;
        }

        public LineInfo getLineInfo() {
            return lineInfo;
        }

        public void setLineInfo(LineInfo lineInfo) {
            this.lineInfo = lineInfo;
        }

        /**
         * Returns the stored list, not a copy; changing it does not update stationCount.
         */
        public List<Station> getStations() {
            return stations;
        }

        public void setStations(List<Station> stations) {
            this.stations = stations;
        }

        public double getRouteDistance() {
            return routeDistance;
        }

        /**
         * Like the other double setters, this checks PatchProxy first; a patch that handles the
         * call means the field is left unchanged here.
         */
        public void setRouteDistance(double routeDistance) {
            if (PatchProxy.isSupport(new Object[]{Double.valueOf(routeDistance)}, this, changeQuickRedirect, false, "407f2e31aceda50aa03a166fc7dd8611", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Double.valueOf(routeDistance)}, this, changeQuickRedirect, false, "407f2e31aceda50aa03a166fc7dd8611");
                return;
            }
            this.routeDistance = routeDistance;
        }

        public String getDebugId() {
            return debugId;
        }

        public void setDebugId(String debugId) {
            this.debugId = debugId;
        }

        public int getStationCount() {
            return stationCount;
        }

        /**
         * Stored on its own; nothing here ties it to the size of stations.
         */
        public void setStationCount(int stationCount) {
            this.stationCount = stationCount;
        }

        public String getReachType() {
            return reachType;
        }

        public void setReachType(String reachType) {
            this.reachType = reachType;
        }

        public String getMissTip() {
            return missTip;
        }

        public void setMissTip(String missTip) {
            this.missTip = missTip;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c28a5f67c1945bc1b0e06be5c900c3c", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c28a5f67c1945bc1b0e06be5c900c3c");
            }
            // Prints the raw polyline string rather than latLngPoints, so toString never calls h.b
            // and never fills the cache.
            return "Segment{" +
                    "type=" + type +
                    ", distance=" + distance +
                    ", duration=" + duration +
                    ", polyline='" + polyline + '\'' +
                    ", lineId='" + lineId + '\'' +
                    ", lineInfo=" + lineInfo +
                    ", stations=" + stations +
                    ", routeDistance=" + routeDistance +
                    ", debugId='" + debugId + '\'' +
                    ", stationCount=" + stationCount +
                    ", reachType='" + reachType + '\'' +
                    ", missTip='" + missTip + '\'' +
                    '}';
        }
    }

    /**
     * One stop on a Segment, with names and coordinate strings for the stop itself and for its
     * entrance and exit; each coordinate string has a LatLngPoint cache that is filled on demand.
     */
    public static class Station implements Parcelable {

        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("station_id")
        private String stationId;

        @SerializedName("stop_index")
        private int stopIndex;

        /**
         * Gson fills this field from the JSON key distance_from_origin; in Java it is named
         * distance.
         */
        @SerializedName("distance_from_origin")
        private double distance;
        private String name;
        /**
         * A raw string kept for parcelling and toString; getLocation derives stationPoint from it.
         */
        private  String location;
        /**
         * Cache for getLocation. It is not parcelled and has no SerializedName, so it is null
         * after construction from a Parcel and is cleared by setLocation.
         */
        private LatLngPoint stationPoint;

        private String mid;

        @SerializedName("entrance_name")
        private String entranceName;

        @SerializedName("entrance_location")
        private String entranceLocation;

        /**
         * Cache built from entranceLocation by getEntranceLocation and cleared by
         * setEntranceLocation; it is never written to a Parcel.
         */
        private LatLngPoint entrancePoint;

        @SerializedName("exit_name")
        private String exitName;

        @SerializedName("exit_location")
        private String exitLocation;

        /**
         * Cache built from exitLocation by getExitLocation and cleared by setExitLocation; it is
         * never written to a Parcel.
         */
        private LatLngPoint exitPoint;

        public Station(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "c758b28de5113451dea04c9e43ed0aa5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "c758b28de5113451dea04c9e43ed0aa5");
                return;
            }
            // Reads ten values in this order: a string, an int, a double, then seven strings; this
            // must match writeToParcel, or, for example, the int would be taken from string bytes.
            stationId = in.readString();
            stopIndex = in.readInt();
            distance = in.readDouble();
            name = in.readString();
            location = in.readString();
            mid = in.readString();
            entranceName = in.readString();
            entranceLocation = in.readString();
            exitName = in.readString();
            // None of the three LatLngPoint caches is read, so each starts null and is built the
            // first time its getter is called.
            exitLocation = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, "df01d2e5030770265beb358dd058b9d2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, "df01d2e5030770265beb358dd058b9d2");
                return;
            }
            // The order here must stay identical to the Parcel constructor; only the strings and
            // numbers are written, not the derived points.
            dest.writeString(stationId);
            dest.writeInt(stopIndex);
            dest.writeDouble(distance);
            dest.writeString(name);
            dest.writeString(location);
            dest.writeString(mid);
            dest.writeString(entranceName);
            dest.writeString(entranceLocation);
            dest.writeString(exitName);
            dest.writeString(exitLocation);
        }

        public static final Creator<Station> CREATOR = new Creator<Station>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Station createFromParcel(Parcel in) {
                if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "486bb7afa504e5a427d9b30044dac719", 4611686018427387904L)) {
                    return (Station) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "486bb7afa504e5a427d9b30044dac719");
                }
                // Delegates to the Parcel constructor, which leaves the point caches empty.
                return new Station(in);
            }

            @Override
            public Station[] newArray(int size) {
                return new Station[size];
            }
        };

        public String getStationId() {
            return stationId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public int getStopIndex() {
            return stopIndex;
        }

        public void setStopIndex(int stopIndex) {
            this.stopIndex = stopIndex;
        }

        public double getDistance() {
            return distance;
        }

        /**
         * Only the double setter in Station checks PatchProxy first; the other setters assign
         * their value directly.
         */
        public void setDistance(double distance) {
            if (PatchProxy.isSupport(new Object[]{Double.valueOf(distance)}, this, changeQuickRedirect, false, "01defd6b9f7c39d28cee1bd65349e7bb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Double.valueOf(distance)}, this, changeQuickRedirect, false, "01defd6b9f7c39d28cee1bd65349e7bb");
                return;
            }
            this.distance = distance;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Shares its name with setLocation but returns a point, not the string that was set. The
         * first non-null result of h.a is kept and returned until setLocation is called.
         */
        public LatLngPoint getLocation() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4daa44daf4b8c0f6569fe948eeb0b03", 4611686018427387904L)) {
                return (LatLngPoint) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4daa44daf4b8c0f6569fe948eeb0b03");
            }
            if (stationPoint == null) {
                stationPoint = h.a(location);
            }
            return stationPoint;
        }

        public void setLocation(String location) {
            this.location = location;
            // Clearing stationPoint makes the next getLocation call run h.a on the new string
            // instead of returning the old point.
            this.stationPoint = null;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getEntranceName() {
            return entranceName;
        }

        public void setEntranceName(String entranceName) {
            this.entranceName = entranceName;
        }

        /**
         * Builds the point from entranceLocation with h.a the first time it is called, then reuses
         * it; a null result is not kept, so the next call runs h.a again.
         */
        public LatLngPoint getEntranceLocation() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51d8e4011fa86c1d87f6470751636647", 4611686018427387904L)) {
                return (LatLngPoint) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51d8e4011fa86c1d87f6470751636647");
            }
            if (entrancePoint == null) {
                entrancePoint = h.a(entranceLocation);
            }
            return entrancePoint;
        }

        public void setEntranceLocation(String entranceLocation) {
            this.entranceLocation = entranceLocation;
            // Without this reset, getEntranceLocation would keep returning the point built from
            // the previous string.
            this.entrancePoint = null;
        }

        public String getExitName() {
            return exitName;
        }

        public void setExitName(String exitName) {
            this.exitName = exitName;
        }

        /**
         * Same pattern as getEntranceLocation, but for exitLocation and the exitPoint cache; a
         * null result from h.a is tried again on the next call.
         */
        public LatLngPoint getExitLocation() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "393b04d3bc447f04d405be11d964e6a4", 4611686018427387904L)) {
                return (LatLngPoint) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "393b04d3bc447f04d405be11d964e6a4");
            }
            if (exitPoint == null) {
                exitPoint = h.a(exitLocation);
            }
            return exitPoint;
        }

        public void setExitLocation(String exitLocation) {
            this.exitLocation = exitLocation;
            // Resets the cache so that the next getExitLocation call reflects the new string.
            this.exitPoint = null;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "368cd8be2e902ef434110445012a2445", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "368cd8be2e902ef434110445012a2445");
            }
            // Prints the raw location strings, not the cached points, so calling toString never
            // runs h.a and never fills a cache.
            return "Station{" +
                    "stationId='" + stationId + '\'' +
                    ", stopIndex=" + stopIndex +
                    ", distance=" + distance +
                    ", name='" + name + '\'' +
                    ", location='" + location + '\'' +
                    ", mid='" + mid + '\'' +
                    ", entranceName='" + entranceName + '\'' +
                    ", entranceLocation='" + entranceLocation + '\'' +
                    ", exitName='" + exitName + '\'' +
                    ", exitLocation='" + exitLocation + '\'' +
                    '}';
        }
    }

    /**
     * Data about the line a Segment runs on. All its fields come straight from JSON and are
     * parcelled, in a fixed order, through Segment's writeParcelable call.
     */
    public static class LineInfo implements Parcelable {

        public static ChangeQuickRedirect changeQuickRedirect;

        private String name;

        private String mid;

        @SerializedName("run_time")
        private String runtime;

        /**
         * Kept as the int received; this code assigns no meaning to any value.
         */
        @SerializedName("run_time_type")
        private int runtimeType;

        private String interval;

        @SerializedName("departure_type")
        private int departureType;

        @SerializedName("admincode")
        private String adminCode;

        @SerializedName("city_id")
        private String cityId;

        /**
         * Only stored, parcelled, and printed; no value is checked or interpreted here.
         */
        private int direction;

        /**
         * Kept as an int rather than a boolean, and passed through unchanged; the next field is
         * handled the same way.
         */
        @SerializedName("night_bus")
        private int nightBus;

        @SerializedName("realtime_available")
        private int realtimeAvailable;

        @SerializedName("station_origin")
        private String stationOrigin;

        @SerializedName("station_terminal")
        private String stationTerminal;

        /**
         * Gson fills this from low_cost and the next field from high_cost, the same keys
         * TransitRoute uses for its route totals.
         */
        @SerializedName("low_cost")
        private double lowCost;

        @SerializedName("high_cost")
        private double highCost;

        /**
         * Gson fills this from the JSON key colour, and toString also prints it under the label
         * colour.
         */
        @SerializedName("colour")
        private String color;

        private int circle;

        public LineInfo(Parcel in) {
            // A patched constructor skips every read below, so the fields keep their defaults
            // unless the patch sets them.
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "e8c482382fee93aa570ad0f88b4fb57b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "e8c482382fee93aa570ad0f88b4fb57b");
                return;
            }
            // Reads 17 values: nine strings, six ints, and two doubles, interleaved exactly as
            // writeToParcel writes them; both methods must be changed together.
            name = in.readString();
            mid = in.readString();
            runtime = in.readString();
            runtimeType = in.readInt();
            interval = in.readString();
            departureType = in.readInt();
            adminCode = in.readString();
            cityId = in.readString();
            direction = in.readInt();
            nightBus = in.readInt();
            realtimeAvailable = in.readInt();
            stationOrigin = in.readString();
            stationTerminal = in.readString();
            // The two doubles come after the two station strings and before color; moving them
            // would shift every later read.
            lowCost = in.readDouble();
            highCost = in.readDouble();
            color = in.readString();
            circle = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, "3b52cab9c155ef1d7e879a10e8462c71", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dest, Integer.valueOf(flags)}, this, changeQuickRedirect, false, "3b52cab9c155ef1d7e879a10e8462c71");
                return;
            }
            // This sequence must match the Parcel constructor field for field; Segment reaches it
            // through writeParcelable, which first writes the class name.
            dest.writeString(name);
            dest.writeString(mid);
            dest.writeString(runtime);
            dest.writeInt(runtimeType);
            dest.writeString(interval);
            dest.writeInt(departureType);
            dest.writeString(adminCode);
            dest.writeString(cityId);
            dest.writeInt(direction);
            dest.writeInt(nightBus);
            dest.writeInt(realtimeAvailable);
            dest.writeString(stationOrigin);
            dest.writeString(stationTerminal);
            dest.writeDouble(lowCost);
            dest.writeDouble(highCost);
            dest.writeString(color);
            dest.writeInt(circle);
        }

        public static final Creator<LineInfo> CREATOR = new Creator<LineInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LineInfo createFromParcel(Parcel in) {
                if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "5fc1d946672a78b62f8441d4a88c8206", 4611686018427387904L)) {
                    return (LineInfo) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "5fc1d946672a78b62f8441d4a88c8206");
                }
                // Called by readParcelable in Segment's constructor once the class name has been
                // matched to this CREATOR.
                return new LineInfo(in);
            }

            @Override
            public LineInfo[] newArray(int size) {
                return new LineInfo[size];
            }
        };

        public String getName() {
            return name;
        }

        /**
         * String setters here have no PatchProxy check and accept null, which writeString and
         * readString carry through a Parcel unchanged.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getRuntime() {
            return runtime;
        }

        public void setRuntime(String runtime) {
            this.runtime = runtime;
        }

        public int getRuntimeType() {
            return runtimeType;
        }

        public void setRuntimeType(int runtimeType) {
            this.runtimeType = runtimeType;
        }

        public String getInterval() {
            return interval;
        }

        public void setInterval(String interval) {
            this.interval = interval;
        }

        public int getDepartureType() {
            return departureType;
        }

        public void setDepartureType(int departureType) {
            this.departureType = departureType;
        }

        public String getAdminCode() {
            return adminCode;
        }

        public void setAdminCode(String adminCode) {
            this.adminCode = adminCode;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public int getDirection() {
            return direction;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public int getNightBus() {
            return nightBus;
        }

        public void setNightBus(int nightBus) {
            this.nightBus = nightBus;
        }

        public int getRealtimeAvailable() {
            return realtimeAvailable;
        }

        public void setRealtimeAvailable(int realtimeAvailable) {
            this.realtimeAvailable = realtimeAvailable;
        }

        public String getStationOrigin() {
            return stationOrigin;
        }

        public void setStationOrigin(String stationOrigin) {
            this.stationOrigin = stationOrigin;
        }

        public String getStationTerminal() {
            return stationTerminal;
        }

        public void setStationTerminal(String stationTerminal) {
            this.stationTerminal = stationTerminal;
        }

        public double getLowCost() {
            return lowCost;
        }

        /**
         * Only the two double setters in LineInfo check PatchProxy first.
         */
        public void setLowCost(double lowCost) {
            if (PatchProxy.isSupport(new Object[]{Double.valueOf(lowCost)}, this, changeQuickRedirect, false, "65363d561027d9e374b85d0594d7fe85", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Double.valueOf(lowCost)}, this, changeQuickRedirect, false, "65363d561027d9e374b85d0594d7fe85");
                return;
            }
            this.lowCost = lowCost;
        }

        public double getHighCost() {
            return highCost;
        }

        public void setHighCost(double highCost) {
            if (PatchProxy.isSupport(new Object[]{Double.valueOf(highCost)}, this, changeQuickRedirect, false, "50539b4fb5870d729adfeae37ca3b6aa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{Double.valueOf(highCost)}, this, changeQuickRedirect, false, "50539b4fb5870d729adfeae37ca3b6aa");
                return;
            }
            this.highCost = highCost;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getCircle() {
            return circle;
        }

        public void setCircle(int circle) {
            this.circle = circle;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a8d46ce30838985233aad6390ff4ace", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a8d46ce30838985233aad6390ff4ace");
            }
            // The label colour is the JSON spelling, while the field is named color.
            return "LineInfo{" +
                    "name='" + name + '\'' +
                    ", mid='" + mid + '\'' +
                    ", runtime='" + runtime + '\'' +
                    ", runtimeType=" + runtimeType +
                    ", interval='" + interval + '\'' +
                    ", departureType=" + departureType +
                    ", adminCode='" + adminCode + '\'' +
                    ", cityId='" + cityId + '\'' +
                    ", direction=" + direction +
                    ", nightBus=" + nightBus +
                    ", realtimeAvailable=" + realtimeAvailable +
                    ", stationOrigin='" + stationOrigin + '\'' +
                    ", stationTerminal='" + stationTerminal + '\'' +
                    ", lowCost=" + lowCost +
                    ", highCost=" + highCost +
                    ", colour='" + color + '\'' +
                    ", circle=" + circle +
                    '}';
        }
    }
}
