/*
 * Holds one driving route result and its nested Feature, Leg, Step and Tmc records, which Gson
 * fills from JSON through field names and @SerializedName keys, and which Android Parcels copy.
 * Origin, destination and polyline are kept as raw strings. getOrigin, getDestination and
 * getPolyline decode them through LatLngCodec into cached points, and each matching setter clears
 * that cache so the next get decodes the new string. Every Parcelable type here writes its fields
 * in one fixed order in writeToParcel and reads them back in the same order in its Parcel
 * constructor, so each pair of methods must change together. The cached point fields are never
 * written to a Parcel and are rebuilt on demand after a copy.
 */
package com.sankuai.meituan.mapsdk.search.routeplan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sankuai.meituan.mapsdk.internal.LatLngCodec;
import com.sankuai.meituan.mapsdk.search.core.LatLngPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线
 */
public final class DrivingRoute implements Parcelable {

    /**
     * Android uses this creator to rebuild a DrivingRoute from a Parcel; createFromParcel hands
     * the Parcel to the constructor, which does all the reading.
     */
    public static final Creator<DrivingRoute> CREATOR = new Creator<DrivingRoute>() {
        @Override
        public DrivingRoute createFromParcel(final Parcel source) {
            return new DrivingRoute(source);
        }

        @Override
        public DrivingRoute[] newArray(final int size) {
            // Returns an array whose slots are all null; Android fills them itself when it reads
            // an array of routes.
            return new DrivingRoute[size];
        }
    };

    /**
     * 起点坐标
     */
    private String origin;
    /**
     * Decoded cache of origin. It starts null, is filled on the first getOrigin call and is reset
     * to null by setOrigin. It is skipped by writeToParcel, so a parceled copy decodes the string
     * again.
     */
    private LatLngPoint originPoint;

    /**
     * 终点坐标
     */
    private String destination;
    /**
     * Decoded cache of destination, kept the same way as originPoint: filled by getDestination,
     * cleared by setDestination and not parceled.
     */
    private LatLngPoint destPoint;

    /**
     * 导航距离
     */
    private double distance;

    /**
     * 导航时间
     */
    private double duration;

    /**
     * polyline信息串
     */
    private String polyline;
    /**
     * Decoded cache of polyline, filled lazily by getPolyline and cleared by setPolyline. It is
     * excluded from writeToParcel, so after a Parcel round trip only the raw string survives and
     * is decoded again on first use.
     */
    private List<LatLngPoint> latLngPoints;

    /**
     * 导航步骤
     */
    private List<Step> steps;

    /**
     * Copied through Parcels as a plain int between steps and tolls; this class gives its values
     * no meaning and does not check them.
     */
    private int restriction;

    /**
     * 过路费
     */
    private double tolls;

    /**
     * 是否经过渡轮
     */
    private boolean ferry;

    /**
     * 路线与物理实体的交通信号灯数量
     */
    @SerializedName("traffic_light_count")
    private int trafficLightCount;

    /**
     * 路线特征组成的标签
     */
    private List<String> tags;

    /**
     * 导航子路段
     */
    private List<Leg> legs;

    /**
     * tmc信息
     */
    private List<Tmc> tmcs;

    /**
     * 路线特征信息
     */
    @SerializedName("route_features")
    private Feature feature;

    /**
     * 该结果对应的uuid
     */
    private String uuid;

    /**
     * Reads in exactly the order writeToParcel writes: origin, destination, distance, duration,
     * polyline, steps, restriction, tolls, ferry, trafficLightCount, tags, legs, tmcs, feature,
     * uuid. A field added or moved on only one side shifts every later read. For example, reading
     * tolls before restriction would take the eight bytes of a double where a four-byte int was
     * written, and everything after it would be garbled. The three cache fields are not read and
     * stay null.
     */
    public DrivingRoute(final Parcel source) {
        origin = source.readString();
        destination = source.readString();
        distance = source.readDouble();
        duration = source.readDouble();
        polyline = source.readString();
        // Step.CREATOR builds each element through Step's own Parcel constructor, so Step's read
        // and write order must also stay matched for this list to decode.
        steps = source.createTypedArrayList(Step.CREATOR);
        restriction = source.readInt();
        tolls = source.readDouble();
        // The flag travels as a single byte. Any non-zero byte reads as true, which matches the 1
        // or 0 that writeToParcel writes.
        ferry = source.readByte() != 0;
        trafficLightCount = source.readInt();
        tags = source.createStringArrayList();
        legs = source.createTypedArrayList(Leg.CREATOR);
        tmcs = source.createTypedArrayList(Tmc.CREATOR);
        // Feature's class loader is passed so that the Feature type recorded by writeParcelable
        // can be found and its CREATOR used.
        feature = source.readParcelable(Feature.class.getClassLoader());
        uuid = source.readString();
    }

