package com.dianping.imagemanager.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 通用工具：集合快照、网络状态。
 */
public class CommonUtils2 {

    /**
     * 复制一份集合的快照，遍历时不受原集合增删影响。
     */
    public static <T> List<T> copyOf(Collection<T> source) {
        if (source == null) {
            return new ArrayList<>();
        }
        synchronized (source) {
            return new ArrayList<>(source);
        }
    }

    /**
     * 当前是否连着 Wi-Fi。
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
