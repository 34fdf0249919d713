/*
 * Passes the context to ServiceLoader and starts its asynchronous initialization in every process,
 * since there is no main-process check. The config and destroy hooks are empty.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

public class ServiceLoaderSwitcher extends AppSwitcher {
    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        ServiceLoader.setContext(context);
        // setContext runs before initAsync. The listener body is empty, so errors passed to it
        // lead to no action here.
        ServiceLoader.initAsync(context, new ServiceLoader.ErrorListener() {
            @Override
            public void onError(Throwable t) {

            }
        });
    }

    @Override
    public void onConfig(Context context) {

    }

    @Override
    public void onDestroy(Context context) {

    }
}
