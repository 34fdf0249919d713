/*
 * Builds a Retrofit for a given base URL. Calls go through the shared DoraemonCallFactory, are
 * adapted to RxJava on the io scheduler and have their bodies converted with
 * DoraemonGsonConverterFactory. Responses are cached on disk. Each getInstance call constructs a
 * new factory object and returns its Retrofit, so Retrofit instances are not reused; only the
 * underlying call factory from DoraemonCallFactory is shared between them.
 */
package com.meituan.doraemon.net.retrofit;

import com.meituan.doraemon.api.net.retrofit.DoraemonGsonConverterFactory;

import android.content.Context;

import com.meituan.metrics.traffic.reflection.OnStatusChangeListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.cache.DiskResponseCache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

public class DoraemonRetrofit2Factory {

    private Retrofit retrofit;
    public static ChangeQuickRedirect changeQuickRedirect;

    public DoraemonRetrofit2Factory(Context context, String baseUrl) {
        // A registered PatchProxy replacement runs instead of this constructor, and the
        // constructor then returns without building a Retrofit.
        if (PatchProxy.isSupport(new Object[]{context, baseUrl}, this, changeQuickRedirect, false, "30e1ab22021af2bc608d1092c8e7ce69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, baseUrl}, this, changeQuickRedirect, false, "30e1ab22021af2bc608d1092c8e7ce69");
            return;
        }
        OkHttpClient client = new OkHttpClient();
        OnStatusChangeListener.hook(client);
        client.setReadTimeout(60, TimeUnit.SECONDS);
        // A slash is appended to baseUrl, so a base of "api" becomes "api/" and relative endpoint
        // paths resolve beneath it. The disk cache lives in a doraemon_responses folder under the
        // app cache directory, capped at 10 * 1024 * 1024 = 10,485,760 bytes.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl + "/")
                .callFactory(DoraemonCallFactory.getInstance(context))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(DoraemonGsonConverterFactory.create())
                .cache(new DiskResponseCache(new File(context.getCacheDir(), "doraemon_responses"), 10 * 1024 * 1024))
                .build();
    }

    public static Retrofit getInstance(Context context, String baseUrl) {
        if (PatchProxy.isSupport(new Object[]{context, baseUrl}, null, changeQuickRedirect, true, "75503f71beb9947dbb1daca83f2a512f", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(new Object[]{context, baseUrl}, null, changeQuickRedirect, true, "75503f71beb9947dbb1daca83f2a512f");
        }
        // Creates a fresh factory object on every call; that object is dropped once its retrofit
        // field is read.
        return new DoraemonRetrofit2Factory(context, baseUrl).retrofit;
    }

}
