/*
 * Looks up a city by numeric id through the shared CityController and reports the outcome through
 * the IMsiContext. The async and sync entry points both run the same lookup. That lookup sends an
 * error when the controller or the city is missing, and otherwise sends a GetCityByIdResponse
 * copied from the City record.
 */
package com.meituan.msi.cityinfo;

import android.support.annotation.NonNull;

import com.meituan.android.singleton.Singletons;
import com.meituan.msi.addapter.city.GetCityByIdParam;
import com.meituan.msi.addapter.city.GetCityByIdResponse;
import com.meituan.msi.addapter.city.IGetCityById;
import com.meituan.msi.addapter.city.IGetCityByIdSync;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.context.IMsiContext;
import com.sankuai.meituan.city.CityController;
import com.sankuai.meituan.model.dao.City;

public class GetCityByIdApi implements IGetCityById, IGetCityByIdSync, IMsiApi {

    @Override
    @MsiApiDefaultImpl
    public void getCityById(@NonNull GetCityByIdParam param, @NonNull IMsiContext context) {
        queryCityById(param, context);
    }

    /**
     * Each branch answers the context exactly once: onError with 10005 for a missing controller,
     * onError with fallback 10001 for an unknown city, otherwise onSuccess.
     */
    private void queryCityById(GetCityByIdParam param, IMsiContext context) {
        long cityId = param.cityId;
        CityController cityController = Singletons.getCityController();
        if (cityController == null) {
            context.onError("cityController is null", ApiError.create(10005));
            return;
        }
        GetCityByIdResponse responseBean = findCityById(cityController, cityId);
        if (responseBean == null) {
            context.onError("cityId: " + cityId + " cityInfo is null", ApiError.createFallback(10001));
            return;
        }
        context.onSuccess(responseBean);
    }

    @Override
    @MsiApiDefaultImpl
    public GetCityByIdResponse getCityByIdSync(@NonNull GetCityByIdParam param, @NonNull IMsiContext context) {
        queryCityById(param, context);
        // queryCityById has already answered through the context, so the returned value is always
        // null.
        return null;
    }

    /**
     * Returns null when the controller holds no City for the id. The response id echoes the
     * requested id instead of reading it from the City.
     */
    private GetCityByIdResponse findCityById(CityController cityController, long cityId) {
        City city = cityController.getCity(cityId);
        if (city == null) {
            return null;
        }
        GetCityByIdResponse data = new GetCityByIdResponse();
        data.id = cityId;
        data.name = city.getName();
        data.latitude = city.getLat();
        data.longitude = city.getLng();
        data.destinationOffset = city.getDstOffset();
        data.pinyin = city.getPinyin();
        data.divisionStr = city.getDivisionStr();
        data.isOversea = city.getIsForeign();
        // A null open flag counts as closed rather than being unboxed.
        data.isOpen = city.getIsOpen() != null && city.getIsOpen();
        data.rank = city.getRank();
        return data;
    }
}