    @Override
    public int describeContents() {
        // Returns zero because no field holds a file descriptor, so the contents need no special
        // flag.
        return 0;
    }

    /**
     * This method is the mirror of the Parcel constructor. Check both when adding, removing or
     * reordering a field.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(origin);
        dest.writeString(destination);
        dest.writeDouble(distance);
        dest.writeDouble(duration);
        dest.writeString(polyline);
        dest.writeTypedList(steps);
        dest.writeInt(restriction);
        dest.writeDouble(tolls);
        // Written as 1 for true and 0 for false, because the write goes through one byte.
        dest.writeByte((byte) (ferry ? 1 : 0));
        dest.writeInt(trafficLightCount);
        dest.writeStringList(tags);
        dest.writeTypedList(legs);
        dest.writeTypedList(tmcs);
        // flags are passed on unchanged to Feature's writeToParcel.
        dest.writeParcelable(feature, flags);
        dest.writeString(uuid);
    }

    /**
     * 起点坐标
     */
    public LatLngPoint getOrigin() {
        // Decodes the raw string once and then reuses the result. If parsePoint returns null, this
        // check succeeds again on the next call, so the string is decoded on every call until a
        // non-null point comes back.
        if (originPoint == null) {
            originPoint = LatLngCodec.parsePoint(origin);
        }
        return originPoint;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
        // Clears the cache. Without this, getOrigin would keep returning the point decoded from
        // the previous string.
        this.originPoint = null;
    }

    /**
     * 终点坐标
     */
    public LatLngPoint getDestination() {
        // Same lazy decode as getOrigin, applied to the destination string.
        if (destPoint == null) {
            destPoint = LatLngCodec.parsePoint(destination);
        }
        return destPoint;
    }

    public void setDestination(String destination) {
        this.destination = destination;
        // Clears the cached destination point so the next getDestination decodes the new string.
        this.destPoint = null;
    }

    /**
     * 导航距离
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(final double distance) {
        this.distance = distance;
    }

    /**
     * 导航时间
     */
    public double getDuration() {
        return duration;
    }

    public void setDuration(final double duration) {
        this.duration = duration;
    }

    /**
     * polyline路线信息
     */
    public List<LatLngPoint> getPolyline() {
        // Decodes the whole polyline string into a list on first use. The caller receives the
        // cached list object itself, so any edits the caller makes remain until setPolyline clears
        // the cache. A null result is decoded again on the next call.
        if (latLngPoints == null) {
            latLngPoints = LatLngCodec.parsePoints(polyline);
        }
        return latLngPoints;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
        // Without this reset, getPolyline would keep returning the points of the old polyline
        // string.
        this.latLngPoints = null;
    }

    /**
     * 导航步骤
     */
    public List<Step> getSteps() {
        // Returns the stored list itself, not a copy; the getters for tags, legs and tmcs behave
        // the same way. Changes made through the returned list show up in toString and in the next
        // writeToParcel.
        return steps;
    }

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * also change this route.
     */
    public void setSteps(final List<Step> steps) {
        this.steps = steps;
    }

    public int getRestriction() {
        return restriction;
    }

    public void setRestriction(final int restriction) {
        this.restriction = restriction;
    }

    /**
     * 过路费
     */
    public double getTolls() {
        return tolls;
    }

    public void setTolls(final double tolls) {
        this.tolls = tolls;
    }

