/*
 * Forwards city changes from CityLocator to HttpTunnelLocator.reportCityStatus, so the tunnel
 * switch is re-evaluated whenever the located city changes.
 */
package com.sankuai.mhotel.egg.utils;

import com.sankuai.mhotel.egg.service.locate.City;
import com.sankuai.mhotel.egg.service.locate.CityLocator;

public final class CityChangeForwarder implements CityLocator.CityChangeListener {

    public static final CityLocator.CityChangeListener INSTANCE = new CityChangeForwarder();

    private CityChangeForwarder() {
    }

    @Override
    public void onCityChange(City city) {
        HttpTunnelLocator.reportCityStatus(city);
    }
}
