/*
 * Creates MRNMapView instances for React Native under the name "MRNGaoDe2DMapView". The provider
 * given to the constructor is shared by every view that createMapView builds. Each view also gets
 * the integer 0, a creation timestamp, and the caller's module name, options and instance key.
 */
package com.meituan.android.mrn.component.map.viewmanager.map;

import android.os.SystemClock;

import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.mrn.component.map.MRNMapExtraProvider;
import com.meituan.android.mrn.component.map.view.map.MRNMapView;
import com.meituan.android.mrn.component.map.view.map.MRNMapViewOptions;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;

import javax.annotation.Nonnull;

@Deprecated
public class MRNGaoDe2DMapViewManager extends MRNMapViewManager {

    /**
     * Public and non-final, so outside code can replace it; only views created after the swap
     * receive the new provider.
     */
    public MRNMapExtraProvider mrnMapExtraProvider;

    public MRNGaoDe2DMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {
        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Override
    @Nonnull
    public String getName() {
        return "MRNGaoDe2DMapView";
    }

    @Override
    @Nonnull
    public AbstractMapView createMapView(@Nonnull ThemedReactContext reactContext, String MRNModuleName, MRNMapViewOptions currentOptions, String mrnInstanceKey) {
        return new MRNMapView(reactContext, 0, mrnMapExtraProvider, SystemClock.elapsedRealtime(), MRNModuleName, currentOptions, mrnInstanceKey);
    }

}
