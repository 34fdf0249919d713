/*
 * Supplies V2LoginMobilePresenter with its EPassportApi through Dagger's MembersInjector contract.
 * A Provider is captured once, by the constructor or the static create factory, and each
 * injectMembers call pulls a value from it into the presenter's mEPassportApi field. The static
 * injectMEPassportApi does the same write with a Provider the caller hands in. Every method first
 * asks the Robust PatchProxy whether a patch replaces it; if one does, the arguments go to the
 * patch and the method's own body is skipped.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class V2LoginMobilePresenter_MembersInjector implements MembersInjector<V2LoginMobilePresenter> {
    /**
     * Static Robust hook shared by all instances; each guard below passes it to
     * PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept for the injector's lifetime; get() is called again on every injection, so whether
     * presenters share one EPassportApi depends on how the provider is scoped.
     */
    private Provider<EPassportApi> mEPassportApiProvider;

    public V2LoginMobilePresenter_MembersInjector(Provider<EPassportApi> epassportApiProvider) {
        Object[] objArr = {epassportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The false flag marks an instance call; if a patch handles the constructor, the provider
        // field is left unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "392c77b1f6fa20efe034f93796532239", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "392c77b1f6fa20efe034f93796532239");
            return;
        }
        this.mEPassportApiProvider = epassportApiProvider;
    }

    public static MembersInjector<V2LoginMobilePresenter> create(Provider<EPassportApi> epassportApiProvider) {
        Object[] objArr = {epassportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f3fada791b573ab275733f9b8a3fcedb", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f3fada791b573ab275733f9b8a3fcedb");
        }
        return new V2LoginMobilePresenter_MembersInjector(epassportApiProvider);
    }

    @Override
    public void injectMembers(V2LoginMobilePresenter instance) {
        Object[] objArr = {instance};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8c6fafa5ce346dbb861428fcfafdd4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8c6fafa5ce346dbb861428fcfafdd4c");
            return;
        }
        // A null presenter is rejected with an explicit NullPointerException before any provider
        // lookup.
        if (instance != null) {
            instance.mEPassportApi = this.mEPassportApiProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static void injectMEPassportApi(V2LoginMobilePresenter instance, Provider<EPassportApi> epassportApiProvider) {
        Object[] objArr = {instance, epassportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4f7724cff7dea95adaf56f2afe647960", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4f7724cff7dea95adaf56f2afe647960");
            return;
        }
        // No null check here, so a null instance or provider fails with a plain
        // NullPointerException.
        instance.mEPassportApi = epassportApiProvider.get();
    }
}
