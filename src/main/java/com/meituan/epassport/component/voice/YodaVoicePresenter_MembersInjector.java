/*
 * Dagger members injector for YodaVoicePresenter that assigns its mEPassportApi field from a
 * Provider of EPassportApi. An instance made through create keeps the provider and calls get() on
 * every injectMembers call. The static injectMEPassportApi does the same assignment with a
 * provider passed in. Each method first checks PatchProxy for a registered patch and, when one
 * exists, passes its arguments there and skips its own body.
 */
package com.meituan.epassport.component.voice;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YodaVoicePresenter_MembersInjector implements MembersInjector<YodaVoicePresenter> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept as given and never null-checked, so a null provider surfaces as a NullPointerException
     * on the first injectMembers call.
     */
    private Provider<EPassportApi> mEPassportApiProvider;

    public YodaVoicePresenter_MembersInjector(Provider<EPassportApi> provider) {
        Object[] obj = new Object[]{provider};
        ChangeQuickRedirect changeQuickRedirect = YodaVoicePresenter_MembersInjector.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "923236be26aaade7e89f169ddafb6020", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "923236be26aaade7e89f169ddafb6020");
            return;
        }
        this.mEPassportApiProvider = provider;
    }

    public static MembersInjector<YodaVoicePresenter> create(Provider<EPassportApi> provider) {
        Object[] obj = new Object[]{provider};
        ChangeQuickRedirect changeQuickRedirect = YodaVoicePresenter_MembersInjector.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, null, changeQuickRedirect, true, "2e147bb664ca737e25e93483c3c4d1bb", 4611686018427387904L)) {
            return (MembersInjector) PatchProxy.accessDispatch(obj, null, changeQuickRedirect, true, "2e147bb664ca737e25e93483c3c4d1bb");
        }
        // Returns a new injector on every call; nothing is cached.
        return new YodaVoicePresenter_MembersInjector(provider);
    }

    @Override
    public void injectMembers(YodaVoicePresenter yodaVoicePresenter) {
        Object[] obj = new Object[]{yodaVoicePresenter};
        ChangeQuickRedirect changeQuickRedirect = YodaVoicePresenter_MembersInjector.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, this, changeQuickRedirect, false, "d6024c1534b5fa1caac9e3b9e746bcd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, this, changeQuickRedirect, false, "d6024c1534b5fa1caac9e3b9e746bcd7");
        } else if (yodaVoicePresenter != null) {
            yodaVoicePresenter.mEPassportApi = this.mEPassportApiProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    /**
     * Unlike injectMembers, this path has no explicit null check, so a null presenter fails at the
     * assignment with no message.
     */
    public static void injectMEPassportApi(YodaVoicePresenter yodaVoicePresenter, Provider<EPassportApi> provider) {
        Object[] obj = new Object[]{yodaVoicePresenter, provider};
        ChangeQuickRedirect changeQuickRedirect = YodaVoicePresenter_MembersInjector.changeQuickRedirect;
        if (PatchProxy.isSupport(obj, null, changeQuickRedirect, true, "91dbc1583ce0e0ab8d15673d5b80aefa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(obj, null, changeQuickRedirect, true, "91dbc1583ce0e0ab8d15673d5b80aefa");
            return;
        }
        yodaVoicePresenter.mEPassportApi = provider.get();
    }
}
