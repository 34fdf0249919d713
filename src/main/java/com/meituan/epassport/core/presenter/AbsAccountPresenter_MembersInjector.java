/*
 * Dagger members injector for AbsAccountPresenter: it keeps a provider of EPassportApi and, in
 * injectMembers or the static injectMPassportApi, takes an instance from the provider and stores
 * it in the presenter's mPassportApi field. Each method first asks PatchProxy.isSupport whether
 * changeQuickRedirect handles that method; if it does, the call goes through accessDispatch and
 * the normal body is skipped.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbsAccountPresenter_MembersInjector implements MembersInjector<AbsAccountPresenter> {
    /**
     * Shared by every method here; each copies it to a local and passes it to PatchProxy before
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    private Provider<EPassportApi> mPassportApiProvider;

    public AbsAccountPresenter_MembersInjector(Provider<EPassportApi> mPassportApiProvider) {
        Object[] objArr = {mPassportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the redirect handles the constructor, the provider field is never assigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "424db71aa6e22abcbaf30d07650e3735", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "424db71aa6e22abcbaf30d07650e3735");
            return;
        }
        this.mPassportApiProvider = mPassportApiProvider;
    }

    public static MembersInjector<AbsAccountPresenter> create(Provider<EPassportApi> mPassportApiProvider) {
        Object[] objArr = {mPassportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static methods pass null as the target and true as the static flag; the redirect's
        // result is returned instead of a new injector.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "33f548f8ca909fcfc858e57d279c8c12", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "33f548f8ca909fcfc858e57d279c8c12");
        }
        return new AbsAccountPresenter_MembersInjector(mPassportApiProvider);
    }

    public void injectMembers(AbsAccountPresenter instance) {
        Object[] objArr = {instance};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d0acff2054f795c0f6db192d3172eb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8d0acff2054f795c0f6db192d3172eb0");
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // get() runs on each injection, so whether presenters share one EPassportApi depends
            // on the provider.
            instance.mPassportApi = mPassportApiProvider.get();
        }
    }

    /**
     * Unlike injectMembers, there is no null check, so a null instance throws NullPointerException
     * at the assignment.
     */
    public static void injectMPassportApi(AbsAccountPresenter instance, Provider<EPassportApi> mPassportApiProvider) {
        Object[] objArr = {instance, mPassportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "773e18869e41f04b1ac4a22e6cb6efc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "773e18869e41f04b1ac4a22e6cb6efc5");
        } else {
            instance.mPassportApi = mPassportApiProvider.get();
        }
    }
}
