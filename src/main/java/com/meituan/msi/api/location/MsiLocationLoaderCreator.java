/*
 * Defines a factory that creates a LocationLoader for a given activity and LocationParam; the
 * annotations require non-null inputs and a non-null result.
 */
package com.meituan.msi.api.location;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.msi.location.LocationLoader;
import com.meituan.msi.provider.LocationParam;

/**
 * 创建定位加载器
 */

public interface MsiLocationLoaderCreator {


    @NonNull
    LocationLoader createLoader(@NonNull Activity activity, @NonNull LocationParam locationParam);
}
