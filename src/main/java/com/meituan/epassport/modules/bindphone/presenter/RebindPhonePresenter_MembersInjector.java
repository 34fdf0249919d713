/*
 * Fills the mEPassportApi field of a RebindPhonePresenter from a Provider of EPassportApi,
 * following Dagger's MembersInjector contract. The provider is stored at construction, and
 * injectMembers reads one value from it per call into the given presenter. Each method first
 * checks PatchProxy.isSupport. If a patch applies, the arguments go to accessDispatch and the
 * method's own body is skipped.
 */
package com.meituan.epassport.modules.bindphone.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RebindPhonePresenter_MembersInjector implements MembersInjector<RebindPhonePresenter> {
    /**
     * Static and common to all instances. Each PatchProxy check passes it, so it governs all four
     * methods together.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Retained for the injector's lifetime. get is called anew per injection, never cached here.
     */
    private Provider<EPassportApi> mEPassportApiProvider;

    public RebindPhonePresenter_MembersInjector(Provider<EPassportApi> mEPassportApiProvider) {
        if (PatchProxy.isSupport(new Object[]{mEPassportApiProvider}, this, changeQuickRedirect, false, "6aed1e9c6a8501391e5636ccf2383caa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mEPassportApiProvider}, this, changeQuickRedirect, false, "6aed1e9c6a8501391e5636ccf2383caa");
        } else {
            this.mEPassportApiProvider = mEPassportApiProvider;
        }
    }

    public static MembersInjector<RebindPhonePresenter> create(Provider<EPassportApi> mEPassportApiProvider) {
        // The cast covers accessDispatch's Object return. Without a patch, a fresh injector is
        // built around the provider.
        return (MembersInjector) (PatchProxy.isSupport(new Object[]{mEPassportApiProvider}, null, changeQuickRedirect, true, "086cc338762a00c0d55bb55b57540910", 4611686018427387904L) ? PatchProxy.accessDispatch(new Object[]{mEPassportApiProvider}, null, changeQuickRedirect, true, "086cc338762a00c0d55bb55b57540910") : new RebindPhonePresenter_MembersInjector(mEPassportApiProvider));
    }

    @Override
    public void injectMembers(RebindPhonePresenter instance) {
        // A null presenter ends in NullPointerException, so injection requires a constructed
        // instance.
        if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "d60b8564172f935e3ad3620755cdba94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "d60b8564172f935e3ad3620755cdba94");
        } else if (instance != null) {
            instance.mEPassportApi = this.mEPassportApiProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    /**
     * Static form lacking the null check, so a null instance fails at the field assignment. The
     * provider is supplied per call instead of from a field.
     */
    public static void injectMEPassportApi(RebindPhonePresenter instance, Provider<EPassportApi> mEPassportApiProvider) {
        if (PatchProxy.isSupport(new Object[]{instance, mEPassportApiProvider}, null, changeQuickRedirect, true, "a6e5950bab70b7d8966b55f188985182", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance, mEPassportApiProvider}, null, changeQuickRedirect, true, "a6e5950bab70b7d8966b55f188985182");
        } else {
            instance.mEPassportApi = mEPassportApiProvider.get();
        }
    }
}
