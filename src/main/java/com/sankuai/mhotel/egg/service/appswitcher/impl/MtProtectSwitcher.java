/*
 * Installs the mt.protect Installer with the given context in the main process only. Other
 * processes, onConfig and onDestroy do nothing beyond the patch check.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

import mt.protect.Installer;

public class MtProtectSwitcher extends AppSwitcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher
    public void onCreate(Context app, boolean isMainProcess) {
        Object[] objArr = {app, new Byte(isMainProcess ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7e33c2f6ac561a3444104f7423391fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7e33c2f6ac561a3444104f7423391fa");
        } else if (!isMainProcess) {
        } else {
            // The context is handed straight to Installer.install. No reference is kept, so
            // onDestroy has nothing to undo.
            Installer.install(app);
        }
    }

    @Override // com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher
    public void onConfig(Context app) {
    }

    @Override // com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher
    public void onDestroy(Context app) {
        Object[] objArr = {app};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "29aaaabc18d63d623aa5cdae16e28038", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "29aaaabc18d63d623aa5cdae16e28038");
        }
    }
}
