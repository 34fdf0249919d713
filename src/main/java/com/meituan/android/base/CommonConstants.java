/*
 * Shared constants: the app-wide Gson instance from GsonProvider, the yen sign character, and the
 * package names of two map apps.
 */
package com.meituan.android.base;

import com.google.gson.Gson;
import com.sankuai.meituan.model.GsonProvider;

public interface CommonConstants {
    Gson gson = GsonProvider.getInstance().get();
    String yenSign = String.valueOf('\u00A5');

    String[] mapAppPackages = new String[]{"com.google.android.apps.maps", "com.baidu.BaiduMap"};
}
