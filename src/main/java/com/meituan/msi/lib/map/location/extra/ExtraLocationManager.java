/*
 * Wraps the first location source that ServiceLoader finds for a key, and passes one-shot,
 * continuous and on/off locating calls on to it. With no source found, every forwarding method
 * does nothing and isAvailable reports false, so callers can check that first. Only startLocation
 * and stopLocation are synchronized, and started becomes true only through startLocation.
 */
package com.meituan.msi.lib.map.location.extra;

import com.meituan.msi.lib.map.api.MapRequestContext;
import com.sankuai.meituan.mapsdk.mapcore.utils.Logger2;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class ExtraLocationManager {
    private boolean started;
    private ExtraLocationSources source;

    public ExtraLocationManager(String key) {
        this.started = false;
        this.source = null;

        // Several implementations may be registered under the key, but only the first in the
        // returned list is used; a null or empty list leaves source null.
        List<ExtraLocationSources> list = ServiceLoader.loadServices(ExtraLocationSources.class, key);
        if (list != null && list.size() > 0) {
            source = list.get(0);
            Logger2.i("[ExtLocationManager] create LocationSources; Key => " + key + ",Source =>" + source);
        }
    }

    public boolean isAvailable() {
        return source != null;
    }

    public void requestLocation(ExtraLocationSources.LocationRequest req, LocationCallback callback) {
        if (source != null) {
            source.locateOnce(req, callback);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void setLocating(boolean val) {
        if (source != null) {
            source.setLocating(val);
        }
    }

    public synchronized void startLocation(ExtraLocationSources.LocationRequest req, LocationCallback callback) {
        if (source != null) {
            // started is set only after startLocating returns without throwing, and with no source
            // it stays false.
            source.startLocating(req, callback);
            started = true;
        }
    }

    public synchronized void stopLocation(MapRequestContext context) {
        if (source != null) {
            source.setLocating(false);
            if (context != null) {
                // Success is reported with an empty payload, and only when a source exists; with
                // no source the context is never notified.
                context.notifySuccess("");
            }
        }
    }
}