    /**
     * 是否经过渡轮
     */
    public boolean isFerry() {
        return ferry;
    }

    public void setFerry(final boolean ferry) {
        this.ferry = ferry;
    }

    /**
     * 路线与物理实体的交通信号灯数量
     */
    public int getTrafficLightCount() {
        return trafficLightCount;
    }

    public void setTrafficLightCount(final int trafficLightCount) {
        this.trafficLightCount = trafficLightCount;
    }

    /**
     * 路线特征组成的标签
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(final List<String> tags) {
        this.tags = tags;
    }

    /**
     * 导航子路段
     */
    public List<Leg> getLegs() {
        return legs;
    }

    public void setLegs(final List<Leg> legs) {
        this.legs = legs;
    }

    /**
     * tmc信息
     */
    public List<Tmc> getTmcs() {
        return tmcs;
    }

    public void setTmcs(final List<Tmc> tmcs) {
        this.tmcs = tmcs;
    }

    /**
     * 路线特征信息
     */
    public Feature getFeature() {
        return feature;
    }

    public void setFeature(final Feature feature) {
        this.feature = feature;
    }

    /**
     * 该结果对应的uuid
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Prints the raw origin, destination and polyline strings, not the decoded caches, so
        // calling toString never triggers a LatLngCodec decode.
        return "DrivingRoute{" +
                "origin='" + origin + '\'' +
                ", destination='" + destination + '\'' +
                ", distance=" + distance +
                ", duration=" + duration +
                ", polyline='" + polyline + '\'' +
                ", steps=" + steps +
                ", restriction=" + restriction +
                ", tolls=" + tolls +
                ", ferry=" + ferry +
                ", trafficLightCount=" + trafficLightCount +
                ", tags=" + tags +
                ", legs=" + legs +
                ", tmcs=" + tmcs +
                ", feature=" + feature +
                ", uuid='" + uuid + '\'' +
                '}';
    }

    /**
     * 路线特征
     */
    public static class Feature implements Parcelable {

        /**
         * Rebuilds a Feature from a Parcel. DrivingRoute's readParcelable call reaches this
         * creator through the class loader it passes.
         */
        public static final Creator<Feature> CREATOR = new Creator<Feature>() {
            @Override
            public Feature createFromParcel(final Parcel source) {
                return new Feature(source);
            }

            @Override
            public Feature[] newArray(final int size) {
                return new Feature[size];
            }
        };

        /**
         * 路线主要的等级
         */
        @SerializedName("road_grade")
        private double roadGrade;

        /**
         * 路线绕路指数
         */
        @SerializedName("detour_ratio")
        private double detourRatio;

        /**
         * 路线上的热点值
         */
        @SerializedName("link_hot")
        private double linkHot;

        /**
         * 路线上的出口个数
         */
        @SerializedName("exit_count")
        private int exitCount;

        /**
         * 路线上的主辅路出入口个数
         */
        @SerializedName("jctic_count")
        private int jctIcCount;

        /**
         * 路线上掉头次数
         */
        @SerializedName("turn_around_count")
        private int turnAroundCount;

        /**
         * 路线上左转次数
         */
        @SerializedName("turn_left_count")
        private int turnLeftCount;

        /**
         * 路线上右转次数
         */
        @SerializedName("turn_right_count")
        private int turnRightCount;

        /**
         * 路线上link的id序列
         */
        @SerializedName("link_id_seq")
        private List<Long> linkIds;

        /**
         * 起点到终点的最短直线距离
         */
        @SerializedName("od_distance")
        private double distance;

