/*
 * Answers MRN's city questions (location city, selected city, city data) by reading the current
 * values kept in MCEnviroment.
 */
package com.meituan.doraemon.sdk.mrn;

import com.meituan.android.mrn.config.city.CityData;
import com.meituan.android.mrn.config.city.ICityControl;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Each method first checks PatchProxy.isSupport and forwards to PatchProxy.accessDispatch when it
 * reports support.
 */
public abstract class BaseInitCity implements ICityControl {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns whatever location city id MCEnviroment holds at the time of the call.
     */
    @Override
    public long getLocationCityID() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9b7beed60257619c9520c8dcf0d5938", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9b7beed60257619c9520c8dcf0d5938")).longValue();
        }
        return MCEnviroment.getLocationCityId();
    }

    @Override
    public long getSelectedCityID() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c291a0f3865b0b0b48392f9956e0ff7", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c291a0f3865b0b0b48392f9956e0ff7")).longValue();
        }
        return MCEnviroment.getSelectCityId();
    }

    @Override
    public CityData getCity(long cityId) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(cityId)}, this, changeQuickRedirect, false, "b051d658cf63f377b350440cc8ca4879", 4611686018427387904L)) {
            return (CityData) PatchProxy.accessDispatch(new Object[]{Long.valueOf(cityId)}, this, changeQuickRedirect, false, "b051d658cf63f377b350440cc8ca4879");
        }
        return MCEnviroment.getCityInfo();
    }
}
