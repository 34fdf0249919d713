/*
 * Interceptor that signs each outgoing request with temporary credentials from an StsProvider and
 * then passes it down the chain. The storageType field picks the scheme. Venus requests get a
 * signature plus a Time header. Any other backend gets a signature over the wrapped request, date
 * and header list, plus Content-Type, security token and Date headers. Both paths then set
 * Authorization and Host and call chain.proceed with the rebuilt request.
 */
package com.meituan.android.mss.net;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.mss.MssCoreConfig;
import com.meituan.android.mss.MssOptions;
import com.meituan.android.mss.MssSTSModel;
import com.meituan.android.mss.net.BaseRequest2.Backend;
import com.meituan.android.mss.utils.AuthProviders;
import com.meituan.android.mss.utils.AuthProviders.StsProvider;
import com.meituan.android.mss.utils.EndpointConfig;
import com.meituan.android.mss.utils.TimeUtils;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;
import java.util.List;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.Response2;

public class StsAuthInterceptor implements Interceptor2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once from the options and bucket, while fetchSts is called on every intercept, so any
     * caching or refresh of credentials lives inside the provider.
     */
    private StsProvider stsManager;
    /**
     * Public and mutable. intercept reads it on each request, and only Backend.Venus selects the
     * path-based scheme.
     */
    public Backend storageType;

    public StsAuthInterceptor(String bucket, Backend storageType2, MssOptions stsOption) {
        Object[] objArr = {bucket, storageType2, stsOption};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25f3ce12d75f5a0f92ae768cd4d56a24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25f3ce12d75f5a0f92ae768cd4d56a24");
            return;
        }
        this.stsManager = AuthProviders.stsAuthProvider(stsOption, bucket);
        this.storageType = storageType2;
    }

    /**
     * Shortcut that fixes the backend to Backend.S3Plus, so requests take the non-Venus signing
     * path.
     */
    public StsAuthInterceptor(String bucket, MssOptions config) {
        this(bucket, Backend.S3Plus, config);
        Object[] objArr = {bucket, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ca0456d3cde5dd2514bc66088608fc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ca0456d3cde5dd2514bc66088608fc9");
            return;
        }
    }

    @Override
    public Response2 intercept(Interceptor2.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "789c0c070c2296357eb6cc0a7260629e", 4611686018427387904L)) {
            return (Response2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "789c0c070c2296357eb6cc0a7260629e");
        }
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // The credentials are fetched before the branch because both schemes need the keys. Note
        // that signVenus takes sk before ak, while signS3 takes ak before sk.
        MssSTSModel stsModel = this.stsManager.fetchSts();
        String authorization = "";
        if (this.storageType == Backend.Venus) {
            // Venus signs the encoded path together with an expiry time in milliseconds
            String path = Uri.parse(request.url()).getEncodedPath();
            // The expiry is the current time plus authExpireTime seconds. For example, a clock at
            // 1,000,000 ms with authExpireTime 300 gives 1,000,000 + 300,000 = 1,300,000.
            // TimeUtils gets useSntpTime to choose its clock.
            long serverTime = TimeUtils.getTimeMillis(MssCoreConfig.useSntpTime) + (MssCoreConfig.authExpireTime * 1000);
            MssLog.logDebug("STSAuthorization", "venus upload time " + serverTime);
            authorization = RequestSigner.signVenus(String.valueOf(serverTime), path, stsModel.sk, stsModel.ak);
            // The header carries the same value that was signed, so the two must be changed
            // together.
            builder.addHeader("Time", String.valueOf(serverTime));
        } else {
            // The date string is computed once and used both for signing and for the Date header
            // added below, so the two match.
            String dateString = TimeUtils.getDateString(MssCoreConfig.useSntpTime);
            MssLog.logWarn("STSAuthorization", "stsModel:" + stsModel.toString());
            RequestWrapper requestWrapper = new RequestWrapper(request);
            List<HttpHeader> headers = requestWrapper.getHeaders();
            MssLog.logWarn("STSAuthorization", "contentType:" + requestWrapper.getContentType());
            // The token is added to the header copy before signing, so the signature covers it.
            // The same header is then added to the real request below.
            headers.add(new HttpHeader("x-amz-security-token", stsModel.token));
            authorization = RequestSigner.signS3(requestWrapper, dateString, headers, stsModel.ak, stsModel.sk);
            // The body's content type is copied onto the request headers only when it is
            // non-empty, so the outgoing headers match what was signed.
            if (!TextUtils.isEmpty(requestWrapper.getContentType())) {
                builder.addHeader("Content-Type", requestWrapper.getContentType());
            }
            builder.addHeader("x-amz-security-token", stsModel.token);
            builder.addHeader("Date", dateString);
        }
        builder.addHeader("Authorization", authorization);
        // Both backends derive Host from the request URL through EndpointConfig.
        builder.addHeader("Host", EndpointConfig.getHost(request.url()));
        return chain.proceed(builder.build());
    }
}
