package com.sankuai.mhotel.egg.service.locate;

/**
 * 单次定位：结果（或失败原因）交给传入的回调，城市照常由 CityLocator 更新。
 */
public final class LocationHelper {

    private LocationHelper() {
    }

    /**
     * The callback replaces the one of an earlier request.
     */
    public static void requestLocation(LocationCallback callback) {
        CityLocator.getInstance().setCallback(callback);
        CityLocator.requestLocation();
    }
}
