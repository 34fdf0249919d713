/*
 * A React package that contributes nothing. Its native module, JS module and view manager methods
 * each return the shared immutable Collections.emptyList(), so registering it adds no modules or
 * views.
 */
package com.meituan.android.mrn.monitor;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;

public class FpsPackage implements ReactPackage {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        if (PatchProxy.isSupport(new Object[]{reactApplicationContext}, this, changeQuickRedirect, false, "0f764dece5b882cfe37b682878d4b4cf", 4611686018427387904L)) {
            return (List<NativeModule>) PatchProxy.accessDispatch(new Object[]{reactApplicationContext}, this, changeQuickRedirect, false, "0f764dece5b882cfe37b682878d4b4cf");
        }
        // The returned list is immutable, so a caller that tries to add to it gets an
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    public List<Class<? extends JavaScriptModule>> createJSModules() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "292cb2380bb3f0dbd12b83b1f40a6e10", 4611686018427387904L)) {
            return (List<Class<? extends JavaScriptModule>>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "292cb2380bb3f0dbd12b83b1f40a6e10");
        }
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        if (PatchProxy.isSupport(new Object[]{reactApplicationContext}, this, changeQuickRedirect, false, "033231cd40e875b1c282c6516c7b54fa", 4611686018427387904L)) {
            return (List<ViewManager>) PatchProxy.accessDispatch(new Object[]{reactApplicationContext}, this, changeQuickRedirect, false, "033231cd40e875b1c282c6516c7b54fa");
        }
        // With no view managers, addViewManagerPackageToInstance gets nothing from this package,
        // though it still records it as registered.
        return Collections.emptyList();
    }
}
