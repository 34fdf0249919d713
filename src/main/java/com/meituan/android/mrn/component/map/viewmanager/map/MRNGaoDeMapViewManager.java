/*
 * Creates MRNMapView instances for React Native as "MRNGaoDeMapView". The constructor keeps one
 * extra-provider, and createMapView hands it to each new view along with the integer 0 and a
 * creation timestamp.
 */
package com.meituan.android.mrn.component.map.viewmanager.map;

import android.os.SystemClock;

import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.mrn.component.map.MRNMapExtraProvider;
import com.meituan.android.mrn.component.map.view.map.MRNMapView;
import com.meituan.android.mrn.component.map.view.map.MRNMapViewOptions;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;

import javax.annotation.Nonnull;

/**
 * 已废弃，请勿使用
 */
@Deprecated
public class MRNGaoDeMapViewManager extends MRNMapViewManager {

    private MRNMapExtraProvider mrnMapExtraProvider;

    public MRNGaoDeMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {
        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Override
    @Nonnull
    public AbstractMapView createMapView(@Nonnull ThemedReactContext reactContext, String MRNModuleName, MRNMapViewOptions currentOptions, String mrnInstanceKey) {
        // elapsedRealtime counts milliseconds since boot, including deep sleep, and does not jump
        // when the user changes the clock, so each view gets a steady creation stamp.
        return new MRNMapView(reactContext, 0, mrnMapExtraProvider, SystemClock.elapsedRealtime(), MRNModuleName, currentOptions, mrnInstanceKey);
    }

    @Nonnull
    @Override
    public String getName() {
        return "MRNGaoDeMapView";
    }
}
