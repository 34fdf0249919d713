/*
 * Initialises the FMP library in the main process with a config object whose getters read app-wide
 * values each time the library calls them. A city-change listener stores the latest City in a
 * field. The config's city-name getter reads that field through getCity, so the reported name
 * follows later city changes.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.fmp.FmpConfig;
import com.meituan.android.fmp.FmpInitializer;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.locate.City;
import com.sankuai.mhotel.egg.service.locate.CityLocator;

public class FmpSwitcher extends AppSwitcher {

    /**
     * Latest city delivered by CityLocator; it stays null until the first change arrives.
     */
    private City city;

    @Override
    public void onConfig(Context applicationContext) {

    }

    @Override
    public void onCreate(final Context applicationContext, boolean mainProcess) {
    	if(!mainProcess) return;
        // The listener is registered before FmpInitializer.init, so any city change from this
        // point on is already kept in the field.
        CityLocator.addCityChangeListener(new CityLocator.CityChangeListener() {
            @Override
            public void onCityChange(City city) {
                FmpSwitcher.this.city = city;
            }
        });
        FmpInitializer.init(new FmpConfig() {
            public String getChannel() {
                return AppInfo2.channel;
            }

            @Override
            public Context getContext() {
                return applicationContext;
            }

            @Override
            public String getUUid() {
                return AppInfo2.uuid;
            }

            @Override
            public String getLocationCityName() {
                return getCity();
            }

            @Override
            public int getCatId() {
                return 22;
            }

            @Override
            public String getHornToken() {
                return "eb";
            }

            @Override
            public boolean isInternalApp() {
                return false;
            }
        });
    }

    /**
     * Falls back to "unknown" when no city has arrived or its name is null or empty, so the
     * library never receives null from this getter.
     */
    private String getCity() {
        if (city != null && !TextUtils.isEmpty(city.name)) {
            return city.name;
        }
        return "unknown";
    }

    @Override
    public void onDestroy(Context application) {

    }

}
