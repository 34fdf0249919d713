/*
 * Signs each outgoing request before passing it down the chain. intercept takes one GMT date
 * string and has RequestSigner build a string-to-sign from the method, Content-MD5, content type,
 * that date, the URL and the headers. It hands that string to the injected StringSigner and adds
 * the result as the Authorization header, along with Date and Host headers. The same date value
 * goes into both the signature and the Date header, which keeps the two consistent.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.LogUtils2;
import com.meituan.android.mss.utils.UrlConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.IOException;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.Response2;

public class SignatureInterceptor implements Interceptor2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does the actual signing; intercept passes it the string-to-sign and uses the return value as
     * the Authorization header exactly as returned.
     */
    public interface StringSigner {
        String sign(String stringToSign);
    }

    private StringSigner signer;

    public SignatureInterceptor(StringSigner signer) {
        Object[] objArr = {signer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6fa7bea3b29be00937c55d707f9fdd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6fa7bea3b29be00937c55d707f9fdd0");
        } else {
            this.signer = signer;
        }
    }

    @Override
    public Response2 intercept(Interceptor2.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "91f5cfe2dc714991738e95dba14066c6", 4611686018427387904L)) {
            return (Response2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "91f5cfe2dc714991738e95dba14066c6");
        }
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();

        String requestDate = DateUtils.getGmtDate();
        // A missing Content-MD5, body or content type becomes an empty string rather than null.
        // The headers come from a copy of the original request built before Authorization, Date
        // and Host are added, so those three are never among the headers signed.
        String signature = RequestSigner.buildStringToSign(original.method(),
                original.header("Content-MD5") == null ? "" : original.header("Content-MD5"),
                contentTypeOf(original.body()),
                requestDate, original.url(),
                builder.build().headers()
        );
        LogUtils2.logError("mss_android", "stringToSign = " + signature);
        String authorization = signer.sign(signature);
        LogUtils2.logError("mss_android", "authorization = <hidden>");
        builder.addHeader("Authorization", authorization);
        builder.addHeader("Date", requestDate);
        builder.addHeader("Host", UrlConfig.getHost());
        return chain.proceed(builder.build());
    }

    private String contentTypeOf(RequestBody body) {
        Object[] objArr = {body};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "66b0520d397aba4b0cb8cb907026c5c7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "66b0520d397aba4b0cb8cb907026c5c7");
        }
        // A request without a body, such as a GET, yields an empty content type.
        if (body == null) {
            return "";
        }
        return body.contentType() == null ? "" : body.contentType();
    }
}
