/*
 * Adapts a map SDK TextureMapView to the QcsMapView interface used elsewhere in the app. The
 * create, start, resume, pause, stop, destroy, low-memory and save-state callbacks are forwarded
 * to the wrapped view, and onCreate also turns off scale controls, zoom controls and rotate
 * gestures. getMap lazily builds one MeituanMapImpl from the view's map adapter, the padding
 * holder made at construction and the view's context. onDestroy destroys that wrapper if it was
 * ever built. Every method first asks PatchProxy whether a runtime patch replaces it, and if so
 * the patch runs instead of the body.
 */
package com.meituan.qcs.android.map.meituanadapter.mapsdk;

import android.os.Bundle;
import android.support.annotation.Keep;

import com.meituan.qcs.android.map.business.MapPaddingHolder;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.interfaces.QcsMapView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.TextureMapView;

@Keep
public class MeituanTextureMapViewImpl implements QcsMapView {
    /**
     * Static patch hook passed to each PatchProxy guard below; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built only when the constructor gets a non-null view; otherwise it stays null and getMap
     * hands null on to MeituanMapImpl.
     */
    private MapPaddingHolder mPaddingHolder;
    private TextureMapView mMeituanTextureMapView;
    /**
     * Created lazily by getMap and reused on later calls, so every caller shares one map wrapper;
     * it stays null until getMap is first called.
     */
    private MeituanMapImpl mTencentImpl;
    public MeituanTextureMapViewImpl(Object mapView) {
        // Java requires this(...) to run before anything else, so the typed constructor sets the
        // fields first and the patch check below runs afterwards. The cast throws
        // ClassCastException when mapView is some other type, while null passes through.
        this((TextureMapView)mapView);
        Object[] objArr = {mapView};
        ChangeQuickRedirect changeQuickRedirect = MeituanTextureMapViewImpl.changeQuickRedirect;
        // When PatchProxy reports a patch for this method, accessDispatch runs it and the method
        // returns, skipping the body; the same guard opens every method below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7c1fc45473157957bf15ba7ca57b8f08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7c1fc45473157957bf15ba7ca57b8f08");
            return;
        }
    }
    public MeituanTextureMapViewImpl(TextureMapView textureMapView) {
        Object[] objArr = {textureMapView};
        ChangeQuickRedirect changeQuickRedirect = MeituanTextureMapViewImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "12bf1fb81feac7feb6559886928e5ed8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "12bf1fb81feac7feb6559886928e5ed8");
            return;
        }
        mMeituanTextureMapView = textureMapView;
        // A null view is accepted here, but then no padding holder is made, and the lifecycle
        // methods, which use the view without a null check, need a non-null one.
        if (mMeituanTextureMapView != null) {
            mPaddingHolder = new MapPaddingHolder(mMeituanTextureMapView);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect = MeituanTextureMapViewImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e0d112a887e35e7e3eea726ef4cef1ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e0d112a887e35e7e3eea726ef4cef1ce");
            return;
        }
        // The view's own onCreate runs before setDefaultConfig, so the defaults are applied only
        // after the view has been created.
        mMeituanTextureMapView.onCreate(bundle);
        setDefaultConfig();
    }

    /**
     * Called only from onCreate; it hides the scale and zoom controls and disables rotate gestures
     * on the view's map.
     */
    private void setDefaultConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MeituanTextureMapViewImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d40ce7834f726b435a6b084c01902de7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d40ce7834f726b435a6b084c01902de7");
            return;
        }
        // If getMap() or its UI settings return null, nothing is changed and the method returns
        // quietly.
        MTMap map = mMeituanTextureMapView.getMap();
        if (map != null && map.getUiSettings() != null) {
            map.getUiSettings().setScaleControlsEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setRotateGesturesEnabled(false);
        }
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MeituanTextureMapViewImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b5cce213b9360e65ffbb93bc873e0c9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b5cce213b9360e65ffbb93bc873e0c9e");
            return;
        }
        mMeituanTextureMapView.onStart();
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MeituanTextureMapViewImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b3f2e07e66b8a79c659daab827b78eac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b3f2e07e66b8a79c659daab827b78eac");
            return;
        }
        mMeituanTextureMapView.onResume();
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MeituanTextureMapViewImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2367440c7c2cbe733edc06de22528422", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2367440c7c2cbe733edc06de22528422");
            return;
        }
        mMeituanTextureMapView.onPause();
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MeituanTextureMapViewImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bea59d46bd68183c71564a8e56fd29c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bea59d46bd68183c71564a8e56fd29c3");
            return;
        }
        mMeituanTextureMapView.onStop();
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MeituanTextureMapViewImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "94c0d73b41f14959931d54824bdb7869", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "94c0d73b41f14959931d54824bdb7869");
            return;
        }
        // The view is destroyed first, then the map wrapper; if getMap was never called there is
        // no wrapper, and only the view is torn down.
        mMeituanTextureMapView.onDestroy();
        if (mTencentImpl != null) {
            mTencentImpl.destroy();
        }
    }

    @Override
    public void onLowMemory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MeituanTextureMapViewImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6968e44361f6a8843c17c1f65e97a448", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6968e44361f6a8843c17c1f65e97a448");
            return;
        }
        mMeituanTextureMapView.onLowMemory();
    }

    @Override
    public void onRestart() {
        // Nothing is forwarded to the view for restart; only a patch, if one is installed, does
        // any work here.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MeituanTextureMapViewImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7c5e414535d06d74adc77137239e1163", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7c5e414535d06d74adc77137239e1163");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect = MeituanTextureMapViewImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "796518e57991af5527a09b9c3a2dbb1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "796518e57991af5527a09b9c3a2dbb1b");
            return;
        }
        // Hands the caller's bundle straight to the view so it can store its own state there.
        mMeituanTextureMapView.onSaveInstanceState(bundle);
    }

    @Override
    public QcsMap getMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MeituanTextureMapViewImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "db8da524e1a2dfab93e3c76088fa2823", 4611686018427387904L)) {
            // A patched getMap returns the patch's result cast to QcsMap, and the lazy creation
            // below is skipped.
            return (QcsMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "db8da524e1a2dfab93e3c76088fa2823");
        }
        // The first call builds the wrapper from the view's map adapter, the padding holder and
        // the view's context. For example, calling getMap twice returns the same instance both
        // times, so state kept in the wrapper is shared by all callers.
        if (mTencentImpl == null) {
            mTencentImpl = new MeituanMapImpl(mMeituanTextureMapView.getMapAdapter(), mPaddingHolder, mMeituanTextureMapView
                    .getContext());
        }
        return mTencentImpl;
    }
}
