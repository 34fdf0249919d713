/*
 * Contract for chained interceptors: each intercept either answers itself or calls chain.proceed
 * to pass the request to the next one.
 */
package com.meituan.msi.interceptor;

import android.support.annotation.NonNull;

import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.MsiException;

public interface Interceptor2 {

    ApiResponse<?> intercept(Chain chain) throws MsiException;

    interface Chain {
        ApiRequest<?> getRequest();

        ApiResponse<?> proceed(ApiRequest<?> request) throws MsiException;

        @NonNull
        ApiContext getCallInfo();
    }

    /**
     * Sort key; lower runs first.
     */
    int priority();

}
