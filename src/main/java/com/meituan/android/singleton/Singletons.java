package com.meituan.android.singleton;

import com.sankuai.meituan.city.CityController;

/**
 * App-wide instances made on first use.
 */
public class Singletons {

    private static final EnvChangeListener<CityController> cityController = new EnvChangeListener<CityController>() {
        @Override
        protected CityController create() {
            return new CityController(ContextHolder.getContext());
        }
    };

    public static CityController getCityController() {
        return cityController.get();
    }
}
