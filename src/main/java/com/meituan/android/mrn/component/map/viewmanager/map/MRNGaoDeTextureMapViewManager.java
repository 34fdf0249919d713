/*
 * Creates MRNTextureMapView instances, not MRNMapView, for React Native as
 * "MRNGaoDeTextureMapView". Each createMapView call builds a new view from the provider stored at
 * construction, the integer 0, a creation timestamp, and the caller's module name, options and
 * instance key.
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
 * 待废弃
 */
@Deprecated
public class MRNGaoDeTextureMapViewManager extends MRNMapViewManager {

    /**
     * Set once by the constructor and passed as-is, null included, into every view this manager
     * creates.
     */
    private MRNMapExtraProvider mrnMapExtraProvider;

    public MRNGaoDeTextureMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {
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
        return "MRNGaoDeTextureMapView";
    }
}
