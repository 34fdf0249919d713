/*
 * Collects Retrofit interceptors into one list through chained setters, and callers read that list
 * back with getInterceptorList. Each setter adds its interceptor only when passed true.
 */
package com.meituan.doraemon.net.interceptors;

import com.meituan.android.common.candy.MtRetrofitInterceptor;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.sankuai.meituan.retrofit2.Interceptor2;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置java层retrofit拦截器的类，按需开启内置拦截器
 */
public class InterceptorConfig {

    private List<Interceptor2> mInterceptorList;

    public InterceptorConfig() {
        mInterceptorList = new ArrayList<>();
    }

    /**
     * A second call with true adds another MTGuardInterceptor, and passing false never removes one
     * already added.
     */
    public InterceptorConfig setUserIdentification(boolean enable) {
        if (enable) {
            mInterceptorList.add(new MTGuardInterceptor());
        }
        return this;
    }

    public InterceptorConfig setRequestSignature(boolean enable) {
        if (enable) {
            mInterceptorList.add(new MtRetrofitInterceptor(MCEnviroment.appContext));
        }
        return this;
    }

    /**
     * Returns the internal list itself, not a copy, so any change a caller makes to it changes
     * this config.
     */
    public List<Interceptor2> getInterceptorList() {
        return mInterceptorList;
    }
}
