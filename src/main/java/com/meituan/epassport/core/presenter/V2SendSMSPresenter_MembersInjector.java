/*
 * Fills the EPassportApi field of V2SendSMSPresenter under Dagger's MembersInjector contract. The
 * constructor or the static create factory stores a Provider, and injectMembers reads a value from
 * it on each call and assigns it to the presenter's public mEPassportApi. The static
 * injectMEPassportApi does the same assignment with a caller-supplied Provider instead of the
 * stored one. Each method starts with a Robust PatchProxy check that, when a patch exists for it,
 * forwards the arguments there and returns without running the body.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class V2SendSMSPresenter_MembersInjector implements MembersInjector<V2SendSMSPresenter> {
    /**
     * Static Robust hook consulted by every PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * get() runs once per injection, so the provider's scoping decides whether presenters receive
     * the same EPassportApi instance.
     */
    private Provider<EPassportApi> mEPassportApiProvider;

    public V2SendSMSPresenter_MembersInjector(Provider<EPassportApi> epassportApiProvider) {
        Object[] objArr = {epassportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patched constructor returns early and never stores the provider.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "507560a4489d3b4b9ab2dc084715bc07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "507560a4489d3b4b9ab2dc084715bc07");
            return;
        }
        this.mEPassportApiProvider = epassportApiProvider;
    }

    public static MembersInjector<V2SendSMSPresenter> create(Provider<EPassportApi> epassportApiProvider) {
        Object[] objArr = {epassportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The true flag and null receiver mark a static call; a patch's return value is cast and
        // returned in place of a new injector.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "97f6bdf54a65faef12ec96903925aef6", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "97f6bdf54a65faef12ec96903925aef6");
        }
        return new V2SendSMSPresenter_MembersInjector(epassportApiProvider);
    }

    @Override
    public void injectMembers(V2SendSMSPresenter instance) {
        Object[] objArr = {instance};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce52e97496c8cb707f5c9aef5c23594f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce52e97496c8cb707f5c9aef5c23594f");
            return;
        }
        // A null presenter gets a NullPointerException with an explicit message instead of
        // reaching the field write.
        if (instance != null) {
            instance.mEPassportApi = this.mEPassportApiProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static void injectMEPassportApi(V2SendSMSPresenter instance, Provider<EPassportApi> epassportApiProvider) {
        Object[] objArr = {instance, epassportApiProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c42d219c93071f1f00c17b6bf9092162", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c42d219c93071f1f00c17b6bf9092162");
            return;
        }
        // Unlike injectMembers this does not check for null; a null instance or provider throws a
        // plain NullPointerException.
        instance.mEPassportApi = epassportApiProvider.get();
    }
}
