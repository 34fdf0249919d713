/*
 * Registers the scan component with React Native. The package adds no native modules and one view
 * manager, so JavaScript reaches the scan view only as a native UI component.
 */
package com.meituan.android.doraemon.components.scan;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class ScanPackage implements ReactPackage {
    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(
            @Nonnull ReactApplicationContext reactContext) {
        // Returns a new empty list each time, as the @Nonnull contract requires.
        return new ArrayList<NativeModule>();
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(
            @Nonnull ReactApplicationContext reactContext) {

        List<ViewManager> viewManagers = new ArrayList<>();
        // MCScanView is the only view manager in the list, and each call creates a new instance.
        viewManagers.add(new MCScanView());
        return viewManagers;
    }
}
