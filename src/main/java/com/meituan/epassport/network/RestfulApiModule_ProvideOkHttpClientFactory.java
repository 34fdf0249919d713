/*
 * Dagger factory that supplies OkHttpClient. get() takes a Context from the stored provider and
 * hands it to the module's provideOkHttpClient. Both the module and the Context provider are fixed
 * at construction, normally through create. Nothing is cached here, so every get() call builds a
 * new client through the module. Each method checks PatchProxy first and, when redirected, returns
 * without running its own code.
 */
package com.meituan.epassport.network;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestfulApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    /**
     * Redirect hook read by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Provider<Context> contextProvider;
    private RestfulApiModule module;

    public RestfulApiModule_ProvideOkHttpClientFactory(RestfulApiModule restfulApiModule, Provider<Context> provider) {
        Object[] objArr = {restfulApiModule, provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d8b9fb105e0cd5973890618feb23c75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d8b9fb105e0cd5973890618feb23c75");
            return;
        }
        this.module = restfulApiModule;
        this.contextProvider = provider;
    }

    /**
     * The Context is fetched on every call, so the client is built with whatever Context the
     * provider returns at that time.
     */
    @Override
    public OkHttpClient get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c465642eee0fa43e6985df6c1451430", 4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c465642eee0fa43e6985df6c1451430");
        }
        // A null client from the module is turned into a NullPointerException carrying this
        // message.
        return Preconditions.checkNotNull(this.module.provideOkHttpClient(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(RestfulApiModule restfulApiModule, Provider<Context> provider) {
        Object[] objArr = {restfulApiModule, provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3688992e436a4239becf7dbbba067746", 4611686018427387904L)) {
            return (Factory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3688992e436a4239becf7dbbba067746");
        }
        return new RestfulApiModule_ProvideOkHttpClientFactory(restfulApiModule, provider);
    }
}
