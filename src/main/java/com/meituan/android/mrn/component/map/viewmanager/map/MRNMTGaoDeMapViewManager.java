/*
 * Creates MRNMapView instances for React Native as "MRNMTGaoDeMapView", built exactly as
 * MRNGaoDeMapViewManager builds them: the integer 0, the provider stored at construction, and a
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
public class MRNMTGaoDeMapViewManager extends MRNMapViewManager {

    private MRNMapExtraProvider mrnMapExtraProvider;

    public MRNMTGaoDeMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {
        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Override
    @Nonnull
    public AbstractMapView createMapView(@Nonnull ThemedReactContext reactContext, String MRNModuleName, MRNMapViewOptions currentOptions, String mrnInstanceKey) {
        // Each call returns a new view; the caller's arguments pass through unchanged, and only
        // the integer, provider and timestamp are chosen here.
        return new MRNMapView(reactContext, 0, mrnMapExtraProvider, SystemClock.elapsedRealtime(), MRNModuleName, currentOptions, mrnInstanceKey);
    }

    @Nonnull
    @Override
    public String getName() {
        return "MRNMTGaoDeMapView";
    }
}
