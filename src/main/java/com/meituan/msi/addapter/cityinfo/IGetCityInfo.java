/*
 * Serves the synchronous city-info API by wrapping the incoming context in a new ApiContext and
 * returning whatever the subclass's getCityInfo produces.
 */
package com.meituan.msi.addapter.cityinfo;

import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.IMsiContext;

public abstract class IGetCityInfo extends IGetSelectedCityInfo implements IMsiGetCityInfoSync {
    @Override
    public CityInfoResponse msiGetCityInfoSync(IMsiContext iMsiContext) {
        return getCityInfo(new ApiContext((ApiContext) iMsiContext));
    }

    public abstract CityInfoResponse getCityInfo(ApiContext apiRequest3);
}
