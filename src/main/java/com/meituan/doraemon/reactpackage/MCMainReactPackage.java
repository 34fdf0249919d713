/*
 * Registers one native module and one view manager when React Native queries this package. Each
 * call builds new instances; only the module receives the application context.
 */
package com.meituan.doraemon.reactpackage;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.doraemon.modules.mrn.MCCommonModule;
import com.meituan.doraemon.reactpackage.views.camera.MCReactVideoRecordViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 提供自定义的Native实现
 */
public class MCMainReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactDocument) {
        // A mutable ArrayList is used here, unlike the view-manager list, so further modules can
        // be appended.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new MCCommonModule(reactDocument));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactDocument) {
        // Fixed-size, single-element list holding the video-record view manager, which takes no
        // context.
        return Arrays.<ViewManager>asList(
            new MCReactVideoRecordViewManager()
        );
    }

}
