/*
 * Retrofit-request handler that reuses the conversion and execution in AbstractAheadRequestHandler
 * and reports "MRN" as its platform name. It holds a volatile static instance that clearInstance
 * drops under the class lock, without calling destroy first.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OkAheadRequestHandler extends AbstractAheadRequestHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile OkAheadRequestHandler sInstance;

    @Override
    public String getPlatformName() {
        return "MRN";
    }

    public static void clearInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "247a0e9d5a53af6944bf33f06baaa2f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "247a0e9d5a53af6944bf33f06baaa2f9");
            return;
        }
        synchronized (OkAheadRequestHandler.class) {
            sInstance = null;
        }
    }
}
