/*
 * Dagger factory that supplies EPassportApi. get() pulls a Retrofit from its provider and passes
 * it to the module's provideAccApiService. The module and provider are stored at construction,
 * usually through create. get() caches nothing, so each call runs the module method again. Like
 * every method here, it first lets PatchProxy redirect the call and skip its own body.
 */
package com.meituan.epassport.network;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestfulApiModule_ProvideAccApiServiceFactory implements Factory<EPassportApi> {
    /**
     * Redirect hook shared by the PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RestfulApiModule module;
    private Provider<Retrofit> retrofitProvider;

    public RestfulApiModule_ProvideAccApiServiceFactory(RestfulApiModule restfulApiModule, Provider<Retrofit> provider) {
        Object[] objArr = {restfulApiModule, provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5cec7cb04eaa3c6d932f9a0006eca4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5cec7cb04eaa3c6d932f9a0006eca4c");
            return;
        }
        this.module = restfulApiModule;
        this.retrofitProvider = provider;
    }

    /**
     * The Retrofit provider is asked first, so any failure in building Retrofit surfaces here
     * before the module method runs.
     */
    @Override
    public EPassportApi get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1198f6f11f719c803409379dd1277169", 4611686018427387904L)) {
            return (EPassportApi) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1198f6f11f719c803409379dd1277169");
        }
        // A null result from the module becomes a NullPointerException with this message instead
        // of being handed on.
        return Preconditions.checkNotNull(this.module.provideAccApiService(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<EPassportApi> create(RestfulApiModule restfulApiModule, Provider<Retrofit> provider) {
        Object[] objArr = {restfulApiModule, provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "157919d4789410bae8079f67d9411d5e", 4611686018427387904L)) {
            return (Factory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "157919d4789410bae8079f67d9411d5e");
        }
        return new RestfulApiModule_ProvideAccApiServiceFactory(restfulApiModule, provider);
    }
}
