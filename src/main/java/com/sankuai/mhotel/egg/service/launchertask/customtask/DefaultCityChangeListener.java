package com.sankuai.mhotel.egg.service.launchertask.customtask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.locate.City;
import com.sankuai.mhotel.egg.service.locate.CityLocator;

/**
 * Stateless listener shared through INSTANCE. On every city change it resets the A/B test state
 * for the new city.
 */
public final class DefaultCityChangeListener implements CityLocator.CityChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final CityLocator.CityChangeListener INSTANCE = new DefaultCityChangeListener();

    @Override
    public void onCityChange(City city) {
        Object[] objArr = {city};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is registered it replaces the whole body, so the reset does not run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db3d6a18bab9a6a6eed8f4181159aa80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db3d6a18bab9a6a6eed8f4181159aa80");
        } else {
            AbTestTask.resetAbTest(city);
        }
    }
}