        /**
         * Starts linkIds as an empty ArrayList because readList adds elements to an existing list
         * rather than creating one. The reads then follow writeToParcel's order: three doubles,
         * five ints, the id list, then distance.
         */
        public Feature(final Parcel source) {
            linkIds = new ArrayList<>();
            roadGrade = source.readDouble();
            detourRatio = source.readDouble();
            linkHot = source.readDouble();
            exitCount = source.readInt();
            jctIcCount = source.readInt();
            turnAroundCount = source.readInt();
            turnLeftCount = source.readInt();
            turnRightCount = source.readInt();
            // Long's class loader is passed so the boxed id values written by writeList can be
            // read back into the list.
            source.readList(linkIds, Long.class.getClassLoader());
            // This distance comes from od_distance in JSON. It is separate from DrivingRoute's own
            // distance field.
            distance = source.readDouble();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Order must match the Feature Parcel constructor: roadGrade, detourRatio and linkHot
            // as doubles, the five count ints, linkIds, then distance.
            dest.writeDouble(roadGrade);
            dest.writeDouble(detourRatio);
            dest.writeDouble(linkHot);
            dest.writeInt(exitCount);
            dest.writeInt(jctIcCount);
            dest.writeInt(turnAroundCount);
            dest.writeInt(turnLeftCount);
            dest.writeInt(turnRightCount);
            // Paired with readList in the constructor; both must use the list form so the element
            // count and values line up.
            dest.writeList(linkIds);
            dest.writeDouble(distance);
        }

        public double getRoadGrade() {
            return roadGrade;
        }

        public void setRoadGrade(final double roadGrade) {
            this.roadGrade = roadGrade;
        }

        public double getDetourRatio() {
            return detourRatio;
        }

        public void setDetourRatio(final double detourRatio) {
            this.detourRatio = detourRatio;
        }

        public double getLinkHot() {
            return linkHot;
        }

        public void setLinkHot(final double linkHot) {
            this.linkHot = linkHot;
        }

        public int getExitCount() {
            return exitCount;
        }

        public void setExitCount(final int exitCount) {
            this.exitCount = exitCount;
        }

        public int getJctIcCount() {
            return jctIcCount;
        }

        public void setJctIcCount(final int jctIcCount) {
            this.jctIcCount = jctIcCount;
        }

        public int getTurnAroundCount() {
            return turnAroundCount;
        }

        public void setTurnAroundCount(final int turnAroundCount) {
            this.turnAroundCount = turnAroundCount;
        }

        public int getTurnLeftCount() {
            return turnLeftCount;
        }

        public void setTurnLeftCount(final int turnLeftCount) {
            this.turnLeftCount = turnLeftCount;
        }

        public int getTurnRightCount() {
            return turnRightCount;
        }

        public void setTurnRightCount(final int turnRightCount) {
            this.turnRightCount = turnRightCount;
        }

        /**
         * Returns the stored id list itself, so caller edits change what the next writeToParcel
         * writes.
         */
        public List<Long> getLinkIds() {
            return linkIds;
        }

        public void setLinkIds(final List<Long> linkIds) {
            this.linkIds = linkIds;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(final double distance) {
            this.distance = distance;
        }

        @Override
        public String toString() {
            // linkIds is printed inside quote marks like a string, although it holds the list's
            // own text form.
            return "Feature{" +
                    "roadGrade=" + roadGrade +
                    ", detourRatio=" + detourRatio +
                    ", linkHot=" + linkHot +
                    ", exitCount=" + exitCount +
                    ", jctIcCount=" + jctIcCount +
                    ", turnAroundCount=" + turnAroundCount +
                    ", turnLeftCount=" + turnLeftCount +
                    ", turnRightCount=" + turnRightCount +
                    ", linkIds='" + linkIds + '\'' +
                    ", distance=" + distance +
                    '}';
        }
    }

    /**
     * 子路段
     */
    public static class Leg implements Parcelable {
        /**
         * Rebuilds a Leg through its Parcel constructor; DrivingRoute reads its legs list through
         * this creator.
         */
        public static final Creator<Leg> CREATOR = new Creator<Leg>() {
            @Override
            public Leg createFromParcel(final Parcel source) {
                return new Leg(source);
            }

            @Override
            public Leg[] newArray(final int size) {
                return new Leg[size];
            }
        };

        /**
         * 距离
         */
        private double distance;

        /**
         * 时间
         */
        private double duration;

        /**
         * 行驶路线索引
         */
        @SerializedName("polyline_idx")
        private int polylineIndex;

        /**
         * 行驶路线坐标点个数
         */
        @SerializedName("point_cnt")
        private int pointCount;

