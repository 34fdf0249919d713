/*
 * Creates MRNTextureMapView instances for React Native as "MRNMTGaoDeTextureMapView". The
 * constructor stores one provider, and every view that createMapView builds shares it, together
 * with the integer 0 and a timestamp taken at creation.
 */
package com.meituan.android.mrn.component.map.viewmanager.map;

import android.os.SystemClock;

import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.mrn.component.map.MRNMapExtraProvider;
import com.meituan.android.mrn.component.map.view.map.MRNMapViewOptions;
import com.meituan.android.mrn.component.map.view.map.MRNTextureMapView;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;

import javax.annotation.Nonnull;

/**
 * 已废弃，请勿使用
 */
@Deprecated
public class MRNMTGaoDeTextureMapViewManager extends MRNMapViewManager {

    /**
     * One instance per manager, shared by reference across all its views, so any state the
     * provider holds is seen by each of them.
     */
    private MRNMapExtraProvider mrnMapExtraProvider;

    public MRNMTGaoDeTextureMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {
        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Override
    @Nonnull
    public AbstractMapView createMapView(@Nonnull ThemedReactContext reactContext, String MRNModuleName, MRNMapViewOptions currentOptions, String mrnInstanceKey) {
        return new MRNTextureMapView(reactContext, 0, mrnMapExtraProvider, SystemClock.elapsedRealtime(), MRNModuleName, currentOptions, mrnInstanceKey);
    }

    @Nonnull
    @Override
    public String getName() {
        return "MRNMTGaoDeTextureMapView";
    }
}
