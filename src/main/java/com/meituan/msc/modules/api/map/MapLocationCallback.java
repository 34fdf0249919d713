/*
 * Callback for location results: onLocationStatus receives a status value and onLocation receives
 * a location in MSI form.
 */
package com.meituan.msc.modules.api.map;

import com.meituan.msi.api.location.MsiLocation;
import com.sankuai.meituan.location.api.MTLocation;

public interface MapLocationCallback {
    void onLocationStatus(MTLocation.LocationStatus status);

    void onLocation(MsiLocation msiLocation);
}
