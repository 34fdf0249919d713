/*
 * Converts an Android Bundle into the module argument-map type by copying it into a React Native
 * WritableMap and wrapping that map.
 */
package com.meituan.doraemon.api.mrn;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ArgumentsWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ArgumentsWrapper() {
    }

    /**
     * Returns null for a null bundle rather than an empty map; when PatchProxy.isSupport reports a
     * redirect, the call goes to accessDispatch and the body below is skipped.
     */
    public static IModuleMethodArgumentMap fromBundle(Bundle bundle) {
        Object[] objArr = new Object[]{bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "b2a2786d7f3a5ebff336a0302c689a6c", 4611686018427387904L)) {
            return (IModuleMethodArgumentMap) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "b2a2786d7f3a5ebff336a0302c689a6c");
        } else if (bundle != null) {
            return new WritableMapWrapper(Arguments.fromBundle(bundle));
        } else {
            return null;
        }
    }
}
