/*
 * Registers MSI components with React Native. It adds no native modules and builds one
 * MSIViewManager per MRN component name from MRNMSIAdapter, which triggers the lazy build of the
 * adapter's component set.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import android.support.annotation.NonNull;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MRNMSIPackage implements ReactPackage {

    @Override
    @NonNull
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    @NonNull
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        Set<String> mrnMsiComponentNames = MRNMSIAdapter.getMrnMsiComponents();
        List<ViewManager> msiViewManagers = new ArrayList<>();
        for (String componentName : mrnMsiComponentNames) {
            msiViewManagers.add(new MSIViewManager(componentName, reactContext));
        }
        // An empty result is logged as an error but still returned, leaving no MSI views
        // registered.
        if (msiViewManagers.isEmpty()) {
            FLog.e("[MRNMSIPackage@createViewManagers]", "msiViewManagers empty");
        }
        return msiViewManagers;
    }
}
