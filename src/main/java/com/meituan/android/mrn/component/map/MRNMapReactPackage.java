// Stand-in: the map renderer (map SDK behind the MRN map view managers) is not here, so this package registers no map views.
package com.meituan.android.mrn.component.map;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * MRN 地图组件：各地图 ViewManager 共用接入方给的扩展能力。
 */
public class MRNMapReactPackage implements ReactPackage {

    private final MRNMapExtraProvider mrnMapExtraProvider;

    public MRNMapReactPackage(MRNMapExtraProvider mrnMapExtraProvider) {
        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // 地图 SDK 不在：不注册地图 ViewManager
        return new ArrayList<>();
    }
}
