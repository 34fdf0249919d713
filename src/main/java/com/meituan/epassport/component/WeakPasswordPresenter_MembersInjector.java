/*
 * Dagger member injector that fills WeakPasswordPresenter.mEPassportApi from a Provider of
 * EPassportApi. create wraps a provider in a new injector, and injectMembers rejects a null target
 * before assigning provider.get() to the field. The static injectMEPassportApi does the same
 * assignment for a given instance and provider, without the null check.
 */
package com.meituan.epassport.component;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeakPasswordPresenter_MembersInjector implements MembersInjector<WeakPasswordPresenter> {
  private Provider<EPassportApi> mEPassportApiProvider;
  /**
   * Static redirect target read by each PatchProxy.isSupport guard; the static methods pass null
   * as the target object and true as the static flag.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public WeakPasswordPresenter_MembersInjector(Provider<EPassportApi> mEPassportApiProvider) {
    if (PatchProxy.isSupport(new Object[]{mEPassportApiProvider}, this, changeQuickRedirect, false, "e79e0673d5936205772d3f74a863bb7f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{mEPassportApiProvider}, this, changeQuickRedirect, false, "e79e0673d5936205772d3f74a863bb7f");
    } else {
      this.mEPassportApiProvider = mEPassportApiProvider;
    }
  }

  public static MembersInjector<WeakPasswordPresenter> create(Provider<EPassportApi> mEPassportApiProvider) {
    if (PatchProxy.isSupport(new Object[]{mEPassportApiProvider}, null, changeQuickRedirect, true, "1acab0e50211893c563c50f68778d614", 4611686018427387904L)) {
      return (MembersInjector<WeakPasswordPresenter>) PatchProxy.accessDispatch(new Object[]{mEPassportApiProvider}, null, changeQuickRedirect, true, "1acab0e50211893c563c50f68778d614");
    } else {
      return new WeakPasswordPresenter_MembersInjector(mEPassportApiProvider);
    }

  }

  @Override
  public void injectMembers(WeakPasswordPresenter instance) {
    if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "6dd2c397a249d7d9189b3a7017a6ee45", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "6dd2c397a249d7d9189b3a7017a6ee45");
      return;
    }
    // A null instance fails at once with a NullPointerException carrying an explanatory message,
    // instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // get() is called once per injection, so each presenter receives whatever the provider
      // returns at that moment.
      instance.mEPassportApi = mEPassportApiProvider.get();
    }

  }

  public static void injectMEPassportApi(WeakPasswordPresenter instance, Provider<EPassportApi> mEPassportApiProvider) {
    if (PatchProxy.isSupport(new Object[]{instance, mEPassportApiProvider}, null, changeQuickRedirect, true, "36a04f70885cebbcaaf123afae1954cb", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{instance, mEPassportApiProvider}, null, changeQuickRedirect, true, "36a04f70885cebbcaaf123afae1954cb");
    } else {
      // With no null check here, a null instance throws a plain NullPointerException on this field
      // write.
      instance.mEPassportApi = mEPassportApiProvider.get();
    }

  }
}
