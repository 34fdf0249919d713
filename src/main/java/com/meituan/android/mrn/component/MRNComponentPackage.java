package com.meituan.android.mrn.component;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.component.bottomSheet.RCTBottomSheetViewManager;
import com.meituan.android.mrn.component.listview.ListItemViewManager;
import com.meituan.android.mrn.component.listview.ListViewManager;
import com.meituan.android.mrn.component.pageview.MRNPageViewManager;
import com.meituan.android.mrn.component.realtimeblurview.RealTimeBlurViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * MRN 的通用组件：底部弹层、实时模糊、嵌入页面、列表。
 */
public class MRNComponentPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new RCTBottomSheetViewManager());
        managers.add(new RealTimeBlurViewManager());
        managers.add(new MRNPageViewManager());
        managers.add(new ListViewManager());
        managers.add(new ListItemViewManager());
        return managers;
    }
}
