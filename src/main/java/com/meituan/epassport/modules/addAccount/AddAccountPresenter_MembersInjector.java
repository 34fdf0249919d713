/*
 * Fills the mEPassportApi field of an AddAccountPresenter from a Provider of EPassportApi,
 * following Dagger's MembersInjector contract. The constructor or create stores the provider. Each
 * injectMembers call then pulls one value from it and writes it into the given presenter. Every
 * method first asks PatchProxy.isSupport whether a patch takes over; if so, it hands its arguments
 * to accessDispatch and skips its own body.
 */
package com.meituan.epassport.modules.addAccount;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddAccountPresenter_MembersInjector implements MembersInjector<AddAccountPresenter> {
    /**
     * Static and shared by all instances. It is passed to every PatchProxy check here, so one
     * setting covers all four methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for the injector's lifetime and queried again on each injectMembers call. The field
     * therefore gets whatever the provider returns at that moment.
     */
    private Provider<EPassportApi> mEPassportApiProvider;

    public AddAccountPresenter_MembersInjector(Provider<EPassportApi> mEPassportApiProvider) {
        if (PatchProxy.isSupport(new Object[]{mEPassportApiProvider}, this, changeQuickRedirect, false, "67a9683f28ddf4a8ed60821326c01baa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mEPassportApiProvider}, this, changeQuickRedirect, false, "67a9683f28ddf4a8ed60821326c01baa");
        } else {
            this.mEPassportApiProvider = mEPassportApiProvider;
        }
    }

    public static MembersInjector<AddAccountPresenter> create(Provider<EPassportApi> mEPassportApiProvider) {
        // The cast is needed because accessDispatch returns Object. With no patch, a new injector
        // wraps the given provider.
        return (MembersInjector) (PatchProxy.isSupport(new Object[]{mEPassportApiProvider}, null, changeQuickRedirect, true, "db7535ad207a674ce9ddc0ec71c24773", 4611686018427387904L) ? PatchProxy.accessDispatch(new Object[]{mEPassportApiProvider}, null, changeQuickRedirect, true, "db7535ad207a674ce9ddc0ec71c24773") : new AddAccountPresenter_MembersInjector(mEPassportApiProvider));
    }

    @Override
    public void injectMembers(AddAccountPresenter instance) {
        // A null presenter throws NullPointerException rather than being skipped, so callers must
        // pass a constructed instance.
        if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "b4fe58c04ae6b596d5608fa79a8dc1f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "b4fe58c04ae6b596d5608fa79a8dc1f1");
        } else if (instance != null) {
            instance.mEPassportApi = this.mEPassportApiProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    /**
     * Static form with no null check: a null instance fails on the field write itself. The
     * provider is passed in on each call instead of being stored.
     */
    public static void injectMEPassportApi(AddAccountPresenter instance, Provider<EPassportApi> mEPassportApiProvider) {
        if (PatchProxy.isSupport(new Object[]{instance, mEPassportApiProvider}, null, changeQuickRedirect, true, "4e9298c7c484543d9f57c6e28e37e59b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance, mEPassportApiProvider}, null, changeQuickRedirect, true, "4e9298c7c484543d9f57c6e28e37e59b");
        } else {
            instance.mEPassportApi = mEPassportApiProvider.get();
        }
    }
}
