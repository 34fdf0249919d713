/*
 * Declares a Retrofit GET whose URL is passed whole on each call, returning the raw response body
 * as an Observable.
 */
package com.meituan.doraemon.net.service;

import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Url;

import rx.Observable;

public interface InstallService {

    /**
     * 下载安装包
     * @param url 安装包url
     */
    @GET
    Observable<ResponseBody> downLoadFile(@Url String url);
}
