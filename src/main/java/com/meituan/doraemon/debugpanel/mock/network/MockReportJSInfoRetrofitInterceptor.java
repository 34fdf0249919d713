/*
 * Records requests for the reportJS type by adding one Interceptor2 to Retrofit's static default
 * interceptor list, which it reaches by reflection. That interceptor is kept in a static field, so
 * every instance shares it and later mock calls only point their own interceptor at it. It copies
 * each request into the cache through putDataToCache and then proceeds with the request unchanged.
 * unmock does nothing, so once added the interceptor stays in the list for the life of the
 * process.
 */
package com.meituan.doraemon.debugpanel.mock.network;

import android.support.annotation.NonNull;

import com.meituan.doraemon.debugpanel.mock.log.MockLog;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Retrofit 全局拦截器，拦截用于上报JS日志的请求
 */
public class MockReportJSInfoRetrofitInterceptor extends MockRequestRetrofitInterceptor {

    private static final String TYPE = "reportJS";

    /**
     * Null until the interceptor has been added to Retrofit's list. It is reset to null on failure
     * so that the next mock call tries again.
     */
    private static Interceptor2 globalInterceptor;

    /**
     * 对一个mock对象命名
     *
     * @param name mock对象名称
     */
    public MockReportJSInfoRetrofitInterceptor(@NonNull String name) {
        super(TYPE, name);
    }

    @Override
    public boolean mock() {
        if (globalInterceptor != null) {
            interceptor = globalInterceptor;
            return true;
        }
        globalInterceptor = new Interceptor2() {
            @Override
            public Response2 intercept(Interceptor2.Chain chain) throws IOException {
                Request request = chain.request();
                putDataToCache(request, false);
                return chain.proceed(request);
            }
        };
        interceptor = globalInterceptor;

        try {
            Field defField = Retrofit.class.getDeclaredField("defInterceptors");
            defField.setAccessible(true);
            // Retrofit.class is passed as the target, so defInterceptors is read as a static field
            // and the one list is shared by all Retrofit instances.
            List<Interceptor2> defInterceptors = (List<Interceptor2>) defField.get(Retrofit.class);
            defInterceptors.add(globalInterceptor);
        } catch (NoSuchFieldException e1) {
            MockLog.e(e1);
            globalInterceptor = null;
            return false;
        } catch (IllegalAccessException e1) {
            MockLog.e(e1);
            globalInterceptor = null;
            return false;
        }
        return true;
    }

    @Override
    public void unmock() {
        // 不需要unmock
    }
}
