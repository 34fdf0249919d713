/*
 * Decides whether request encryption is on from the A/B test value stored under the key "encrypt".
 * registerAbTest attaches an EncryptAbTestListener to the shared A/B test manager and then asks
 * the manager to refresh, so the listener is in place before the fetch starts. isEncryptEnabled
 * reads the current value again on each call.
 */
package com.meituan.android.paycommon.lib.crypt;

import android.text.TextUtils;

import com.meituan.android.paycommon.lib.abtest.AbTestManagerProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 加密开关由ab测控制
 */
public final class CryptAbTest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static void registerAbTest() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d3fe8ba07010fe454c9297764ebf2805", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d3fe8ba07010fe454c9297764ebf2805");
            return;
        }
        AbTestManagerProvider.getInstance().addListener(new EncryptAbTestListener());
        // Refresh comes after addListener so the listener's onStart can write its value for this
        // fetch.
        AbTestManagerProvider.getInstance().refresh();
    }

    //是否开启加密模式
    public static boolean isEncryptEnabled(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1608c20b1de3527ba90f4e9dd92182ff", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1608c20b1de3527ba90f4e9dd92182ff")).booleanValue();
        }
        // True only for the exact value "a". A missing value or any other value, including the "b"
        // written by EncryptAbTestListener, gives false.
        return TextUtils.equals("a", AbTestManagerProvider.getInstance().getTestValue("encrypt"));
    }
}
