/*
 * Records each network request's URL with its response body for the overwatch recorder, acting as
 * an interceptor in the request chain. intercept creates a name/value record holding the URL and
 * lets the chain proceed. It then maps each emitted response through a function that fills the
 * record's value with the decoded body and hands the record on while tracking is on. readBody
 * turns the bytes into UTF-8 text and tries gunzip only on successful 200 responses.
 */
package com.sankuai.mhotel.egg.service.overwatch;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import rx.Observable;
import rx.functions.Func1;

public class NetworkLogInterceptor implements RxInterceptor {
    /**
     * Redirect consulted by PatchProxy.isSupport at the top of each method here; when it applies,
     * the method returns PatchProxy.accessDispatch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static bridge through which the anonymous mapping function reaches the outer instance's
     * private readBody; exceptions pass straight through to the caller.
     */
    public static String accessReadBody(NetworkLogInterceptor networkLogInterceptor, Response response) throws UnsupportedEncodingException {
        return networkLogInterceptor.readBody(response);
    }

    @Override // com.dianping.nvnetwork.RxInterceptor
    public Observable<Response> intercept(RxInterceptor.Chain chain) {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b354539ba965bdc5f067400f8a9c5703", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b354539ba965bdc5f067400f8a9c5703");
        }
        // One record is made per intercepted request and captured by the mapping function, so the
        // URL is set now and the body is filled in only when a response is emitted.
        Request request = chain.request();
        final com.meituan.android.hplus.overwatch.track.net.NameValuePair netRecord = new com.meituan.android.hplus.overwatch.track.net.NameValuePair();
        netRecord.name = request.url();
        // Recording happens inside map, so an error from the chain skips it and produces no
        // record.
        return chain.proceed(request).map(new Func1<Response, Response>() {
            public ChangeQuickRedirect changeQuickRedirect;

            public Response readResponse(Response response) {
                Object[] objArr2 = {response};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "c8b2e25b4b8427e169586cc79ef13a33", 4611686018427387904L)) {
                    return (Response) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "c8b2e25b4b8427e169586cc79ef13a33");
                }
                String str = null;
                // Any exception from reading the body, not only the declared
                // UnsupportedEncodingException, is caught and its message stored as the value, so
                // a failed read does not fail the response stream.
                try {
                    str = NetworkLogInterceptor.accessReadBody(NetworkLogInterceptor.this, response);
                } catch (Exception e) {
                    str = e.getMessage();
                }
                netRecord.value = str;
                // The body has already been read at this point. It is only handed to Recorder.recordRequest
                // when the tracker's isTracking() is true.
                if (com.meituan.android.hplus.overwatch.track.TrackManager.getInstance().isTracking()) {
                    Recorder.recordRequest(netRecord);
                }
                return response.newBuilder().build();
            }

            @Override // rx.functions.Func1
            public Response call(Response response) {
                return readResponse(response);
            }
        });
    }

    private String readBody(Response response) throws UnsupportedEncodingException {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b07a15839f0250374ee77d51bc98f703", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b07a15839f0250374ee77d51bc98f703");
        }
        if (response != null) {
            // Failed or non-200 responses are decoded straight from the raw bytes; a 404, for
            // example, never goes through gunzip.
            if (!response.isSuccess() || response.statusCode() != 200) {
                return new String(response.result(), "UTF-8");
            }
            // a successful body is decoded as gzip, falling back to the raw bytes
            try {
                return new String(gunzip(response.result()), "UTF-8");
            } catch (IOException e) {
                return new String(response.result(), "UTF-8");
            }
        }
        return null;
    }

    private byte[] gunzip(byte[] bArr) throws IOException {
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "308b46d9a3a385e0ee0dcafdaac9edf9", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "308b46d9a3a385e0ee0dcafdaac9edf9");
        }
        GZIPInputStream gZIPInputStream = new GZIPInputStream(new ByteArrayInputStream(bArr));
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        // Copies in 4096-byte chunks into a buffer that starts at 16384 bytes and grows; a
        // 10000-byte payload needs at least three reads, such as 4096, 4096 and 1808, before read
        // returns -1.
        byte[] bArr2 = new byte[4096];
        while (true) {
            int read = gZIPInputStream.read(bArr2);
            if (read > 0) {
                byteArrayOutputStream.write(bArr2, 0, read);
            } else {
                gZIPInputStream.close();
                byteArrayOutputStream.close();
                return byteArrayOutputStream.toByteArray();
            }
        }
    }
}
