/*
 * Implements Dagger's MembersInjector for FindPassWordPresenter by filling its mEPassportApi field
 * from a Provider of EPassportApi. An injector is built with create or the constructor, which keep
 * the provider. injectMembers then pulls a value from the provider each time it runs. The static
 * injectMEPassportApi does the same assignment with a provider given per call. Each method asks
 * PatchProxy.isSupport about changeQuickRedirect first and, when that is true, hands the call to
 * PatchProxy.accessDispatch instead.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindPassWordPresenter_MembersInjector implements MembersInjector<FindPassWordPresenter> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the constructor; injectMembers reads it on every injection.
     */
    private Provider<EPassportApi> mEPassportApiProvider;

    /**
     * When a patch handles construction, the provider is not stored here, so the field keeps its
     * default of null.
     */
    public FindPassWordPresenter_MembersInjector(Provider<EPassportApi> provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter_MembersInjector.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f455af0d0450e5183688756f1db9d03a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f455af0d0450e5183688756f1db9d03a");
        } else {
            this.mEPassportApiProvider = provider;
        }
    }

    /**
     * Returns a new injector per call unless PatchProxy supplies one instead.
     */
    public static MembersInjector<FindPassWordPresenter> create(Provider<EPassportApi> provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter_MembersInjector.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "72841ef45ab3348c5d4f9cff8d23d53b", 4611686018427387904L) ? (MembersInjector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "72841ef45ab3348c5d4f9cff8d23d53b") : new FindPassWordPresenter_MembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = {findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter_MembersInjector.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3a158195fba1ca24f2d3fa9b670ce673", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3a158195fba1ca24f2d3fa9b670ce673");
        } else if (findPassWordPresenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            findPassWordPresenter.mEPassportApi = this.mEPassportApiProvider.get();
        }
    }

    /**
     * Uses the provider passed in, not a stored one, and does not check the presenter for null; a
     * null presenter fails at the field write with NullPointerException.
     */
    public static void injectMEPassportApi(FindPassWordPresenter findPassWordPresenter, Provider<EPassportApi> provider) {
        Object[] objArr = {findPassWordPresenter, provider};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter_MembersInjector.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "75bc37d99a749881fa4d21474aa33a40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "75bc37d99a749881fa4d21474aa33a40");
        } else {
            findPassWordPresenter.mEPassportApi = provider.get();
        }
    }
}
