/*
 * Builds a configured Retrofit for one base URL. HTTP calls go through the client from
 * RetrofitClientFactory, and RxJava call adapters subscribe on the io scheduler. Bodies are
 * converted by GsonConverterFactory, and responses are cached on disk under the app cache
 * directory. The constructor does all the work, and create only hands back the built Retrofit.
 */
package com.sankuai.mhotel.egg.service.net.retrofit.base;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.cache.DiskResponseCache;

import java.io.File;

import rx.schedulers.Schedulers;

public final class RetrofitFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Retrofit retrofit;

    public RetrofitFactory(Context context, String url) {
        Object[] objArr = {context, url};
        ChangeQuickRedirect changeQuickRedirect = RetrofitFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "932789e499a4f80553e5a88dd26063a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "932789e499a4f80553e5a88dd26063a4");
            return;
        }
        // One "/" is appended to url, so a base given without a trailing slash ends in exactly
        // one. The cache sits in a "responses" folder inside the context cache directory, with a
        // size argument of 10485760, which is 10 × 1024 × 1024.
        this.retrofit = new Retrofit.Builder().baseUrl(url + "/").callFactory(RetrofitClientFactory.getClient(context)).addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())).addConverterFactory(GsonConverterFactory.create()).cache(new DiskResponseCache(new File(context.getCacheDir(), "responses"), 10485760L)).build();
    }

    /**
     * Each call builds a new factory and a new Retrofit; nothing is kept between calls.
     */
    public static Retrofit create(Context context, String url) {
        Object[] objArr = {context, url};
        ChangeQuickRedirect changeQuickRedirect = RetrofitFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "61ce39f5f1e534d066d726c8f8fef684", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "61ce39f5f1e534d066d726c8f8fef684");
        }
        RetrofitFactory facade = new RetrofitFactory(context, url);
        return facade.retrofit;
    }
}
