/*
 * Records each network exchange for tracking. The request URL is captured before the call
 * proceeds. When the response arrives through the observable, its body is decoded to text and
 * paired with that URL. The pair goes to the recorder only while the tracking manager reports it
 * has started, and the caller receives a rebuilt copy of the response.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl.http;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.hplus.overwatch.track.TrackManager;
import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.android.hplus.overwatch.track.net.NameValuePair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import rx.Observable;
import rx.functions.Func1;

public class NVOverWatchInterceptor implements RxInterceptor {
    @Override
    public Observable<Response> intercept(Chain chain) {
        Request originalRequest = chain.request();
        // A new pair is made for each request and captured by the mapping function, so separate
        // requests do not share one.
        final NameValuePair pair = new NameValuePair();
        pair.name = originalRequest.url();
        Observable<Response> observable = chain.proceed(originalRequest);
        return observable.map(new Func1<Response, Response>() {
            @Override
            public Response call(Response response) {
                return recordResponse(pair, response);
            }
        });
    }

    private Response recordResponse(NameValuePair pair, Response response) {
        String value;
        try {
            value = parseResponse(response);
        } catch (Exception e) {
            // Decoding failures are not passed on; the exception message is recorded in place of
            // the body.
            value = e.getMessage();
        }
        pair.value = value;
        if (TrackManager.getInstance().isStarted()) {
            Recorder.recordRequest(pair);
        }
        return response.newBuilder().build();
    }

    private String parseResponse(Response response) throws UnsupportedEncodingException {
        String value = null;
        if (response != null) {
            // Only a successful 200 response is tried as gzip; any other body is decoded as UTF-8
            // directly.
            if (response.isSuccess() && response.statusCode() == 200) {
                //先尝试 gzip 解压，失败则直接按原始内容解码
                try {
                    value = new String(ungzip(response.result()), "UTF-8");
                } catch (IOException ignore) {
                    value = new String(response.result(), "UTF-8");
                }
            } else {
                value = new String(response.result(), "UTF-8");
            }
        }
        return value;
    }

    private byte[] ungzip(byte[] input) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(input));
        // The output buffer starts at 16384 bytes and grows as needed. Data is copied in 4096-byte
        // chunks until read returns zero or less.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream(16384);
        byte[] buffer = new byte[4096];
        int read;
        try {
            while ((read = in.read(buffer)) > 0) {
                byteOut.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        byteOut.close();
        return byteOut.toByteArray();
    }
}
