/*
 * Injects the EPassportApi dependency into V2VerificationMobilePresenter using Dagger's
 * MembersInjector contract. A Provider is stored by the constructor, which the static create
 * factory wraps, and injectMembers calls get() on it each time to assign the presenter's protected
 * mEPassportApi. The static injectMEPassportApi does the same write with a Provider supplied by
 * the caller. All four methods open with a Robust PatchProxy guard that hands control to a patch
 * when one is installed and then skips the method's own code.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class V2VerificationMobilePresenter_MembersInjector implements MembersInjector<V2VerificationMobilePresenter> {
    /**
     * Static Robust hook read by each guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each injection calls get() anew, so whether presenters share an EPassportApi depends on the
     * provider's scope.
     */
    private Provider<EPassportApi> mEPassportApiProvider;

    public V2VerificationMobilePresenter_MembersInjector(Provider<EPassportApi> epassportApiProvider) {
        Object[] objArr = {epassportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles the constructor it returns early, leaving the provider field null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26f327d5d79ee65e737fedab137654a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26f327d5d79ee65e737fedab137654a9");
            return;
        }
        this.mEPassportApiProvider = epassportApiProvider;
    }

    public static MembersInjector<V2VerificationMobilePresenter> create(Provider<EPassportApi> epassportApiProvider) {
        Object[] objArr = {epassportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A static guard: null receiver and true flag; a patch's result is cast and returned
        // instead of a fresh injector.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "50757b7ba2da78e274f7b87c2a754402", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "50757b7ba2da78e274f7b87c2a754402");
        }
        return new V2VerificationMobilePresenter_MembersInjector(epassportApiProvider);
    }

    @Override
    public void injectMembers(V2VerificationMobilePresenter instance) {
        Object[] objArr = {instance};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05e741a1cb0a39f4673c207a7a88f66a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "05e741a1cb0a39f4673c207a7a88f66a");
            return;
        }
        // A null presenter is reported with an explicit NullPointerException rather than failing
        // at the field write.
        if (instance != null) {
            instance.mEPassportApi = this.mEPassportApiProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static void injectMEPassportApi(V2VerificationMobilePresenter instance, Provider<EPassportApi> epassportApiProvider) {
        Object[] objArr = {instance, epassportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "35cbacea03fefb823fcabbef0e2f6ccf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "35cbacea03fefb823fcabbef0e2f6ccf");
            return;
        }
        // There is no null check here, so a null instance or provider raises a plain
        // NullPointerException.
        instance.mEPassportApi = epassportApiProvider.get();
    }
}
