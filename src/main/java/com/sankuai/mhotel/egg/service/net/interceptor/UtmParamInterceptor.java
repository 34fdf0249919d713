/*
 * OkHttp interceptor that adds utm_source, utm_medium, utm_term and utm_content query parameters
 * to each outgoing URL, then passes the rewritten request down the chain.
 */
package com.sankuai.mhotel.egg.service.net.interceptor;

import com.sankuai.mhotel.egg.global.AppInfo2;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class UtmParamInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // addQueryParameter appends, so any utm parameter already in the URL stays and the new
        // value is added after it.
        Request request = chain.request();
        // Each call to addQueryParameter passes one utm name with a value from AppInfo2; versionCode is passed as
        // a string.
        HttpUrl.Builder httpUrlBuilder = request.httpUrl().newBuilder()
                .addQueryParameter("utm_source", AppInfo2.channel)
                .addQueryParameter("utm_medium", "android")
                .addQueryParameter("utm_term", String.valueOf(AppInfo2.versionCode))
                .addQueryParameter("utm_content", AppInfo2.deviceId);
        // Starting from the original request keeps its method, headers and body; only the URL is
        // swapped for the one with the added parameters.
        Request.Builder newRequestBuilder = request.newBuilder();
        newRequestBuilder.url(httpUrlBuilder.build());
        return chain.proceed(newRequestBuilder.build());
    }
}
