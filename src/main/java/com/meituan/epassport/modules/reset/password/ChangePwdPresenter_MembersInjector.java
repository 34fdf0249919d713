/*
 * Fills the mEPassportApi field of a ChangePwdPresenter with an EPassportApi taken from a
 * Provider. The provider is stored when the injector is built, normally through create, and
 * injectMembers reads it once per call, so each presenter gets whatever that provider returns at
 * that moment. The static injectMEPassportApi does the same write with a provider the caller
 * passes in. Every method first asks PatchProxy whether a redirect is registered; if so, it hands
 * the call to accessDispatch and skips its own body.
 */
package com.meituan.epassport.modules.reset.password;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePwdPresenter_MembersInjector implements MembersInjector<ChangePwdPresenter> {
    /**
     * Shared redirect hook read by every PatchProxy check in this class; its value decides whether
     * the original method bodies run at all.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Provider<EPassportApi> mEPassportApiProvider;

    public ChangePwdPresenter_MembersInjector(Provider<EPassportApi> provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9bac77ed2ffe8266c22f415979fc3c9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9bac77ed2ffe8266c22f415979fc3c9c");
            return;
        }
        this.mEPassportApiProvider = provider;
    }

    public static MembersInjector<ChangePwdPresenter> create(Provider<EPassportApi> provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d1c8ff1bb1563a757eae4301ff2b1209", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d1c8ff1bb1563a757eae4301ff2b1209");
        }
        return new ChangePwdPresenter_MembersInjector(provider);
    }

    @Override
    public void injectMembers(ChangePwdPresenter changePwdPresenter) {
        Object[] objArr = {changePwdPresenter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3fd20c3ce32aad197e990d8988bab6b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3fd20c3ce32aad197e990d8988bab6b1");
        } else if (changePwdPresenter != null) {
            changePwdPresenter.mEPassportApi = this.mEPassportApiProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static void injectMEPassportApi(ChangePwdPresenter changePwdPresenter, Provider<EPassportApi> provider) {
        Object[] objArr = {changePwdPresenter, provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "10bce050651cf9f3c4201fb47b937a0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "10bce050651cf9f3c4201fb47b937a0d");
        } else {
            // This path has no null check of its own, so a null presenter fails on the field write
            // itself.
            changePwdPresenter.mEPassportApi = provider.get();
        }
    }
}
