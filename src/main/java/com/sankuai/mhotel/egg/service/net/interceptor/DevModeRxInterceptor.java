/*
 * RxInterceptor that, on construction, keeps the context and fetches the "devmode" data module
 * cast to SharedPreferences. Each request is then forwarded down the chain unchanged.
 */
package com.sankuai.mhotel.egg.service.net.interceptor;

import android.content.Context;
import android.content.SharedPreferences;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;

import rx.Observable;

public class DevModeRxInterceptor implements RxInterceptor {
    private SharedPreferences devModePrefs;
    private Context context;

    public DevModeRxInterceptor(Context context) {
        this.context = context;
        // The cast assumes DataModuleManager registers a SharedPreferences under "devmode"; any
        // other type throws ClassCastException here.
        devModePrefs = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
    }

    @Override
    public Observable<Response> intercept(RxInterceptor.Chain chain) {
        return chain.proceed(chain.request());
    }
}
