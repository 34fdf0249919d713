/*
 * Creates MRNTextureMapView instances for React Native as "MRNMTBaiduTextureMapView".
 * createMapView gives each new view the integer 2, the provider kept by the constructor, a
 * boot-clock timestamp, and the caller's module name, options and instance key.
 */
package com.meituan.android.mrn.component.map.viewmanager.map;

import android.os.SystemClock;

import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.mrn.component.map.MRNMapExtraProvider;
import com.meituan.android.mrn.component.map.view.map.MRNMapViewOptions;
import com.meituan.android.mrn.component.map.view.map.MRNTextureMapView;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;

import javax.annotation.Nonnull;

@Deprecated
public class MRNMTBaiduTextureMapViewManager extends MRNMapViewManager {

    private MRNMapExtraProvider mrnMapExtraProvider;

    public MRNMTBaiduTextureMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {
        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Override
    @Nonnull
    public AbstractMapView createMapView(@Nonnull ThemedReactContext reactContext, String MRNModuleName, MRNMapViewOptions currentOptions, String mrnInstanceKey) {
        // The timestamp is read inside this call, so each view carries the time of its own
        // creation rather than the time the manager was built.
        return new MRNTextureMapView(reactContext, 2, mrnMapExtraProvider, SystemClock.elapsedRealtime(), MRNModuleName, currentOptions, mrnInstanceKey);
    }

    @Nonnull
    @Override
    public String getName() {
        return "MRNMTBaiduTextureMapView";
    }
}
