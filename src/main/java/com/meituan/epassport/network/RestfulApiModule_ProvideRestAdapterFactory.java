/*
 * Dagger factory that supplies Retrofit. get() obtains an OkHttpClient from its provider and
 * passes it to the module's provideRestAdapter, which also reads the module's current URL. The
 * module and client provider are set once at construction, normally through create. get() keeps no
 * result, so each call builds a new Retrofit. All methods defer to PatchProxy first when a
 * redirect is registered.
 */
package com.meituan.epassport.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RestfulApiModule_ProvideRestAdapterFactory implements Factory<Retrofit> {
    /**
     * Redirect hook consulted by the PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RestfulApiModule module;
    private Provider<OkHttpClient> okHttpClientProvider;

    public RestfulApiModule_ProvideRestAdapterFactory(RestfulApiModule restfulApiModule, Provider<OkHttpClient> provider) {
        Object[] objArr = {restfulApiModule, provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab76f93fdc899b5aa9f621adbd286261", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab76f93fdc899b5aa9f621adbd286261");
            return;
        }
        this.module = restfulApiModule;
        this.okHttpClientProvider = provider;
    }

    /**
     * The client provider is asked before the module method runs, so a Retrofit built here uses
     * whatever client that provider returns.
     */
    @Override
    public Retrofit get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5903be6a207d43db510c8b994c890b9f", 4611686018427387904L)) {
            return (Retrofit) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5903be6a207d43db510c8b994c890b9f");
        }
        // If the module returns null, this throws a NullPointerException with the message shown
        // instead of returning it.
        return Preconditions.checkNotNull(this.module.provideRestAdapter(this.okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(RestfulApiModule restfulApiModule, Provider<OkHttpClient> provider) {
        Object[] objArr = {restfulApiModule, provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8eca66aecfe5626aa4f7358cb6518794", 4611686018427387904L)) {
            return (Factory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8eca66aecfe5626aa4f7358cb6518794");
        }
        return new RestfulApiModule_ProvideRestAdapterFactory(restfulApiModule, provider);
    }
}
