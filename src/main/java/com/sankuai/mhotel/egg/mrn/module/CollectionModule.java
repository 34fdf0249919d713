/*
 * Exposes a React Native module named "Collection" whose single method, overwatch, lets JavaScript
 * write a string to the Logan log. getName returns the same name as the @ReactModule annotation,
 * and that is the key under which the bridge finds the module.
 */
package com.sankuai.mhotel.egg.mrn.module;

import com.dianping.networklog.Logan;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ReactModule(name = "Collection")
public class CollectionModule extends ReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every message from overwatch is written with this one type value.
     */
    private static final int LOGAN_TYPE = 29;

    public CollectionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // super must run first, as Java requires, so the PatchProxy check comes after it, and
        // without a redirect the body does nothing more.
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "7cdb1278349a6d47f79d10162f056670", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "7cdb1278349a6d47f79d10162f056670");
            return;
        }
    }

    @Override
    public String getName() {
        return "Collection";
    }

    /**
     * The method returns void, so JavaScript gets no result back, and s is passed to Logan.w
     * unchanged, null included.
     */
    @ReactMethod
    public void overwatch(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "219f6ec9ccd6d5939cf3d7071103a739", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "219f6ec9ccd6d5939cf3d7071103a739");
            return;
        }
        Logan.w(s, LOGAN_TYPE);
    }
}
