package com.sankuai.mhotel.egg.service.appswitcher.impl.http;

import android.content.Context;

import com.dianping.dataservice.http.HttpService;

/**
 * HttpService 网络请求工厂类
 */
public interface IHttpServiceFactory {

    HttpService getHttpService(Context context);
}
