/*
 * Contract passed to MCDebug.setDebugAdapter: two debug screens opened from an Activity, plus a
 * supplier for a network Interceptor2.
 */
package com.meituan.doraemon.sdk.debug;

import android.app.Activity;
import com.sankuai.meituan.retrofit2.Interceptor2;


public interface IMCDebugAdapter {
    void gotoAppMock(Activity activity);

    void gotoChangeHost(Activity activity);

    Interceptor2 getHostInterceptor();
}
