/*
 * Contract for adding a network interceptor by type and URL, with a success flag, and for removing
 * one.
 */
package com.meituan.doraemon.debugpanel.mock.network;

import android.support.annotation.NonNull;

public interface IMockInterceptorManager {
    boolean addNetworkInterceptor(@NonNull String type, @NonNull String url);

    void removeNetworkInterceptor(String type, String url);
}
