/*
 * Holds one location reading, with its numeric fields stored as long and the time fixed at
 * construction.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import com.meituan.robust.ChangeQuickRedirect;

public class LocationSnapshot {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long latitude;
    public long longitude;
    public long altitude;
    public long accuracy;
    public long speed;
    public long bearing;
    public String provider;
    public long satellites;
    public long time;

    public LocationSnapshot(long time) {
        this.time = time;
    }

    /**
     * Builds a new snapshot from the field values of o; a null o throws NullPointerException.
     */
    public LocationSnapshot(LocationSnapshot o) {
        this.time = o.time;
        this.speed = o.speed;
        this.bearing = o.bearing;
        this.altitude = o.altitude;
        this.accuracy = o.accuracy;
        this.satellites = o.satellites;
        this.longitude = o.longitude;
    }
}
