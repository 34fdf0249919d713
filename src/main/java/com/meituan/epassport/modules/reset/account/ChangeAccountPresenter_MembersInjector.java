/*
 * Dagger members injector for the presenter. It holds a Provider of the API, and injectMembers
 * assigns the result of Provider.get() to the presenter's public mEPassportApi field. create is
 * the static factory, and injectMEPassportApi performs the same single-field assignment for a
 * presenter the caller already holds.
 */
package com.meituan.epassport.modules.reset.account;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeAccountPresenter_MembersInjector implements MembersInjector<ChangeAccountPresenter> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Queried on every injection, so whether presenters share one API object depends on how this
     * Provider is bound.
     */
    private Provider<EPassportApi> mEPassportApiProvider;

    public ChangeAccountPresenter_MembersInjector(Provider<EPassportApi> mEPassportApiProvider) {
        if (PatchProxy.isSupport(new Object[]{mEPassportApiProvider}, this, changeQuickRedirect, false, "afbeaad6b54c2a9d10be0e69b88a1bea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mEPassportApiProvider}, this, changeQuickRedirect, false, "afbeaad6b54c2a9d10be0e69b88a1bea");
            return;
        }

        this.mEPassportApiProvider = mEPassportApiProvider;
    }

    public static MembersInjector<ChangeAccountPresenter> create(Provider<EPassportApi> mEPassportApiProvider) {
        if (PatchProxy.isSupport(new Object[]{mEPassportApiProvider}, null, changeQuickRedirect, true, "7b36d12e5a44b38c5d672b31b4937f59", 4611686018427387904L)) {
            return (MembersInjector<ChangeAccountPresenter>) PatchProxy.accessDispatch(new Object[]{mEPassportApiProvider}, null, changeQuickRedirect, true, "7b36d12e5a44b38c5d672b31b4937f59");
        }
        return new ChangeAccountPresenter_MembersInjector(mEPassportApiProvider);
    }

    @Override
    public void injectMembers(ChangeAccountPresenter instance) {
        if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "ae72758e683368df163bfcd0f89a85ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "ae72758e683368df163bfcd0f89a85ec");
            return;
        }
        // A null instance fails fast with an explicit message instead of failing at the field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        instance.mEPassportApi = mEPassportApiProvider.get();
    }

    public static void injectMEPassportApi(ChangeAccountPresenter instance, Provider<EPassportApi> mEPassportApiProvider) {
        if (PatchProxy.isSupport(new Object[]{instance, mEPassportApiProvider}, null, changeQuickRedirect, true, "5034876337c06cce0bcf9dac605d3519", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance, mEPassportApiProvider}, null, changeQuickRedirect, true, "5034876337c06cce0bcf9dac605d3519");
            return;
        }
        // There is no null check here, so a null instance throws a plain NullPointerException at
        // this assignment.
        instance.mEPassportApi = mEPassportApiProvider.get();
    }
}
