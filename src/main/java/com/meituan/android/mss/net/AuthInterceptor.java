package com.meituan.android.mss.net;

import android.text.TextUtils;

import com.meituan.android.mss.AuthProvider;
import com.meituan.android.mss.MssCoreConfig;
import com.meituan.android.mss.utils.AuthProviders;
import com.meituan.android.mss.utils.AuthProviders.SignProvider;
import com.meituan.android.mss.utils.EndpointConfig;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.TimeUtils;
import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.Response2;

/**
 * Signs each outgoing request through the app's AuthProvider: the S3 string to sign is built here
 * and the provider returns the Authorization value for it.
 */
public class AuthInterceptor implements Interceptor2 {
    private SignProvider signProvider;

    public AuthInterceptor(String bucket, AuthProvider authProvider) {
        this.signProvider = AuthProviders.signAuthProvider(authProvider, bucket);
    }

    @Override
    public Response2 intercept(Interceptor2.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String dateString = TimeUtils.getDateString(MssCoreConfig.useSntpTime);
        RequestWrapper requestWrapper = new RequestWrapper(request);
        // The same date goes into the string to sign and the Date header.
        String stringToSign = RequestSigner.buildStringToSign(requestWrapper.getMethod(),
                requestWrapper.getHeader("Content-MD5") == null ? "" : requestWrapper.getHeader("Content-MD5"),
                requestWrapper.getContentType(), dateString, requestWrapper.getUrl(), request.headers());
        MssLog.logDebug("AuthInterceptor", "stringToSign:" + stringToSign);
        String authorization = this.signProvider.sign(stringToSign);
        if (!TextUtils.isEmpty(requestWrapper.getContentType())) {
            builder.addHeader("Content-Type", requestWrapper.getContentType());
        }
        builder.addHeader("Date", dateString);
        builder.addHeader("Authorization", authorization);
        builder.addHeader("Host", EndpointConfig.getHost(request.url()));
        return chain.proceed(builder.build());
    }
}
