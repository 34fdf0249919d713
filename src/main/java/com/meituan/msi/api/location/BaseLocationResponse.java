/*
 * Holds the core position fields sent back to callers, copied one to one from an MsiLocation.
 * GetLocationResponse and LocationChangeEvent extend it and add their own _mt extra block.
 */
package com.meituan.msi.api.location;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class BaseLocationResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String provider;
    /**
     * 横向精度
     */
    public int horizontalAccuracy;

    /**
     * 纵向精度
     */
    public float verticalAccuracy;

    /**
     * 高度
     */
    public double altitude;

    /**
     * 精度
     */
    public float accuracy;

    /**
     * 速度
     */
    public float speed;

    /**
     * 经度
     */
    public double longitude;


    /**
     * 纬度
     */
    public double latitude;

    public long mtTimestamp;

    /**
     * 获取到位置信息的系统时间戳
     */
    public long _mtGotTimestamp;


    /**
     * Reads every field straight from loc, so loc must not be null. The source gotTimestamp is
     * stored as _mtGotTimestamp, while type and bearing are not copied here.
     */
    public BaseLocationResponse(MsiLocation loc) {
        this.provider = loc.provider;
        this.horizontalAccuracy = loc.horizontalAccuracy;
        this.verticalAccuracy = loc.verticalAccuracy;
        this.altitude = loc.altitude;
        this.accuracy = loc.accuracy;
        this.speed = loc.speed;
        this.longitude = loc.longitude;
        this.latitude = loc.latitude;
        this.mtTimestamp = loc.mtTimestamp;
        this._mtGotTimestamp = loc.gotTimestamp;
    }
}
