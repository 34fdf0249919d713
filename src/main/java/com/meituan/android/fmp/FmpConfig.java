/*
 * Host-supplied settings for the tracker: context, catId, UUid, Horn token, city name and
 * internal-app flag.
 */
package com.meituan.android.fmp;

import android.content.Context;

public interface FmpConfig {
    Context getContext();

    boolean isInternalApp();

    int getCatId();//fmp mis产品码

    String getUUid();

    String getHornToken();

    String getLocationCityName();

}
