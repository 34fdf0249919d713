/*
 * Lazily builds one shared OkHttpClient that is hooked into traffic monitoring, and returns that
 * same instance to every caller. The volatile field makes the built client visible to threads that
 * read it after the lock is released.
 */
package com.meituan.android.testability.okhttp;

import com.meituan.metrics.traffic.reflection.OkHttp3TrafficHook;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class TestabilityHttpClient {
    private static volatile OkHttpClient client;

    //getClient默认为线程安全的
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            synchronized (TestabilityHttpClient.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();

                    //客户端加入监控体系
                    OkHttp3TrafficHook.hook(builder);

                    // Read timeout 100 s, connect 30 s, write 60 s. The pool keeps at most 32 idle
                    // connections and evicts each one after five idle minutes.
                    client = builder
                            .readTimeout(100, TimeUnit.SECONDS)
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES))
                            .build();
                }
            }
        }
        return client;
    }
}
