/*
 * Fills the mEPassportApi field of a BindPhonePresenter from a Provider of EPassportApi, following
 * Dagger's MembersInjector contract. The constructor or create stores the provider. Each
 * injectMembers call reads one value from it into the presenter. Every method first checks
 * PatchProxy.isSupport; when a patch applies, accessDispatch receives the arguments and the normal
 * body does not run.
 */
package com.meituan.epassport.modules.bindphone.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BindPhonePresenter_MembersInjector implements MembersInjector<BindPhonePresenter> {
    /**
     * Static hook shared by all instances and passed to each PatchProxy check, so a single setting
     * reaches every method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored once and asked again on every injection, so two injectMembers calls may hand
     * different values if the provider does.
     */
    private Provider<EPassportApi> mEPassportApiProvider;

    public BindPhonePresenter_MembersInjector(Provider<EPassportApi> mEPassportApiProvider) {
        if (PatchProxy.isSupport(new Object[]{mEPassportApiProvider}, this, changeQuickRedirect, false, "168aec7ee27c06de54e736e5f345f74e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mEPassportApiProvider}, this, changeQuickRedirect, false, "168aec7ee27c06de54e736e5f345f74e");
        } else {
            this.mEPassportApiProvider = mEPassportApiProvider;
        }
    }

    public static MembersInjector<BindPhonePresenter> create(Provider<EPassportApi> mEPassportApiProvider) {
        // accessDispatch returns Object, hence the cast. Without a patch, this simply wraps the
        // provider in a new injector.
        return (MembersInjector) (PatchProxy.isSupport(new Object[]{mEPassportApiProvider}, null, changeQuickRedirect, true, "1ea914ad1859773515255af7af2c522a", 4611686018427387904L) ? PatchProxy.accessDispatch(new Object[]{mEPassportApiProvider}, null, changeQuickRedirect, true, "1ea914ad1859773515255af7af2c522a") : new BindPhonePresenter_MembersInjector(mEPassportApiProvider));
    }

    @Override
    public void injectMembers(BindPhonePresenter instance) {
        // A null presenter is rejected with NullPointerException instead of being ignored. Callers
        // must pass a constructed instance.
        if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "cbf822e837445e7211c52f45593ad3f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "cbf822e837445e7211c52f45593ad3f9");
        } else if (instance != null) {
            instance.mEPassportApi = this.mEPassportApiProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    /**
     * Static variant with no null check: a null instance fails on the field write. The provider
     * comes in per call rather than from a stored field.
     */
    public static void injectMEPassportApi(BindPhonePresenter instance, Provider<EPassportApi> mEPassportApiProvider) {
        if (PatchProxy.isSupport(new Object[]{instance, mEPassportApiProvider}, null, changeQuickRedirect, true, "c78056a2e12db382423e991436103fe4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance, mEPassportApiProvider}, null, changeQuickRedirect, true, "c78056a2e12db382423e991436103fe4");
        } else {
            instance.mEPassportApi = mEPassportApiProvider.get();
        }
    }
}
