/*
 * Exposes the MSI bridge as a TurboModule-capable React package. getModule creates a module by
 * name. getReactModuleInfoProvider describes the package's modules to React Native, preferring a
 * provider class looked up by name and otherwise building a description at runtime from the
 * @ReactModule annotation on the bridge class.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;
import com.meituan.android.mrn.module.msi.MSIBridgeModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MRNTurboModulePackage extends TurboReactPackage {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.facebook.react.TurboReactPackage
    public NativeModule getModule(String str, ReactApplicationContext reactApplicationContext) {
        Object[] objArr = {str, reactApplicationContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "deec1b39c5be136c98cbbbec5e1e9e3d", 4611686018427387904L)) {
            return (NativeModule) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "deec1b39c5be136c98cbbbec5e1e9e3d");
        }
        // Only the name "MSIModule" yields a module, a new MSIBridgeModule each time; any other
        // name returns null. The name must not be null, because equals is called on it.
        if (str.equals("MSIModule")) {
            return new MSIBridgeModule(reactApplicationContext);
        }
        return null;
    }

    @Override // com.facebook.react.TurboReactPackage, com.facebook.react.module.model.ReactModuleInfoProvider
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        Map reactModuleInfoMap;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5340f7cddf79d85a703926cf96be1a5b", 4611686018427387904L)) {
            return (ReactModuleInfoProvider) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5340f7cddf79d85a703926cf96be1a5b");
        }
        try {
            // Loads the provider class by its fixed name and instantiates it through its
            // no-argument constructor. When that class is absent, the ClassNotFoundException
            // branch builds a provider by reflection instead.
            return (ReactModuleInfoProvider) Class.forName("com.meituan.android.mrn.shell.MRNTurboModulePackage$$ReactModuleInfoProvider").newInstance();
        } catch (ClassNotFoundException unused) {
            // The fallback describes exactly the classes in this array, which holds only
            // MSIBridgeModule.
            Class[] clsArr = {MSIBridgeModule.class};
            reactModuleInfoMap = new HashMap();
            for (int i = 0; i < clsArr.length; i++) {
                Class cls = clsArr[i];
                ReactModule reactModule = (ReactModule) cls.getAnnotation(ReactModule.class);
                // Each entry is keyed by the annotation's name and copies its flags. The last
                // argument marks the module as a TurboModule only when the class implements the
                // TurboModule interface.
                reactModuleInfoMap.put(reactModule.name(), new ReactModuleInfo(reactModule.name(), cls.getName(), reactModule.canOverrideExistingModule(), reactModule.needsEagerInit(), reactModule.hasConstants(), reactModule.isCxxModule(), TurboModule.class.isAssignableFrom(cls)));
            }
            return new ReactModuleInfoProvider() { // from class: com.meituan.android.mrn.shell.MRNTurboModulePackage.1
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.facebook.react.module.model.ReactModuleInfoProvider
                public Map<String, ReactModuleInfo> getReactModuleInfos() {
                    // Returns the map built above on every call, so all callers share the same map
                    // instance.
                    return reactModuleInfoMap;
                }
            };
        } catch (InstantiationException e) {
            // A class that exists but cannot be instantiated or accessed is not recovered from.
            // Both cases are rethrown as a RuntimeException with the cause attached.
            throw new RuntimeException("No ReactModuleInfoProvider for CoreModulesPackage$$ReactModuleInfoProvider", e);
        } catch (IllegalAccessException e2) {
            throw new RuntimeException("No ReactModuleInfoProvider for CoreModulesPackage$$ReactModuleInfoProvider", e2);
        }
    }
}
