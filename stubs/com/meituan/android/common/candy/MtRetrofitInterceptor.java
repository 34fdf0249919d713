// Stand-in for com.meituan.android.common.candy (outside request-signing library not served here): signs nothing, so each request goes on unchanged.
package com.meituan.android.common.candy;

import android.content.Context;

import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

public class MtRetrofitInterceptor implements Interceptor2 {

    public MtRetrofitInterceptor(Context context) {
    }

    @Override
    public Response2 intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
