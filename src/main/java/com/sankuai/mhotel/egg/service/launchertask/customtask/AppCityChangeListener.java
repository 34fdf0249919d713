/*
 * Reacts to a city change by refreshing the A/B configuration for the new city, using the
 * Application captured at construction. Unless a Robust patch takes over onCityChange, each
 * callback goes straight to AbTestTask.refreshAbConfig.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.locate.City;
import com.sankuai.mhotel.egg.service.locate.CityLocator;

public final class AppCityChangeListener implements CityLocator.CityChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for the listener's whole lifetime and passed to every refreshAbConfig call.
     */
    private final Application application;

    public AppCityChangeListener(Application application) {
        this.application = application;
    }

    @Override
    public void onCityChange(City city) {
        Object[] objArr = {city};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02ffc8de346a389650cf45fcc2bee60a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02ffc8de346a389650cf45fcc2bee60a");
        } else {
            AbTestTask.refreshAbConfig(this.application, city);
        }
    }
}
