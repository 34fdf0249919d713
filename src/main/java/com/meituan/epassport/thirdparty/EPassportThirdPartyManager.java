/*
 * Sets up third-party login support in ThirdPartyHelper and opens the QR scan screen. The
 * no-argument init shows both buttons; the two-flag init installs the interface from
 * ThirdPartyInterfaceFactory and stores the two display flags. startAppScanActivity launches
 * EPassportScanQRActivity from any context.
 */
package com.meituan.epassport.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.thirdparty.loginbyscan.EPassportScanQRActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportThirdPartyManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a replacement for this method, accessDispatch runs it
        // instead and the body below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "120a01cc402cd22c708eac279147c76b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "120a01cc402cd22c708eac279147c76b");
        } else {
            // Default setup: both flags true.
            init(true, true);
        }
    }

    public static void init(boolean showWxBtn, boolean showCreditBtn) {
        // The two flags are passed to PatchProxy as Byte values, 1 for true and 0 for false.
        Object[] objArr = {new Byte(showWxBtn ? (byte) 1 : 0), new Byte(showCreditBtn ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7349a4a307d50a5c41d1ee9a52d396dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7349a4a307d50a5c41d1ee9a52d396dd");
            return;
        }
        // Each call installs a fresh interface from the factory and overwrites both flags, so a
        // later init replaces an earlier one.
        ThirdPartyHelper.setThirdPartyInterface(ThirdPartyInterfaceFactory.getThirdPartyInterface());
        ThirdPartyHelper.setShowWX(showWxBtn);
        ThirdPartyHelper.setShowCT(showCreditBtn);
    }

    public static void startAppScanActivity(Context appContext) {
        Object[] objArr = {appContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "44dbf8f9bf96de9edceae5533ce37a0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "44dbf8f9bf96de9edceae5533ce37a0e");
        } else {
            // FLAG_ACTIVITY_NEW_TASK is added only when the context is not an activity, as the
            // platform requires.
            Intent intent = new Intent(appContext, EPassportScanQRActivity.class);
            if (!(appContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The screen is opened with no extras, whatever context is given.
            appContext.startActivity(intent);
        }
    }
}
