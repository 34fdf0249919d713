/*
 * Creates MRNMapView instances for React Native as "MRNTencentINMTMapView", passing the integer 1.
 * That differs from the 0 and 2 used by the other managers that build MRNMapView; provider and
 * timestamp handling match theirs.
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
public class MRNTencentINMTMapViewManager extends MRNMapViewManager {

    private MRNMapExtraProvider mrnMapExtraProvider;

    public MRNTencentINMTMapViewManager(MRNMapExtraProvider mrnMapExtraProvider) {
        this.mrnMapExtraProvider = mrnMapExtraProvider;
    }

    @Override
    @Nonnull
    public AbstractMapView createMapView(@Nonnull ThemedReactContext reactContext, String MRNModuleName, MRNMapViewOptions currentOptions, String mrnInstanceKey) {
        return new MRNMapView(reactContext, 1, mrnMapExtraProvider, SystemClock.elapsedRealtime(), MRNModuleName, currentOptions, mrnInstanceKey);
    }

    @Nonnull
    @Override
    public String getName() {
        // Must stay distinct from the other managers' names, since React Native tells native
        // components apart by this string.
        return "MRNTencentINMTMapView";
    }

}
