/*
 * A stateless city-change listener that passes each new City to TunnelLocationManager.reportCity,
 * so the tunnel flag is decided again whenever the locator reports a city.
 */
package com.sankuai.mhotel.egg.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.locate.City;
import com.sankuai.mhotel.egg.service.locate.CityLocator;

public final class TunnelCityListener implements CityLocator.CityChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One shared instance; TunnelLocationManager registers and later removes this same object with
     * CityLocator.
     */
    public static final CityLocator.CityChangeListener INSTANCE = new TunnelCityListener();

    @Override // com.sankuai.mhotel.egg.service.locate.CityLocator.CityChangeListener
    public void onCityChange(City city) {
        Object[] objArr = {city};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97bba7b61240c966001d975a63ee141b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97bba7b61240c966001d975a63ee141b");
            return;
        }
        TunnelLocationManager.reportCity(city);
    }
}
