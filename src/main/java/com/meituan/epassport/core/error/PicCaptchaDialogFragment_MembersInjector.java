/*
 * Dagger members injector that fills PicCaptchaDialogFragment.ePassportApi from a provider. create
 * wraps the provider in a new injector. injectMembers takes a value from the provider for each
 * fragment and rejects a null fragment, and the static injectEPassportApi makes the same
 * assignment for a given instance and provider. Each method first lets PatchProxy take over the
 * call when it reports support.
 */
package com.meituan.epassport.core.error;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PicCaptchaDialogFragment_MembersInjector
        implements MembersInjector<PicCaptchaDialogFragment> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for the injector's lifetime; get() is called on every injection, so whether fragments
     * share one API object depends on the provider.
     */
    private Provider<EPassportApi> ePassportApiProvider;

    public PicCaptchaDialogFragment_MembersInjector(
            Provider<EPassportApi> ePassportApiProvider) {
        Object[] objArr = {ePassportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0743f9b8381fc01b32a21f3183b02e5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0743f9b8381fc01b32a21f3183b02e5d");
            return;
        }
        this.ePassportApiProvider = ePassportApiProvider;
    }

    /**
     * Static factory that only wraps the given provider in a new injector.
     */
    public static MembersInjector<PicCaptchaDialogFragment> create(Provider<EPassportApi> ePassportApiProvider2) {
        Object[] objArr = {ePassportApiProvider2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a08b060d3ee197981ad4b306333d5d8e", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a08b060d3ee197981ad4b306333d5d8e");
        }
        return new PicCaptchaDialogFragment_MembersInjector(ePassportApiProvider2);
    }

    @Override
    public void injectMembers(PicCaptchaDialogFragment instance) {
        Object[] objArr = {instance};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy handles the call, neither the null check nor the assignment runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c34b5a82b3eac3be9d6df168475805f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c34b5a82b3eac3be9d6df168475805f");
        } else if (instance != null) {
            instance.ePassportApi = this.ePassportApiProvider.get();
        } else {
            // A null fragment is rejected with an explicit message instead of failing on the field
            // write.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    /**
     * Unlike injectMembers, this has no explicit null check, so a null instance fails with a
     * NullPointerException on the field write.
     */
    public static void injectEPassportApi(PicCaptchaDialogFragment instance, Provider<EPassportApi> ePassportApiProvider2) {
        Object[] objArr = {instance, ePassportApiProvider2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fb6243a612d1ef7d3d9758e3e0e8de76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fb6243a612d1ef7d3d9758e3e0e8de76");
            return;
        }
        instance.ePassportApi = ePassportApiProvider2.get();
    }
}
