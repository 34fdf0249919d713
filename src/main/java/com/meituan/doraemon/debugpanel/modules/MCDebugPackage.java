package com.meituan.doraemon.debugpanel.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 调试面板页面用到的 RN 模块：MCDebugModule、MCMockModule
 */
public class MCDebugPackage {

    public List<ReactPackage> getReactPackage() {
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new DebugReactPackage());
        return packages;
    }

    static class DebugReactPackage implements ReactPackage {
        @Override
        public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
            List<NativeModule> modules = new ArrayList<>();
            modules.add(new MCDebugModule(reactContext));
            modules.add(new MCMockModule(reactContext));
            return modules;
        }

        @Override
        public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
            return Collections.emptyList();
        }
    }
}
