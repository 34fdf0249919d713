/*
 * Dagger MembersInjector for V2LoginAccountPresenter. create wraps a Provider<EPassportApi>, and
 * injectMembers assigns the provider's get() result to the presenter's mPassportApi field. The
 * provider is asked again on each injectMembers call, so it decides whether presenters share one
 * EPassportApi.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class V2LoginAccountPresenter_MembersInjector implements MembersInjector<V2LoginAccountPresenter> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for the injector's life; get() is called only inside injectMembers, never in the
     * constructor.
     */
    private Provider<EPassportApi> mPassportApiProvider;

    public V2LoginAccountPresenter_MembersInjector(Provider<EPassportApi> mPassportApiProvider) {
        Object[] args = {mPassportApiProvider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d601687f67a06ae0fb808d9c098bbd28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d601687f67a06ae0fb808d9c098bbd28");
            return;
        }
        this.mPassportApiProvider = mPassportApiProvider;
    }

    /**
     * Apart from the PatchProxy check, this is the same as calling the constructor with the given
     * provider.
     */
    public static MembersInjector<V2LoginAccountPresenter> create(Provider<EPassportApi> mPassportApiProvider) {
        Object[] args = {mPassportApiProvider};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "aab25a633a086067a91d04d5b340d3b9", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(args, null, redirect, true, "aab25a633a086067a91d04d5b340d3b9");
        }
        return new V2LoginAccountPresenter_MembersInjector(mPassportApiProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(V2LoginAccountPresenter instance) {
        Object[] args = {instance};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bd8a9e479e0a2729882b36319010025a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bd8a9e479e0a2729882b36319010025a");
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.mPassportApi = this.mPassportApiProvider.get();
        }
    }
}
