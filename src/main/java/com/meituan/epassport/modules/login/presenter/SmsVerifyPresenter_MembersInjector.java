/*
 * Sets the EPassportApi field of an existing SmsVerifyPresenter from a Provider the injector
 * holds. create builds the injector. injectMembers and the static injectMEPassportApi each take
 * one value from a provider and assign it to the presenter. Every method first asks PatchProxy,
 * through the shared changeQuickRedirect, whether a patch handles the call; if so, the call goes
 * to the patch and the normal body is skipped.
 */
package com.meituan.epassport.modules.login.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmsVerifyPresenter_MembersInjector implements MembersInjector<SmsVerifyPresenter> {
    /**
     *dynamic members injects robust transformer
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Queried again on every injection, so whether presenters share one EPassportApi instance
     * depends on this provider.
     */
    private Provider<EPassportApi> mEPassportApiProvider;

    public SmsVerifyPresenter_MembersInjector(Provider<EPassportApi> mEPassportApiProvider) {
        Object[] objArr = {mEPassportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch takes the constructor call, this field is left null unless the patch sets
        // it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a74397fbb89e3a6dddcdda94cb6de9fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a74397fbb89e3a6dddcdda94cb6de9fa");
        } else {
            this.mEPassportApiProvider = mEPassportApiProvider;
        }
    }

    public static MembersInjector<SmsVerifyPresenter> create(Provider<EPassportApi> mEPassportApiProvider) {
        Object[] objArr = {mEPassportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0f919a3ecddb03d49fab34f46c7b0e21", 4611686018427387904L)) {
            // Whatever the patch returns is used as the injector instead of a new one.
            return (MembersInjector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0f919a3ecddb03d49fab34f46c7b0e21");
        }
        return new SmsVerifyPresenter_MembersInjector(mEPassportApiProvider);
    }

    @Override
    public void injectMembers(SmsVerifyPresenter instance) {
        Object[] objArr = {instance};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "41228886dfdf964f2a9bac1668d2a2af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "41228886dfdf964f2a9bac1668d2a2af");
        } else if (instance != null) {
            instance.mEPassportApi = this.mEPassportApiProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    /**
     * Takes the provider as an argument instead of a stored one, and has no null check: a null
     * instance fails only at the assignment.
     */
    public static void injectMEPassportApi(SmsVerifyPresenter instance, Provider<EPassportApi> mEPassportApiProvider) {
        Object[] objArr = {instance, mEPassportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "79adae39c5a7d2da9de421b464edcd1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "79adae39c5a7d2da9de421b464edcd1a");
        } else {
            instance.mEPassportApi = mEPassportApiProvider.get();
        }
    }
}