        /**
         * Reads two doubles then two ints, in the same order Leg.writeToParcel writes them.
         */
        public Leg(final Parcel source) {
            distance = source.readDouble();
            duration = source.readDouble();
            polylineIndex = source.readInt();
            pointCount = source.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeDouble(distance);
            dest.writeDouble(duration);
            dest.writeInt(polylineIndex);
            dest.writeInt(pointCount);
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(final double distance) {
            this.distance = distance;
        }

        public double getDuration() {
            return duration;
        }

        public void setDuration(final double duration) {
            this.duration = duration;
        }

        /**
         * Filled from polyline_idx in JSON. Step and Tmc carry the same polylineIndex and
         * pointCount pair under the same JSON keys.
         */
        public int getPolylineIndex() {
            return polylineIndex;
        }

        public void setPolylineIndex(final int polylineIndex) {
            this.polylineIndex = polylineIndex;
        }

        public int getPointCount() {
            return pointCount;
        }

        public void setPointCount(final int pointCount) {
            this.pointCount = pointCount;
        }

        @Override
        public String toString() {
            return "Leg{" +
                    "distance=" + distance +
                    ", duration=" + duration +
                    ", polylineIndex=" + polylineIndex +
                    ", pointCount=" + pointCount +
                    '}';
        }
    }

    /**
     * 导航步骤
     */
    public static class Step implements Parcelable {

        /**
         * Rebuilds a Step through its Parcel constructor. DrivingRoute's steps list is read
         * element by element through this creator.
         */
        public static final Creator<Step> CREATOR = new Creator<Step>() {
            @Override
            public Step createFromParcel(final Parcel source) {
                return new Step(source);
            }

            @Override
            public Step[] newArray(final int size) {
                return new Step[size];
            }
        };

        /**
         * 导航指令
         */
        private String instruction;

        /**
         * 路名
         */
        @SerializedName("road_name")
        private String roadName;

        /**
         * 方向
         */
        private String orientation;

        /**
         * 距离
         */
        private double distance;

        /**
         * 时间
         */
        private double duration;

        /**
         * 过路费
         */
        private double tolls;

        /**
         * 行驶路线索引
         */
        @SerializedName("polyline_idx")
        private int polylineIndex;

        /**
         * 行驶路线坐标点个数
         */
        @SerializedName("point_cnt")
        private int pointCount;

        private String action;

        /**
         * 导航辅助指令
         */
        @SerializedName("assistant_action")
        private String assistAction;

        /**
         * Reads ten values: three strings, three doubles, two ints, then two strings. The order
         * matches Step.writeToParcel exactly, and a change to one side alone misaligns every later
         * field.
         */
        public Step(final Parcel source) {
            instruction = source.readString();
            roadName = source.readString();
            orientation = source.readString();
            distance = source.readDouble();
            duration = source.readDouble();
            tolls = source.readDouble();
            polylineIndex = source.readInt();
            pointCount = source.readInt();
            // action has no @SerializedName, so Gson fills it from a JSON key with the same name.
            // assistAction comes from assistant_action.
            action = source.readString();
            assistAction = source.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Keep this order identical to the Step Parcel constructor: instruction, roadName,
            // orientation, distance, duration, tolls, polylineIndex, pointCount, action,
            // assistAction.
            dest.writeString(instruction);
            dest.writeString(roadName);
            dest.writeString(orientation);
            dest.writeDouble(distance);
            dest.writeDouble(duration);
            dest.writeDouble(tolls);
            dest.writeInt(polylineIndex);
            dest.writeInt(pointCount);
            dest.writeString(action);
            dest.writeString(assistAction);
        }

        public String getInstruction() {
            return instruction;
        }

        public void setInstruction(final String instruction) {
            this.instruction = instruction;
        }

        public String getRoadName() {
            return roadName;
        }

        public void setRoadName(final String roadName) {
            this.roadName = roadName;
        }

        public String getOrientation() {
            return orientation;
        }

