/*
 * Implements OperatorProvider by delegating every call. The state queries (enabled flag, session
 * token, type, source and timestamp) and the UMC login start and result handling go to
 * OperatorCache.INSTANCE. The plugin lookup and the UMC callback go through
 * OperatorLoginUtil.getInstance. Presenter requests build a new MobileOperatorLoginPresenter, and
 * verification goes to OperatorLoginHelper.showLoginFailure. Apart from the static redirect field,
 * the class keeps no state of its own, so every answer reflects OperatorCache or OperatorLoginUtil
 * at the moment of the call.
 */
package com.meituan.passport.onekeylogin.moduleinterface;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.interfaces.OperatorCallback;
import com.meituan.passport.interfaces.OperatorProvider;
import com.meituan.passport.interfaces.UmcCallback;
import com.meituan.passport.login.fragment.presenter.MobileProxyContract;
import com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter;
import com.meituan.passport.onekeylogin.OperatorCache;
import com.meituan.passport.onekeylogin.OperatorLoginHelper;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.plugins.LoginConfigCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OperatorModuleInterface implements OperatorProvider {
    /**
     * Shared by the opening PatchProxy check of every method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isEnabled() {
        // As in each method here, a true result from isSupport routes the call to accessDispatch,
        // whose result is cast to the return type in place of the delegate's.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3af57565e9cad85a2c4a563300f6d6de", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3af57565e9cad85a2c4a563300f6d6de");
        }
        // Read fresh from the cache on each call; nothing is remembered here.
        return OperatorCache.INSTANCE.isEnabled();
    }

    @Override
    public LoginConfigCallback getPlugin(Context context) {
       if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "379c12add58a8141d5e4fa6f04edacac", 4611686018427387904L)){
           return (LoginConfigCallback) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "379c12add58a8141d5e4fa6f04edacac");
       }
        // The config callback comes from the OperatorLoginUtil instance returned for the caller's
        // context.
        return OperatorLoginUtil.getInstance(context).getLoginConfigCallback();
    }

    @Override
    public void launchLogin(String code, LoginActivity.LoginActivityCallback callback) {
        if (PatchProxy.isSupport(new Object[]{code, callback}, this, changeQuickRedirect, false, "7d825e19af6d20646c00311081e33372", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code, callback}, this, changeQuickRedirect, false, "7d825e19af6d20646c00311081e33372");
            return;
        }
        // No context is passed in, so the login runs with whatever context ContextHolder holds at
        // call time.
        OperatorCache.INSTANCE.launchLogin(ContextHolder.getContext(), code, callback);
    }

    @Override
    public String getSessionToken() {
        // Token, type, source and timestamp each come from a separate cache call, so a caller that
        // combines them gets values read at different moments.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5d7f1ddfd78c2beb5c1d0f14c2ee8e4d", 4611686018427387904L)) {
         return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5d7f1ddfd78c2beb5c1d0f14c2ee8e4d");
        }
        return OperatorCache.INSTANCE.getSessionToken();
    }

    @Override
    public int getType() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7e184e4d62133028f9d5280ee71cd792", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7e184e4d62133028f9d5280ee71cd792");
        }
        return OperatorCache.INSTANCE.getType();
    }

    @Override
    public String getSource() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "cb2f90dc262e3995888cef93e78ff49b", 4611686018427387904L)) {
          return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "cb2f90dc262e3995888cef93e78ff49b");
        }
        return OperatorCache.INSTANCE.getSource();
    }

    @Override
    public long getTimestamp() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "77ddbf31806e5984936cc108983de5f8", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "77ddbf31806e5984936cc108983de5f8");
        }
        return OperatorCache.INSTANCE.getTimestamp();
    }

    @Override
    public void startUmcLogin(Context context, OperatorCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, this, changeQuickRedirect, false, "3d831ca2d396961641e6b1114069243c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, this, changeQuickRedirect, false, "3d831ca2d396961641e6b1114069243c");
            return;
        }
        // Unlike launchLogin, this passes the caller's own context through to the cache.
        OperatorCache.INSTANCE.startUmcLogin(context, callback);
    }

    @Override
    public void handleUmcResult(OperatorCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "acf42c302ab2c9f08b2134f6518405c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "acf42c302ab2c9f08b2134f6518405c4");
            return;
        }
        // The result is handled by the cache with only the callback; no context is supplied here.
        OperatorCache.INSTANCE.handleUmcResult(callback);
    }

    @Override
    public MobileProxyContract.MobileProxyPresenter requestPresenter(Fragment fragment, MobileProxyContract.MobileProxyView capabilityView) {
        if (PatchProxy.isSupport(new Object[]{fragment,capabilityView}, this, changeQuickRedirect, false, "6ef01938d47a4bf9ecc0134556424d0b", 4611686018427387904L)){
            return (MobileProxyContract.MobileProxyPresenter) PatchProxy.accessDispatch(new Object[]{fragment, capabilityView},this,changeQuickRedirect,false,"6ef01938d47a4bf9ecc0134556424d0b");
        }
        // A new presenter is built on every call; earlier presenters are not reused or tracked by
        // this class.
        return new MobileOperatorLoginPresenter(fragment,capabilityView);
    }

    @Override
    public void startVerify(String phoneNo, int operatorType,  Fragment fragment, MobileProxyContract.MobileProxyPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{phoneNo,operatorType,fragment,presenter}, this, changeQuickRedirect, false, "5f62805b28c788bfbc0be50c90e3ae2c", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{phoneNo, operatorType, fragment, presenter},this,changeQuickRedirect,false,"5f62805b28c788bfbc0be50c90e3ae2c");
            return;
        }
        // All four arguments are forwarded unchanged to OperatorLoginHelper.showLoginFailure, and
        // nothing else happens in this method.
        OperatorLoginHelper.showLoginFailure(phoneNo,operatorType,fragment, presenter);
    }

    @Override
    public void setUmcCallback(UmcCallback umcCallback) {
        if (PatchProxy.isSupport(new Object[]{umcCallback},this,changeQuickRedirect,false,"1dc3a766e3d062b3b66e26428922187a", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{umcCallback},this,changeQuickRedirect,false,"1dc3a766e3d062b3b66e26428922187a");
            return;
        }
        // The callback is not stored in this class; it is passed straight to
        // OperatorLoginUtil.login for the ContextHolder context, so calling this setter invokes
        // login.
        OperatorLoginUtil.getInstance(ContextHolder.getContext()).login(umcCallback);
    }
}
