/*
 * Gives an AccountLoginPresenter its EPassportApi by implementing Dagger's MembersInjector over a
 * javax.inject Provider. create() wraps a provider in a new injector, and injectMembers() later
 * pulls an API object from that provider and writes it straight into the presenter's field.
 * injectMEPassportApi() does the same write from a provider the caller passes, with no injector
 * instance needed. As in User, each method first defers to PatchProxy and returns early when a
 * patch handles the call.
 */
package com.meituan.epassport.modules.login.presenter;

import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountLoginPresenter_MembersInjector implements MembersInjector<AccountLoginPresenter> {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Kept as a provider rather than resolved once, so get() runs again on every injection.
   */
  private Provider<EPassportApi> mEPassportApiProvider;

  public AccountLoginPresenter_MembersInjector(Provider<EPassportApi> mEPassportApiProvider) {
    if (PatchProxy.isSupport(new Object[]{mEPassportApiProvider}, this, changeQuickRedirect, false, "89665d6d1d1b0006d2d00c6c6c71c002", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{mEPassportApiProvider}, this, changeQuickRedirect, false, "89665d6d1d1b0006d2d00c6c6c71c002");
      return;
    } 
    this.mEPassportApiProvider = mEPassportApiProvider;
  }
  
  public static MembersInjector<AccountLoginPresenter> create(Provider<EPassportApi> provider) {
    // The static form passes null as the receiver and true as the static flag in the patch lookup.
    if (PatchProxy.isSupport(new Object[] { provider }, null, changeQuickRedirect, true, "749fc648eaa88d4165a4556da55890ca", 4611686018427387904L))
      return (MembersInjector<AccountLoginPresenter>)PatchProxy.accessDispatch(new Object[] { provider }, null, changeQuickRedirect, true, "749fc648eaa88d4165a4556da55890ca"); 
    return new AccountLoginPresenter_MembersInjector(provider);
  }
  
  @Override
  public void injectMembers(AccountLoginPresenter presenter) {
    if (PatchProxy.isSupport(new Object[] { presenter }, this, changeQuickRedirect, false, "feb0825feec1c4c1af4e46b240c64360", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[] { presenter }, this, changeQuickRedirect, false, "feb0825feec1c4c1af4e46b240c64360");
      return;
    } 
    // Fails early with a descriptive message rather than at the field write below.
    if (presenter == null)
      throw new NullPointerException("Cannot inject members into a null reference"); 
    // A direct field write, so mEPassportApi must be visible within this package; whether each
    // call yields a new EPassportApi depends on the provider.
    presenter.mEPassportApi = this.mEPassportApiProvider.get();
  }
  
  public static void injectMEPassportApi(AccountLoginPresenter presenter, Provider<EPassportApi> provider) {
    if (PatchProxy.isSupport(new Object[] { presenter, provider }, null, changeQuickRedirect, true, "59ba19ae07a8b9ed723910988c397335", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[] { presenter, provider }, null, changeQuickRedirect, true, "59ba19ae07a8b9ed723910988c397335");
      return;
    } 
    // Unlike injectMembers() there is no null check here, so a null presenter or provider throws a
    // plain NullPointerException.
    presenter.mEPassportApi = provider.get();
  }
}
