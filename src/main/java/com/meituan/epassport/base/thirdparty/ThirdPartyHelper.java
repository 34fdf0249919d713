/*
 * Process-wide static registry for the host's IThirdPartyInterface and the flags that say which
 * third-party entries to show. Registering with setThirdPartyInterface also sets the general flag
 * to whether the interface is non-null. The WX and CT flags change only through their own setters.
 * Delegates read the general flag when they are constructed and then fetch the interface, so
 * registration must come before they are built.
 */
package com.meituan.epassport.base.thirdparty;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ThirdPartyHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Can also be set directly by setShowThirdParty, which leaves the registered interface as it
     * is.
     */
    private static boolean showThirdParty;
    private static boolean showWXThirdParty;// 是否显示微信登录
    private static boolean showCTThirdParty;
    private static IThirdPartyInterface sThirdPartyInterface;

    public static boolean getShowThirdParty() {
        return showThirdParty;
    }
    public static void setShowThirdParty(boolean showThirdParty) {
        ThirdPartyHelper.showThirdParty = showThirdParty;
    }

    public static boolean getShowWX() {
        return showWXThirdParty;
    }
    public static void setShowWX(boolean showThirdParty) {
        ThirdPartyHelper.showWXThirdParty = showThirdParty;
    }

    public static boolean getShowCT() {
        return showCTThirdParty;
    }
    public static void setShowCT(boolean showThirdParty) {
        ThirdPartyHelper.showCTThirdParty = showThirdParty;
    }


    public static void setThirdPartyInterface(IThirdPartyInterface thirdPartyInterface) {
        sThirdPartyInterface = thirdPartyInterface;
        // Passing null clears the interface and turns the general flag off in one step.
        showThirdParty = thirdPartyInterface != null;
    }

    public static IThirdPartyInterface getThirdPartyInterface() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fd5097ba99c28e014689690ba28b7e5e", 4611686018427387904L)) {
            return (IThirdPartyInterface) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fd5097ba99c28e014689690ba28b7e5e");
        }
        // Throws rather than returning null. A caller that set the general flag true via
        // setShowThirdParty without registering an interface ends here.
        if (sThirdPartyInterface == null) {
            throw new IllegalStateException("EPassportThirdPartyManager not initialized!");
        }
        return sThirdPartyInterface;
    }
}
