/*
 * Fills the mEPassportApi field of a SignUpPresenter from a stored Provider of EPassportApi.
 * create wraps the provider in a new injector. injectMembers writes one provider.get() result into
 * the presenter on each call, and the static injectMEPassportApi performs the same assignment with
 * a provider the caller supplies. Each method first checks PatchProxy; when a redirect exists,
 * accessDispatch handles the call and the code below is skipped.
 */
package com.meituan.epassport.modules.signup.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpPresenter_MembersInjector implements MembersInjector<SignUpPresenter> {
    /**
     * Redirect hook consulted by all PatchProxy checks in this class before any original body
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Provider<EPassportApi> mEPassportApiProvider;

    public SignUpPresenter_MembersInjector(Provider<EPassportApi> provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ad60ed15d437fa664d29b68587782b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ad60ed15d437fa664d29b68587782b6");
            return;
        }
        this.mEPassportApiProvider = provider;
    }

    public static MembersInjector<SignUpPresenter> create(Provider<EPassportApi> provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "925484aa11c88fb61388c59129440d95", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "925484aa11c88fb61388c59129440d95");
        }
        return new SignUpPresenter_MembersInjector(provider);
    }

    @Override
    public void injectMembers(SignUpPresenter signUpPresenter) {
        Object[] objArr = {signUpPresenter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "862b2d18f7020916f0e0a78a03cc4527", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "862b2d18f7020916f0e0a78a03cc4527");
        } else if (signUpPresenter != null) {
            signUpPresenter.mEPassportApi = this.mEPassportApiProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static void injectMEPassportApi(SignUpPresenter signUpPresenter, Provider<EPassportApi> provider) {
        Object[] objArr = {signUpPresenter, provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "233ca6bda582a6231a6f143ee18ac3a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "233ca6bda582a6231a6f143ee18ac3a0");
        } else {
            // Unlike injectMembers, there is no null check here; a null presenter fails when the
            // field is assigned.
            signUpPresenter.mEPassportApi = provider.get();
        }
    }
}
