/*
 * Dagger members injector that fills the mEPassportApi field of a V2VerificationSMSPresenter from
 * a Provider of EPassportApi. create wraps a provider in a new injector, and injectMembers then
 * takes a value from that provider and writes it into the presenter it is given.
 * injectMEPassportApi does the same assignment statically, with a provider the caller passes in.
 * Every method first asks PatchProxy whether a redirect is registered in the static
 * changeQuickRedirect; if one is, its arguments go to PatchProxy.accessDispatch and its own body
 * is skipped.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class V2VerificationSMSPresenter_MembersInjector implements MembersInjector<V2VerificationSMSPresenter> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for the injector's lifetime and queried once per injectMembers call, so whether
     * presenters share one api object depends on what this provider returns.
     */
    private Provider<EPassportApi> mEPassportApiProvider;

    public V2VerificationSMSPresenter_MembersInjector(Provider<EPassportApi> provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect takes over construction, the provider is not stored here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "da4fc2705f8305533ea4b23f0f9b67ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "da4fc2705f8305533ea4b23f0f9b67ef");
            return;
        }
        this.mEPassportApiProvider = provider;
    }

    public static MembersInjector<V2VerificationSMSPresenter> create(Provider<EPassportApi> provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static method, so null stands in for the target and true marks the call as static.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fe8064c750cb7e74ce682fdbd71c7d95", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fe8064c750cb7e74ce682fdbd71c7d95");
        }
        return new V2VerificationSMSPresenter_MembersInjector(provider);
    }

    public void injectMembers(V2VerificationSMSPresenter v2VerificationSMSPresenter) {
        Object[] objArr = {v2VerificationSMSPresenter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "67a16105534d1f3f32f36d3ac92763c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "67a16105534d1f3f32f36d3ac92763c2");
        } else if (v2VerificationSMSPresenter != null) {
            v2VerificationSMSPresenter.mEPassportApi = this.mEPassportApiProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static void injectMEPassportApi(V2VerificationSMSPresenter v2VerificationSMSPresenter, Provider<EPassportApi> provider) {
        Object[] objArr = {v2VerificationSMSPresenter, provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a129ac8c87d7f41057980327e956b226", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a129ac8c87d7f41057980327e956b226");
            return;
        }
        // No null check here, so a null presenter fails with a plain NullPointerException from the
        // field assignment.
        v2VerificationSMSPresenter.mEPassportApi = provider.get();
    }
}
