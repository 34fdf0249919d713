package com.sankuai.mhotel.egg.basic;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.sankuai.mhotel.egg.bean.nativemodules.AnalyticsModule;
import com.sankuai.mhotel.egg.bean.nativemodules.BridgeModule;
import com.sankuai.mhotel.egg.bean.nativemodules.DialogModule;
import com.sankuai.mhotel.egg.bean.nativemodules.ReactBarcodeViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 旧版 RN 页面（BaseRNActivity）用的原生模块：页面跳转、统计、对话框，以及条码视图
 */
public class AppReactPackage implements ReactPackage {
    private final Activity activity;

    public AppReactPackage(Activity activity) {
        this.activity = activity;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new BridgeModule(reactContext));
        modules.add(new AnalyticsModule(reactContext));
        modules.add(new DialogModule(reactContext, activity));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new ReactBarcodeViewManager());
    }
}
