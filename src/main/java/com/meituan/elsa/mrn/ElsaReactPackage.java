/*
 * Registers with React Native one native module, ElsaMRNBridge, and one view manager,
 * ElsaViewManager, both created anew on each call.
 */
package com.meituan.elsa.mrn;

import android.support.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.elsa.mrn.view.ElsaViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ElsaReactPackage implements ReactPackage {
    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        List<NativeModule> nativeModules = new ArrayList<>();
        // The bridge is built with the React context passed to this call.
        nativeModules.add(new ElsaMRNBridge(reactContext));
        return nativeModules;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list, so callers cannot add managers to it.
        return Arrays.asList(new ElsaViewManager());
    }
}
