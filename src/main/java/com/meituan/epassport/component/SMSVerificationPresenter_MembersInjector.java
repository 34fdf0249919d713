/*
 * Sets the presenter's injected API field from a provider, in the form Dagger's MembersInjector
 * expects. create builds an injector around one provider, and injectMembers fills the field of a
 * given presenter.
 */
package com.meituan.epassport.component;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SMSVerificationPresenter_MembersInjector implements MembersInjector<SMSVerificationPresenter> {
    /**
     * The provider is asked for a value on every injection, so what each presenter receives
     * depends on how the provider itself scopes it.
     */
    private Provider<EPassportApi> mEPassportApiProvider;

    /**
     * This uses the same patch guard as the presenter; the static changeQuickRedirect at the end
     * is shared by every method here.
     */
    public SMSVerificationPresenter_MembersInjector(
            Provider<EPassportApi> mEPassportApiProvider) {
        if (PatchProxy.isSupport(new Object[]{mEPassportApiProvider}, this, changeQuickRedirect, false, "1abb4f155a3146b61a223bebe0705fdd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mEPassportApiProvider}, this, changeQuickRedirect, false, "1abb4f155a3146b61a223bebe0705fdd");
            return;
        }
        this.mEPassportApiProvider = mEPassportApiProvider;
    }

    public static MembersInjector<SMSVerificationPresenter> create(
            Provider<EPassportApi> mEPassportApiProvider) {
        if (PatchProxy.isSupport(new Object[]{mEPassportApiProvider}, null, changeQuickRedirect, true, "53cbb1675983d0a927c752e412062389", 4611686018427387904L)) {
            return (MembersInjector<SMSVerificationPresenter>) PatchProxy.accessDispatch(new Object[]{mEPassportApiProvider}, null, changeQuickRedirect, true, "53cbb1675983d0a927c752e412062389");
        }
        return new SMSVerificationPresenter_MembersInjector(mEPassportApiProvider);
    }

    @Override
    public void injectMembers(SMSVerificationPresenter instance) {
        if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "8ec6f581dc1aa80921310c2f9f126e23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "8ec6f581dc1aa80921310c2f9f126e23");
            return;
        }
        // A null presenter fails fast here with a descriptive NullPointerException.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.mEPassportApi = this.mEPassportApiProvider.get();
        }
    }

    /**
     * This static variant sets the one field directly. Unlike injectMembers it has no null check,
     * so a null instance fails at the assignment.
     */
    public static void injectMEPassportApi(SMSVerificationPresenter instance,
                                           Provider<EPassportApi> mEPassportApiProvider) {
        if (PatchProxy.isSupport(new Object[]{instance, mEPassportApiProvider}, null, changeQuickRedirect, true, "02bcd352c722d827426b9daff426794e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance, mEPassportApiProvider}, null, changeQuickRedirect, true, "02bcd352c722d827426b9daff426794e");
            return;
        }
        instance.mEPassportApi = mEPassportApiProvider.get();
    }

    /**
     * The field is static, so the static create and injectMEPassportApi can read it as well as the
     * instance methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

}