        public void setOrientation(final String orientation) {
            this.orientation = orientation;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(final double distance) {
            this.distance = distance;
        }

        public double getDuration() {
            return duration;
        }

        public void setDuration(final double duration) {
            this.duration = duration;
        }

        public double getTolls() {
            return tolls;
        }

        public void setTolls(final double tolls) {
            this.tolls = tolls;
        }

        public int getPolylineIndex() {
            return polylineIndex;
        }

        public void setPolylineIndex(final int polylineIndex) {
            this.polylineIndex = polylineIndex;
        }

        public int getPointCount() {
            return pointCount;
        }

        public void setPointCount(final int pointCount) {
            this.pointCount = pointCount;
        }

        public String getAction() {
            return action;
        }

        public void setAction(final String action) {
            this.action = action;
        }

        public String getAssistAction() {
            return assistAction;
        }

        public void setAssistAction(final String assistAction) {
            this.assistAction = assistAction;
        }

        @Override
        public String toString() {
            return "Step{" +
                    "instruction='" + instruction + '\'' +
                    ", roadName='" + roadName + '\'' +
                    ", orientation='" + orientation + '\'' +
                    ", distance=" + distance +
                    ", duration=" + duration +
                    ", tolls=" + tolls +
                    ", polylineIndex=" + polylineIndex +
                    ", pointCount=" + pointCount +
                    ", action='" + action + '\'' +
                    ", assistAction='" + assistAction + '\'' +
                    '}';
        }
    }

    /**
     * tmc信息
     */
    public static class Tmc implements Parcelable {

        /**
         * Rebuilds a Tmc through its Parcel constructor; DrivingRoute's tmcs list is read through
         * this creator.
         */
        public static final Creator<Tmc> CREATOR = new Creator<Tmc>() {
            @Override
            public Tmc createFromParcel(final Parcel source) {
                return new Tmc(source);
            }

            @Override
            public Tmc[] newArray(final int size) {
                return new Tmc[size];
            }
        };

        /**
         * 一段路的distance
         */
        @SerializedName("tmc_distance")
        private double distance;

        /**
         * 道路拥堵状态
         */
        @SerializedName("tmc_status")
        private int status;

        /**
         * 此段路的平均速度
         */
        private double speed;

        /**
         * 行驶路线索引
         */
        @SerializedName("polyline_idx")
        private int polylineIndex;

        /**
         * 行驶路线坐标点个数
         */
        @SerializedName("point_cnt")
        private int pointCount;

        /**
         * Reads a double, an int, a double and two ints, in the same order as writeToParcel.
         * distance and status come from tmc_distance and tmc_status in JSON, while speed keeps its
         * field name as its key.
         */
        public Tmc(final Parcel source) {
            distance = source.readDouble();
            status = source.readInt();
            speed = source.readDouble();
            polylineIndex = source.readInt();
            pointCount = source.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Order must match the Tmc Parcel constructor: distance, status, speed, polylineIndex,
            // pointCount. Swapping the int status with a double would corrupt every value after
            // it.
            dest.writeDouble(distance);
            dest.writeInt(status);
            dest.writeDouble(speed);
            dest.writeInt(polylineIndex);
            dest.writeInt(pointCount);
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(final double distance) {
            this.distance = distance;
        }

        /**
         * Returns the raw int taken from tmc_status. It is not mapped or range-checked here, and
         * any value passes through Parcels unchanged.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(final int status) {
            this.status = status;
        }

        public double getSpeed() {
            return speed;
        }

        public void setSpeed(final double speed) {
            this.speed = speed;
        }

        public int getPolylineIndex() {
            return polylineIndex;
        }

        public void setPolylineIndex(final int polylineIndex) {
            this.polylineIndex = polylineIndex;
        }

        public int getPointCount() {
            return pointCount;
        }

        public void setPointCount(final int pointCount) {
            this.pointCount = pointCount;
        }

        @Override
        public String toString() {
            // Lists the five fields in parcel order; the text is built fresh on each call and
            // nothing is cached.
            return "Tmc{" +
                    "distance=" + distance +
                    ", status=" + status +
                    ", speed=" + speed +
                    ", polylineIndex=" + polylineIndex +
                    ", pointCount=" + pointCount +
                    '}';
        }
    }
}
