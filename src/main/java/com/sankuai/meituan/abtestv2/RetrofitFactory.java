/*
 * Builds a Retrofit for a base URL from a raw call factory and a Gson, filling null arguments with
 * defaults. A fresh Builder is used each time, so every createRetrofit call returns a new
 * Retrofit. The default call factory, by contrast, is one UrlConnectionCallFactory created once
 * and shared.
 */
package com.sankuai.meituan.abtestv2;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public class RetrofitFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached default factory; volatile for the double-checked locking in getDefaultCallFactory.
     */
    private volatile static RawCallFactoryContainer.RawCallFactory callFactory;

    public static Retrofit createRetrofit(RawCallFactoryContainer.RawCallFactory rawCallFactory, String baseUrl, Gson gson) throws NullPointerException {
        if (PatchProxy.isSupport(new Object[]{rawCallFactory, baseUrl, gson}, null, changeQuickRedirect, true, "15448fe9687b0f1e2dbc19711085b326", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(new Object[]{rawCallFactory, baseUrl, gson}, null, changeQuickRedirect, true, "15448fe9687b0f1e2dbc19711085b326");
        }
        // For example, AbTestApiClient's call with a null factory and a null Gson gets the shared
        // UrlConnection factory and the default Gson from GsonConverterFactory.create(); a
        // non-null Gson would be passed into the converter instead.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(null == rawCallFactory ? getDefaultCallFactory() : rawCallFactory)
                .addConverterFactory(null == gson ? GsonConverterFactory.create() : GsonConverterFactory.create(gson))
                .build();
    }

    private static RawCallFactoryContainer.RawCallFactory getDefaultCallFactory() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5a1e62097dd9ae7357e231e3db531e4d", 4611686018427387904L)) {
            return (RawCallFactoryContainer.RawCallFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5a1e62097dd9ae7357e231e3db531e4d");
        }
        if (null == callFactory) {
            synchronized (RetrofitFactory.class) {
                if (null == callFactory) {
                    callFactory = UrlConnectionCallFactory.create();
                }
            }
        }
        return callFactory;
    }
}
