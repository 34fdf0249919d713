/*
 * Presenter for WX login that forwards every call to an inner presenter chosen once, in the
 * constructor. When ThirdPartyHelper's general flag is on, the inner presenter comes from the
 * registered IThirdPartyInterface, built with the view, login origin and callback URI. Otherwise
 * it is a NullPresenter that does nothing, so callers use the same methods whether or not
 * third-party support is present. Each method first asks PatchProxy whether a redirect applies; if
 * one does, the call goes to the redirect and the forwarding is skipped.
 */
package com.meituan.epassport.base.thirdparty.loginbywx;

import android.net.Uri;

import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportWXLoginPresentDelegate implements IEPassportWXLoginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in the constructor. Changing ThirdPartyHelper's flags or interface later does
     * not switch an existing delegate.
     */
    private IEPassportWXLoginPresenter presenter;

    public EPassportWXLoginPresentDelegate(IEPassportWXLoginView iePassportWXLoginView, int loginFrom, Uri callback) {
        // A redirect here replaces the whole presenter selection below.
        if (PatchProxy.isSupport(new Object[]{iePassportWXLoginView, new Integer(loginFrom), callback}, this, changeQuickRedirect, false, "fb5a438d0c9c8573980c1189a65051e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iePassportWXLoginView, new Integer(loginFrom), callback}, this, changeQuickRedirect, false, "fb5a438d0c9c8573980c1189a65051e6");
        } else if (ThirdPartyHelper.getShowThirdParty()) {
            this.presenter = ThirdPartyHelper.getThirdPartyInterface().getEPassportWXLoginPresenterInstance(iePassportWXLoginView, loginFrom, callback);
        } else {
            // The fallback keeps every later forwarding call valid: lifecycle and login calls
            // become no-ops, and getWXCode yields null.
            this.presenter = new NullPresenter();
        }
    }

    @Override
    public void requestThirdPlatformToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2dee1eef47111d65c6df6d280046937e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2dee1eef47111d65c6df6d280046937e");
        } else {
            this.presenter.requestThirdPlatformToken();
        }
    }

    @Override
    public String getWXCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "059e52ee74c47504687a661a7e8e5bc5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "059e52ee74c47504687a661a7e8e5bc5");
        }
        // Returns what the inner presenter reports. With NullPresenter this is always null, so
        // callers must handle a null code.
        return this.presenter.getWXCode();
    }

    @Override
    public void wxPlatformLogin(String wechatAuthCode, String requestCode) {
        if (PatchProxy.isSupport(new Object[]{wechatAuthCode, requestCode}, this, changeQuickRedirect, false, "ab88b3b5dc26ae7c67c54769cca4d880", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{wechatAuthCode, requestCode}, this, changeQuickRedirect, false, "ab88b3b5dc26ae7c67c54769cca4d880");
        } else {
            this.presenter.wxPlatformLogin(wechatAuthCode, requestCode);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The boolean is boxed as a Byte to fit the Object[] given to PatchProxy; for example,
        // hidden=true passes Byte 1 and false passes Byte 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cebbb8c45145581885b1127189a78aac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cebbb8c45145581885b1127189a78aac");
        } else {
            this.presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a986da2f4b3c6c9c00e5c31d1f71e49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a986da2f4b3c6c9c00e5c31d1f71e49");
        } else {
            this.presenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36e777b06471ce90ac96f130521cbb1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36e777b06471ce90ac96f130521cbb1f");
        } else {
            this.presenter.onDestroy();
        }
    }

    /**
     * No-op implementation chosen when third-party support is off. Its private constructor means
     * only the enclosing delegate creates it. Only onPause and onDestroy consult PatchProxy.
     */
    public static class NullPresenter implements IEPassportWXLoginPresenter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private NullPresenter() {
        }

        @Override
        public void requestThirdPlatformToken() {
        }

        @Override
        public String getWXCode() {
            // A null result, not a code, tells callers that no WX code is available.
            return null;
        }

        @Override
        public void wxPlatformLogin(String wechatAuthCode, String requestCode) {
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
        }

        @Override
        public void onPause() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "34558874417d6fdab76a4c438081680f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "34558874417d6fdab76a4c438081680f");
            }
        }

        @Override
        public void onDestroy() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09c14ffa355819605dc9530e86205426", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09c14ffa355819605dc9530e86205426");
            }
        }
    }
}
