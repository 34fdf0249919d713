/*
 * Dagger members injector that fills CaptchaDialogFragment.ePassportApi from a Provider. create
 * wraps the provider in a new injector. Both injectMembers and the static injectEPassportApi
 * assign provider.get() to the field; only injectMembers checks for a null instance first.
 */
package com.meituan.epassport.dialog;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaptchaDialogFragment_MembersInjector implements MembersInjector<CaptchaDialogFragment> {
    public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * get() is called once per injection, so whether fragments share one EPassportApi depends on
   * this provider.
   */
  private Provider<EPassportApi> ePassportApiProvider;

  public CaptchaDialogFragment_MembersInjector(Provider<EPassportApi> ePassportApiProvider) {
    if (PatchProxy.isSupport(new Object[]{ePassportApiProvider}, this, changeQuickRedirect, false, "39ea4530c1ea1f3b5ffe30addb4b44f9", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{ePassportApiProvider}, this, changeQuickRedirect, false, "39ea4530c1ea1f3b5ffe30addb4b44f9");
        return;
    }
    this.ePassportApiProvider = ePassportApiProvider;
  }

  public static MembersInjector<CaptchaDialogFragment> create(
      Provider<EPassportApi> ePassportApiProvider) {
    if (PatchProxy.isSupport(new Object[]{ePassportApiProvider}, null, changeQuickRedirect, true, "0201a03fe84909d1fc436a1ff370ab44", 4611686018427387904L)) {
        return (MembersInjector<CaptchaDialogFragment>) PatchProxy.accessDispatch(new Object[]{ePassportApiProvider}, null, changeQuickRedirect, true, "0201a03fe84909d1fc436a1ff370ab44");
    }
    return new CaptchaDialogFragment_MembersInjector(ePassportApiProvider);}

  @Override
  public void injectMembers(CaptchaDialogFragment instance) {
    if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "800498d1ba6706c1f09bf2fe6e75b3c5", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "800498d1ba6706c1f09bf2fe6e75b3c5");
        return;
    }
    // Rejects a null target with an explicit message before touching the field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.ePassportApi = ePassportApiProvider.get();
  }

  /**
   * Static variant that needs no injector object. It has no null check, so a null instance fails
   * at the field write with a NullPointerException that carries no message.
   */
  public static void injectEPassportApi(
      CaptchaDialogFragment instance, Provider<EPassportApi> ePassportApiProvider) {
      if (PatchProxy.isSupport(new Object[]{instance, ePassportApiProvider}, null, changeQuickRedirect, true, "4d46084bab0c79f0bc57fcad24876d4a", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{instance, ePassportApiProvider}, null, changeQuickRedirect, true, "4d46084bab0c79f0bc57fcad24876d4a");
          return;
      }
    instance.ePassportApi = ePassportApiProvider.get();
  }
}
