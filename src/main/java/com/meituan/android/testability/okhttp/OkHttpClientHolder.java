/*
 * Lazily builds one shared OkHttp client so that callers reuse its connection pool. The first
 * `getClient` call builds the client with a traffic hook, fixed timeouts and a larger pool. Later
 * calls return the same object.
 */
package com.meituan.android.testability.okhttp;

import com.meituan.metrics.traffic.reflection.OkHttp3TrafficHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

/**
 * Holder for {@link OkHttpClient}, for connection pool reuse.
 */
public class OkHttpClientHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * `volatile` makes the fully built client visible to threads that read it after it is
     * assigned.
     */
    private static volatile OkHttpClient client;

    /**
     * Get a {@link OkHttpClient} instance.
     *
     * @return a {@link OkHttpClient} instance
     */
    public static synchronized OkHttpClient getClient() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c3cdcf3c760e9a83e30ae75ae1708909", 4611686018427387904L)) {
            return (OkHttpClient)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c3cdcf3c760e9a83e30ae75ae1708909");
        } else {
            if (client == null) {
                synchronized(OkHttpClientHolder.class) {
                    if (client == null) {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        // The hook is applied to the builder before `build`, so it is part of the
                        // client that gets built.
                        OkHttp3TrafficHook.hook(builder);
                        // Read timeout is 100 s, connect 30 s and write 60 s. The pool keeps up to
                        // 32 idle connections, each for up to 5 minutes.
                        client = builder.readTimeout(100L, TimeUnit.SECONDS).connectTimeout(30L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).connectionPool(new ConnectionPool(32, 5L, TimeUnit.MINUTES)).build();
                    }
                }
            }

            return client;
        }
    }
}
