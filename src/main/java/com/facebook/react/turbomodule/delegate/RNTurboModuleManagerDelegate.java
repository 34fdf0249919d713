/*
 * Provides TurboModules from a list of React packages, while the creation check and the hybrid
 * setup run in native code.
 */
package com.facebook.react.turbomodule.delegate;

import com.facebook.jni.HybridData;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.annotations.VisibleForTesting;
import com.facebook.react.turbomodule.core.ReactPackageTurboModuleManagerDelegate;
import com.meituan.android.soloader.SoLoader;

import java.util.List;

public class RNTurboModuleManagerDelegate extends ReactPackageTurboModuleManagerDelegate {
    static {
        // Loads the native library when the class is first initialised, before any of the native
        // methods below can be called.
        SoLoader.loadLibrary("rn_moduleprovider");
    }

    @VisibleForTesting
    native boolean canCreateTurboModule(String moduleName);

    @Override // com.facebook.react.turbomodule.core.ReactPackageTurboModuleManagerDelegate
    protected native HybridData initHybrid();

    public RNTurboModuleManagerDelegate(ReactApplicationContext reactApplicationContext, List<ReactPackage> list) {
        super(reactApplicationContext, list);
    }
}
