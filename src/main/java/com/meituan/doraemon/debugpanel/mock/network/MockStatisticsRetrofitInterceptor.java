/*
 * Records the requests of the statistics SDK's Retrofit instance into the shared request cache,
 * treating their bodies as gzip-compressed. mock uses reflection to get the StatisticsApiRetrofit
 * singleton and its Retrofit, then replaces Retrofit's interceptors list with a copy that has a
 * recording interceptor appended. The installed list is kept in interceptorList, and the inherited
 * interceptor field marks the hook as active until unmock removes it.
 */
package com.meituan.doraemon.debugpanel.mock.network;

import android.support.annotation.NonNull;

import com.meituan.android.common.statistics.network.StatisticsApiRetrofit;
import com.meituan.doraemon.debugpanel.mock.log.MockLog;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 对统计请求数据进行缓存
 */
public class MockStatisticsRetrofitInterceptor extends MockRequestRetrofitInterceptor {
    private static final String TYPE = "statistics";
    /**
     * The list installed into Retrofit's interceptors field; unmock removes the interceptor from
     * this same list.
     */
    private List<Interceptor2> interceptorList;

    public MockStatisticsRetrofitInterceptor(@NonNull String wireMockHost) {
        super(TYPE, wireMockHost);
    }

    @Override
    public boolean mock() {
        // A non-null interceptor means the hook is already installed.
        if (interceptor != null) {
            MockLog.e("已注册statistics拦截器");
            return false;
        } else {
            return hookAnalysis();
        }
    }

    @Override
    public void unmock() {
        if (interceptor != null) {
            // Setting interceptor to null lets a later mock install the hook again.
            interceptorList.remove(interceptor);
            interceptor = null;
        }
    }

    private boolean hookAnalysis() {
        try {
            Class<?> clazz = Class.forName("com.meituan.android.common.statistics.network.StatisticsApiRetrofit");

            // 初始化实体对象
            Method getInstance = clazz.getMethod("getInstance");
            // Calling getInstance first makes sure the singleton exists before sInstance is read;
            // the receiver argument is ignored for a static method.
            getInstance.invoke(clazz);

            // 找到单例对象
            Field sInstance = clazz.getDeclaredField("sInstance");
            sInstance.setAccessible(true);

            Field retrofit = StatisticsApiRetrofit.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            // Reads the static sInstance with a null receiver, then reads its private retrofit
            // field.
            Retrofit value = (Retrofit) retrofit.get((StatisticsApiRetrofit) sInstance.get(null));
            return hookRetrofit(value);
        } catch (Throwable e) {
            MockLog.e("Statistics 网络拦截注入失败");
        }
        return false;
    }

    private boolean hookRetrofit(Retrofit retrofit) {
        try {
            Field fIntercepts = Retrofit.class.getDeclaredField("interceptors");
            fIntercepts.setAccessible(true);
            List<Interceptor2> interceptor2List = (List<Interceptor2>) fIntercepts.get(retrofit);
            if (interceptor2List != null) {
                // The current interceptors are copied into a new list, and the field is then
                // pointed at that copy with set.
                interceptorList = new ArrayList<>(interceptor2List);
            } else {
                interceptorList = new ArrayList<>();
            }
            interceptor = new Interceptor2() {
                @Override
                public Response2 intercept(Chain chain) throws IOException {
                    Request oldRequest = chain.request();
                    // Passing true makes the body be decompressed before it is decoded. A body
                    // that is not gzip throws an IOException, which is logged, and the recorded
                    // body is null.
                    putDataToCache(oldRequest, true);
                    return chain.proceed(oldRequest);
                }
            };
            interceptorList.add(interceptor);
            fIntercepts.set(retrofit, interceptorList);
            return true;
        } catch (Throwable e) {
            MockLog.e("Statistics 网络拦截注入失败");
        }
        return false;
    }

}
