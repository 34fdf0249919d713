package com.sankuai.common.utils;

import android.content.Context;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return SystemInfo.getNetworkType(context) != SystemInfo.NETWORK_TYPE_NONE;
    }
}
