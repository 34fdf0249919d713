package com.meituan.android.singleton;

import com.sankuai.meituan.city.CityController;

/**
 * App-wide instances made on first use.
 */
public class Singletons {

    private static final LazySingleton<CityController> cityController = new LazySingleton<CityController>() {
        @Override
        protected CityController create() {
            return new CityController(ContextHolder.getContext());
        }
    };

    public static CityController getCityController() {
        return cityController.get();
    }
}
