/*
 * Debug hooks a host supplies: opening change-host and mock screens from an Activity, and
 * providing an Interceptor2.
 */
package com.meituan.doraemon.debug;

import android.app.Activity;

import com.sankuai.meituan.retrofit2.Interceptor2;

public interface IMCDebugAdapter {
    void gotoChangeHost(Activity activity);

    void gotoAppMock(Activity activity);

    Interceptor2 getHostInterceptor();
}
