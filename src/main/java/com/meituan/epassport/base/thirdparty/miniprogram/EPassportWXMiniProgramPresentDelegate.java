/*
 * Same forwarding pattern as the WX login delegate, applied to opening a WX mini program. The
 * constructor picks the inner presenter once. It comes from the registered IThirdPartyInterface
 * when ThirdPartyHelper's general flag is on, and is a do-nothing NullPresenter otherwise. Every
 * later call, lifecycle callbacks included, goes to that presenter unless PatchProxy reports a
 * redirect, which then handles the call instead.
 */
package com.meituan.epassport.base.thirdparty.miniprogram;

import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportWXMiniProgramPresentDelegate implements IEPassportWXMiniProgramPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction. Flags changed afterwards do not move an existing delegate between
     * real and no-op behaviour.
     */
    private IEPassportWXMiniProgramPresenter presenter;

    public EPassportWXMiniProgramPresentDelegate(IEPassportWXMiniProgramView iePassportWXMiniProgramView) {
        if (PatchProxy.isSupport(new Object[]{iePassportWXMiniProgramView}, this, changeQuickRedirect, false, "9ad0080ea6f61b54eca3dac96755f1a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iePassportWXMiniProgramView}, this, changeQuickRedirect, false, "9ad0080ea6f61b54eca3dac96755f1a5");
        } else if (ThirdPartyHelper.getShowThirdParty()) {
            // Resolves to the overload that takes the mini-program view, which returns a
            // mini-program presenter rather than a WX login one.
            this.presenter = ThirdPartyHelper.getThirdPartyInterface().getEPassportWXLoginPresenterInstance(iePassportWXMiniProgramView);
        } else {
            this.presenter = new NullPresenter();
        }
    }

    @Override
    public void opeanWXMiniProgram(String userName, String path, int miniProgramType) {
        if (PatchProxy.isSupport(new Object[]{userName, path, new Integer(miniProgramType)}, this, changeQuickRedirect, false, "158d7e64e9c791ed434edd4135bbb671", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{userName, path, new Integer(miniProgramType)}, this, changeQuickRedirect, false, "158d7e64e9c791ed434edd4135bbb671");
        } else {
            // The arguments pass through unchanged. With NullPresenter, nothing is opened and no
            // error is reported.
            this.presenter.opeanWXMiniProgram(userName, path, miniProgramType);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // hidden is boxed as Byte 1 or 0 to fit the Object[] argument list given to PatchProxy.
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7ad9b19103f3f951d78241a1457ce250", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7ad9b19103f3f951d78241a1457ce250");
        } else {
            this.presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5fb51d23655bd025851eb0ea4f39ee3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5fb51d23655bd025851eb0ea4f39ee3");
        } else {
            this.presenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a26e33e712c8aa5d1a3f59980a1738c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a26e33e712c8aa5d1a3f59980a1738c4");
        } else {
            this.presenter.onDestroy();
        }
    }

    /**
     * No-op presenter used when third-party support is off. The private constructor limits
     * creation to the enclosing delegate. onPause and onDestroy only consult PatchProxy and do
     * nothing else.
     */
    public static class NullPresenter implements IEPassportWXMiniProgramPresenter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private NullPresenter() {
        }

        @Override
        public void opeanWXMiniProgram(String userName, String path, int miniProgramType) {
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
        }

        @Override
        public void onPause() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71d65320a997308cfff9deaf88d10ed6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71d65320a997308cfff9deaf88d10ed6");
            }
        }

        @Override
        public void onDestroy() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "677945c69d522590f7056211a4b1477d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "677945c69d522590f7056211a4b1477d");
            }
        }
    }
}
