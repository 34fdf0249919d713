/*
 * Interceptor that stops requests whose parsed body fails validation, answering the caller with an
 * HTTP 400 negative response carrying the raw body content and error code 29999; otherwise it
 * passes the request on unchanged.
 */
package com.meituan.msi.interceptor;

import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.util.GsonHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.HttpURLConnection;

public class BodyValidationInterceptor implements Interceptor2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ApiResponse<?> intercept(Chain chain) throws MsiException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (ApiResponse<?>) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "");
        }
        ApiRequest<?> request = chain.getRequest();
        GsonHelper.ParsedBody<?> bodyObj = request.pareBody();
        //如果入参body 校验不通过，直接拦截
        if (bodyObj != null && !bodyObj.isValid()) {
            ApiResponse response = ApiResponse.negativeResponse(request, HttpURLConnection.HTTP_BAD_REQUEST, request.bodyData().content, null, ApiResponse.CallbackType.callbackValue, ApiError.ofCode(29999));
            ApiResponse.notifyNegativeResult(request.callback(), response);
            // Returning without chain.proceed skips every later interceptor and the API call
            // itself.
            return response;
        }
        return chain.proceed(chain.getRequest());
    }


    @Override
    public int priority() {
        // Lower values run earlier once InterceptorChain sorts ascending.
        return 30;
    }
}
