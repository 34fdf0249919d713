/*
 * Builds OkHttp 2 GET calls for file downloads, all sharing one client. The nested Holder class
 * creates the single instance the first time getInstance reads it, with 30-second connect, read
 * and write timeouts. The constructor registers that client with OkHttp2Instrumentation before
 * setting them. buildCall only creates the Call; the caller starts it with enqueue or execute.
 */
package com.meituan.doraemon.net.download;

import android.text.TextUtils;

import com.meituan.metrics.traffic.reflection.OkHttp2Instrumentation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DownloadCallFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private OkHttpClient mOkHttpClient;

    /**
     * The JVM initializes Holder on first access to INSTANCE, which gives lazy, thread-safe
     * creation without explicit locking.
     */
    private static class Holder {
        /**
         * Arguments are the connect, read and write timeouts, each in seconds.
         */
        private static final DownloadCallFactory INSTANCE = new DownloadCallFactory(30, 30, 30);

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static DownloadCallFactory getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "35d3fb0a26335cf8cbf451b19216c8eb",
                4611686018427387904L)) {
            return (DownloadCallFactory) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "35d3fb0a26335cf8cbf451b19216c8eb");
        }
        return Holder.INSTANCE;
    }

    private DownloadCallFactory(int connectTimeout, int readTimeout, int writeTimeout) {
        if (PatchProxy.isSupport(new Object[]{connectTimeout, readTimeout, writeTimeout}, this, changeQuickRedirect, false, "033ad8548e35ce4a3f6b1bdd9bcdd56e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{connectTimeout, readTimeout, writeTimeout}, this, changeQuickRedirect, false, "033ad8548e35ce4a3f6b1bdd9bcdd56e");
            return;
        }
        // One client is built here and reused by every call from buildCall, so these timeouts
        // apply to all downloads.
        this.mOkHttpClient = new OkHttpClient();
        OkHttp2Instrumentation.instrument(mOkHttpClient);
        this.mOkHttpClient.setConnectTimeout(connectTimeout, TimeUnit.SECONDS);
        this.mOkHttpClient.setReadTimeout(readTimeout, TimeUnit.SECONDS);
        this.mOkHttpClient.setWriteTimeout(writeTimeout, TimeUnit.SECONDS);
    }


    /**
     * 构建下载请求的 {@link Call}
     *
     * @param url 下载文件的url
     * @return 返回请求 {@link Call}
     */
    public Call buildCall(String url, Map<String, String> headers) {
        if (PatchProxy.isSupport(new Object[]{url, headers}, this, changeQuickRedirect, false, "63f7e62540aa88e8479567d43bbe1d1f",
                4611686018427387904L)) {
            return (Call) PatchProxy.accessDispatch(new Object[]{url, headers}, this, changeQuickRedirect, false, "63f7e62540aa88e8479567d43bbe1d1f");
        }
        Request.Builder builder = new Request.Builder().get().url(url);
        // A null or empty map adds no headers, and an entry whose key or value is null or empty is
        // skipped, so {"Range": "bytes=0-", "X-Token": ""} sends only Range.
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Request request = builder.build();
        // Returns an unstarted Call; no network work happens until it is enqueued or executed.
        return mOkHttpClient.newCall(request);
    }
}
