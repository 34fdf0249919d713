/*
 * Declares a factory that takes an Android Context and supplies the request service wrapper and an
 * MApiServiceProvider, plus a debug agent that needs no Context.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl.mapi;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiServiceProvider;

/**
 * MapiService 网络请求工厂类
 */
public interface IMApiServiceFactory {

    /**
     * MapiService 网络请求接口
     */
    BaseDPMapiServiceWrapper getMApiService(Context context);

    /**
     * MApiServiceProvider 网络请求接口
     */
    MApiServiceProvider getMApiServiceProvider(Context context);

    MApiDebugAgent getMApiDebugAgent();
}
