package com.meituan.msi.interceptor;

import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.ApiEnvironment;
import com.meituan.msi.bean.MsiException;

/**
 * 链的第一环：给请求带上容器的调用环境，并把 args 转成 API 的入参类型（结果缓存在请求上）
 */
public class GsonRequestBodyConverter implements Interceptor2 {

    private final ApiEnvironment environment;

    public GsonRequestBodyConverter(ApiEnvironment environment) {
        this.environment = environment;
    }

    @Override
    public ApiResponse<?> intercept(Chain chain) throws MsiException {
        ApiRequest<?> request = chain.getRequest();
        if (request.getEnvironment() == null && environment != null) {
            request.setEnvironment(environment);
        }
        request.pareBody();
        return chain.proceed(request);
    }

    @Override
    public int priority() {
        return 10;
    }
}
