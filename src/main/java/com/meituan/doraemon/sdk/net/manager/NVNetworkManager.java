/*
 * Sets up the NV network library with the app context, the app category id from MCEnviroment and a
 * union id provider, after disabling Wns.
 */
package com.meituan.doraemon.sdk.net.manager;

import android.content.Context;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NVNetworkManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initNvNetwork(Context appContext) {
        if (PatchProxy.isSupport(new Object[]{appContext}, null, changeQuickRedirect, true, "263d7e226b4a68b8ddbed13d07a05c25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appContext}, null, changeQuickRedirect, true, "263d7e226b4a68b8ddbed13d07a05c25");
        } else if (appContext != null) {
            // Only a non-null context reaches this block; with null, the library stays
            // uninitialized and no error is raised.
            NVGlobal.disableWns(true);
            NVGlobal.init(appContext, MCEnviroment.getAppCatId(), new NVGlobal.UnionidProvider() {
                public static ChangeQuickRedirect changeQuickRedirect;
                public String unionid() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0080383409b87e58fd9d1ac72b48d9df", 4611686018427387904L)) {
                        return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0080383409b87e58fd9d1ac72b48d9df");
                    } else {
                        // The UUID is read from MCEnviroment on each call rather than captured at
                        // init, so a UUID set later is still returned.
                        return MCEnviroment.getUUID();
                    }
                }
            });
        }
    }
}
