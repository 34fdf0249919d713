/*
 * Dagger MembersInjector for MobileLoginPresenter that fills its single injected field,
 * mEPassportApi, from a Provider. create builds an instance around the provider. injectMembers
 * rejects a null target and then assigns a fresh provider.get() result, while the static
 * injectMEPassportApi does the same assignment for any given provider without the null check.
 */
package com.meituan.epassport.modules.login.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MobileLoginPresenter_MembersInjector implements MembersInjector<MobileLoginPresenter> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Queried again on every injection, so each call may yield a different EPassportApi depending
     * on the provider's scoping.
     */
    private Provider<EPassportApi> mEPassportApiProvider;

    /**
     * Stores the provider only, and nothing is fetched until injection.
     */
    public MobileLoginPresenter_MembersInjector(Provider<EPassportApi> provider) {
        if(PatchProxy.isSupport(new Object[]{provider}, this, changeQuickRedirect, false, "bc8bbfb5aa16b87a2a9e3189ff153b5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{provider}, this, changeQuickRedirect, false, "bc8bbfb5aa16b87a2a9e3189ff153b5d");

        }  else {
            mEPassportApiProvider = provider;
        }
    }

    public static MembersInjector<MobileLoginPresenter> create(Provider<EPassportApi> provider) {
        if(PatchProxy.isSupport(new Object[]{provider}, null, changeQuickRedirect, true, "0a48d1d750f29c02ec4c5ddc2280b429", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(new Object[]{provider}, null, changeQuickRedirect, true, "0a48d1d750f29c02ec4c5ddc2280b429");

        }  else {
            return new MobileLoginPresenter_MembersInjector(provider);
        }
    }

    /**
     * A null presenter throws NullPointerException before the provider is touched.
     */
    @Override
    public void injectMembers(MobileLoginPresenter instance) {
        if(PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "7af115e142a0d18a09f746de18942860", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "7af115e142a0d18a09f746de18942860");

        }  else {
            if (instance == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            instance.mEPassportApi = mEPassportApiProvider.get();
        }
    }

    /**
     * Direct field assignment with no null check, so a null instance throws on the field write
     * after provider.get() runs.
     */
    public static void injectMEPassportApi(MobileLoginPresenter instance, Provider<EPassportApi> provider) {
        if(PatchProxy.isSupport(new Object[]{instance, provider}, null, changeQuickRedirect, true, "1b1b8470661ddb0e63c45d92a921ac18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance, provider}, null, changeQuickRedirect, true, "1b1b8470661ddb0e63c45d92a921ac18");

        }  else {
            instance.mEPassportApi = provider.get();
        }
    }
}
