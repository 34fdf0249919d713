package com.sankuai.mhotel.egg.utils;

import android.content.Context;

/**
 * 网络连接状态
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils2.isNetworkAvailable(context);
    }
}
