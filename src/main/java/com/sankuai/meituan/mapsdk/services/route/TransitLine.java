/*
 * Models one ridden line within a transit leg: the vehicle code, title, distance, duration, cost,
 * polyline string, first and last departure times, start and end stations, terminal name, station
 * count and the list of stations passed. Gson fills it from JSON with the snake_case keys given on
 * the annotated fields. Its parcel form is a fixed sequence of thirteen values. It nests Station
 * objects in two ways: start and end are written as single Parcelables, and the station list is
 * written as a typed list. Both writeToParcel and the Parcel constructor must keep that sequence
 * in step.
 */
package com.sankuai.meituan.mapsdk.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TransitLine implements Parcelable {
    /**
     * 线路的交通方式，即乘坐工具
     */
    private int vehicle;

    /**
     * 交通线路的标题 e.g. 12
     */
    private String title;

    /**
     * 线路长度 e.g. 2470
     */
    private int distance;

    /**
     * 行驶时间  e.g. 2400
     */
    private int duration;

    /**
     * 整条线路的花费 e.g. 4
     */
    private double cost;

    /**
     * 路线坐标点串，即行进路线 e.g. 39.698669,116.280648;39.699002,116.279259
     */
    private String polyline;

    /**
     * 首班车时间，格式是小时：分钟。 e.g. 05:31
     */
    @SerializedName("first_time")
    private String firstTime;

    /**
     * 和firstTime相对的末班车时间。 e.g. 23:00
     */
    @SerializedName("end_time")
    private String endTime;

    /**
     * 始发站
     */
    @SerializedName("station_start")
    private Station stationStart;

    /**
     * 终点站
     */
    @SerializedName("station_end")
    private Station stationEnd;

    /**
     * 终点站名字
     */
    @SerializedName("station_terminal")
    private String stationTerminal;

    /**
     * 经过站的数量 e.g. 3
     */
    @SerializedName("station_count")
    private int stationCount;

    /**
     * 经过的站点
     */
    private List<Station> stations;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "849da5e9fa3c21beb222eff6f595f064", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "849da5e9fa3c21beb222eff6f595f064");
        }
        return "TransitLine{" +
                "stations=" + stations +
                ", stationCount=" + stationCount +
                ", stationTerminal='" + stationTerminal + '\'' +
                ", stationEnd=" + stationEnd +
                ", stationStart=" + stationStart +
                ", endTime='" + endTime + '\'' +
                ", firsTime='" + firstTime + '\'' +
                ", polyline='" + polyline + '\'' +
                ", cost=" + cost +
                ", duration=" + duration +
                ", distance=" + distance +
                ", title='" + title + '\'' +
                ", vehicle=" + vehicle +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "bcbc73bf26d3ddf988e6bc70f606da65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "bcbc73bf26d3ddf988e6bc70f606da65");
            return;
        }
        // There are thirteen values in declaration order, from vehicle through stations. The
        // constructor reads the same sequence, so a new field must be added at the same position
        // in both methods.
        dest.writeInt(this.vehicle);
        dest.writeString(this.title);
        dest.writeInt(this.distance);
        dest.writeInt(this.duration);
        dest.writeDouble(this.cost);
        dest.writeString(this.polyline);
        dest.writeString(this.firstTime);
        dest.writeString(this.endTime);
        // writeParcelable stores the object's class name before its data, so a null stationStart
        // or stationEnd is written as a null marker and read back as null.
        dest.writeParcelable(this.stationStart, flags);
        dest.writeParcelable(this.stationEnd, flags);
        dest.writeString(this.stationTerminal);
        dest.writeInt(this.stationCount);
        dest.writeTypedList(this.stations);
    }

    public TransitLine() {
    }

    public TransitLine(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "e0f10ad652b59d466a8b5bf401493b16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "e0f10ad652b59d466a8b5bf401493b16");
            return;
        }
        this.vehicle = in.readInt();
        this.title = in.readString();
        this.distance = in.readInt();
        this.duration = in.readInt();
        this.cost = in.readDouble();
        this.polyline = in.readString();
        this.firstTime = in.readString();
        this.endTime = in.readString();
        // Station's class loader is passed so readParcelable can resolve the class name written by
        // writeParcelable and reach Station.CREATOR.
        this.stationStart = in.readParcelable(Station.class.getClassLoader());
        this.stationEnd = in.readParcelable(Station.class.getClassLoader());
        this.stationTerminal = in.readString();
        this.stationCount = in.readInt();
        // Unlike the two stations above, this list is read with createTypedArrayList, which stores
        // no per-element class name. That only works because writeTypedList wrote it the same way,
        // without class names.
        this.stations = in.createTypedArrayList(Station.CREATOR);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator<TransitLine> CREATOR = new Parcelable.Creator<TransitLine>() {
        // This field shadows TransitLine.changeQuickRedirect inside the creator.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TransitLine createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source},
                    this, changeQuickRedirect, false, "ac7e0804715d78b413066e4fb001fb7e",
                    4611686018427387904L)) {
                return (TransitLine) PatchProxy.accessDispatch(new Object[]{source},
                        this, changeQuickRedirect, false, "ac7e0804715d78b413066e4fb001fb7e");
            }
            return new TransitLine(source);
        }

        @Override
        public TransitLine[] newArray(int size) {
            return new TransitLine[size];
        }
    };
}
