/*
 * Application lifecycle hook that starts the dialog manager when the app creates its services.
 */
package com.sankuai.mhotel.egg.service.dialogManager;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

public class DialogManagerService extends AppSwitcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Context context, boolean installMainProcess) {
        // The boolean is boxed as a Byte, 1 or 0, so that it fits the Object array given to the
        // patch guard.
        if (PatchProxy.isSupport(new Object[]{context, new Byte(installMainProcess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "63220bfdfaf08af1cb4731ded7485c51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(installMainProcess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "63220bfdfaf08af1cb4731ded7485c51");
        } else {
            // Whether anything gets set up is decided inside init by the dynamic dialog switch.
            DialogManager.getInstance().init(context);
        }
    }

    /**
     * Config changes need no work here.
     */
    @Override
    public void onConfig(Context context) {

    }

    @Override
    public void onDestroy(Context context) {
        // Besides the patch guard there is nothing to tear down.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7fe5e4ccab00a3d8f12fd97ef8b57709", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7fe5e4ccab00a3d8f12fd97ef8b57709");
        }
    }
}
