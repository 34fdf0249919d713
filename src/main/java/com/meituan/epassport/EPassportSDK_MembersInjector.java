/*
 * Dagger members injector that fills the mEPassportApi field of an EPassportSDK from a Provider of
 * EPassportApi. The instance path stores the provider at construction, normally through create,
 * and pulls a value from it on each injectMembers call. The static injectMEPassportApi does the
 * same with a provider the caller passes in, with no injector instance. Every method first checks
 * PatchProxy with the shared static changeQuickRedirect; when that reports support, it hands its
 * arguments to accessDispatch and skips its own body.
 */
package com.meituan.epassport;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EPassportSDK_MembersInjector implements MembersInjector<EPassportSDK> {
    /**
     * Static hook shared by all instances and read at the start of every method, then passed to
     * both PatchProxy.isSupport and accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for the injector's lifetime, with get() called once per injectMembers call, so whether
     * targets share one EPassportApi depends on how the provider is scoped.
     */
    private Provider<EPassportApi> mEPassportApiProvider;

    public EPassportSDK_MembersInjector(Provider<EPassportApi> provider) {
        Object[] params = {provider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "eac014be917f78657d255257aee4f68f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "eac014be917f78657d255257aee4f68f");
            return;
        }
        this.mEPassportApiProvider = provider;
    }

    public static MembersInjector<EPassportSDK> create(Provider<EPassportApi> provider) {
        Object[] params = {provider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "0e07c2b88feb1801654d5bce9824669a", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(params, null, redirect, true, "0e07c2b88feb1801654d5bce9824669a");
        }
        // With no dispatch, this factory is equivalent to calling the constructor directly.
        return new EPassportSDK_MembersInjector(provider);
    }

    @Override
    public void injectMembers(EPassportSDK ePassportSDK) {
        Object[] params = {ePassportSDK};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "5460650815b43acf0afe1f21b7662ce2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "5460650815b43acf0afe1f21b7662ce2");
            return;
        }
        // A null target is rejected with an explicit NullPointerException and message rather than
        // skipped.
        if (ePassportSDK != null) {
            ePassportSDK.mEPassportApi = this.mEPassportApiProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static void injectMEPassportApi(EPassportSDK ePassportSDK, Provider<EPassportApi> provider) {
        Object[] params = {ePassportSDK, provider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "65b5d3d6ce5f144963e0eeed0e4b0612", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "65b5d3d6ce5f144963e0eeed0e4b0612");
            return;
        }
        // Unlike injectMembers, there is no null check here, so a null ePassportSDK or provider
        // fails with a plain NullPointerException from the dereference.
        ePassportSDK.mEPassportApi = provider.get();
    }
}
