/*
 * Dagger members injector that fills the mEPassportApi field of a YodaVoiceLoginPresenter from a
 * Provider of EPassportApi. create builds an instance that holds the provider, and injectMembers
 * pulls a value from it on each call. The static injectMEPassportApi sets the same field from a
 * caller-supplied provider without needing an injector instance. Every method first asks
 * PatchProxy whether a patch is registered for it; if so, it hands its arguments to the patch and
 * skips its own body.
 */
package com.meituan.epassport.component.voice;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YodaVoiceLoginPresenter_MembersInjector implements MembersInjector<YodaVoiceLoginPresenter> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held for the injector's lifetime; get() is called once per injectMembers call, so whether
     * presenters share one api object depends on how the provider is scoped.
     */
    private Provider<EPassportApi> mEPassportApiProvider;

    public YodaVoiceLoginPresenter_MembersInjector(Provider<EPassportApi> provider) {
        Object[] obj = new Object[]{provider};
        ChangeQuickRedirect changeQuickRedirect = YodaVoiceLoginPresenter_MembersInjector.changeQuickRedirect;
        // If PatchProxy reports a patch for this constructor, the patch receives the argument and
        // the assignment below is skipped.
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "a97cd5636ad16c62d7fbc9ca9db46f5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "a97cd5636ad16c62d7fbc9ca9db46f5c");
            return;
        }
        this.mEPassportApiProvider = provider;
    }

    public static MembersInjector<YodaVoiceLoginPresenter> create(Provider<EPassportApi> provider) {
        Object[] obj = new Object[]{provider};
        ChangeQuickRedirect changeQuickRedirect = YodaVoiceLoginPresenter_MembersInjector.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, null, changeQuickRedirect, true, "014ed170cda8fb91475b7db548ef18b1", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(obj, null, changeQuickRedirect, true, "014ed170cda8fb91475b7db548ef18b1");
        }
        return new YodaVoiceLoginPresenter_MembersInjector(provider);
    }

    @Override
    public void injectMembers(YodaVoiceLoginPresenter yodaVoiceLoginPresenter) {
        Object[] obj = new Object[]{yodaVoiceLoginPresenter};
        ChangeQuickRedirect changeQuickRedirect = YodaVoiceLoginPresenter_MembersInjector.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "d38853863688ddf33cdf47ae621ea943", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "d38853863688ddf33cdf47ae621ea943");
        } else if (yodaVoiceLoginPresenter != null) {
            yodaVoiceLoginPresenter.mEPassportApi = this.mEPassportApiProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    /**
     * Static variant: no injector instance is needed, and neither argument is null-checked, so a
     * null presenter or provider fails with a NullPointerException at the assignment.
     */
    public static void injectMEPassportApi(YodaVoiceLoginPresenter yodaVoiceLoginPresenter, Provider<EPassportApi> provider) {
        Object[] obj = new Object[]{yodaVoiceLoginPresenter, provider};
        ChangeQuickRedirect changeQuickRedirect = YodaVoiceLoginPresenter_MembersInjector.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, null, changeQuickRedirect, true, "05de60e2a66d6fea66671e6986e1b54b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, null, changeQuickRedirect, true, "05de60e2a66d6fea66671e6986e1b54b");
            return;
        }
        yodaVoiceLoginPresenter.mEPassportApi = provider.get();
    }
}
