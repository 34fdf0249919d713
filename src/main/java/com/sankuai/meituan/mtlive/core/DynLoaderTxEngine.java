/*
 * Holds the names of the native libraries a live engine needs, stores the application context and
 * config passed to init, and passes load on to an overridable onLoad hook. The constructor, init
 * and load each first ask PatchProxy whether the call is redirected through changeQuickRedirect;
 * if it is, they dispatch there and skip their own body.
 */
package com.sankuai.meituan.mtlive.core;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynLoaderTxEngine extends LiveEngine {
    /**
     * Shared by every instance; PatchProxy consults it on each intercepted call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Native libraries required by this engine.
    protected String[] libraryNames;

    protected Context appContext;
    protected com.sankuai.meituan.mtlive.core.EngineConfig config;

    public DynLoaderTxEngine() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c2af011c12fdf782b435845b446f0f2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c2af011c12fdf782b435845b446f0f2c");
            return;
        }
        // Runs only when the constructor is not redirected; otherwise libraryNames stays null and
        // getLibraryNames returns null.
        libraryNames = new String[]{"txffmpeg", "downloadproxy", "tpthirdparties-master", "txsoundtouch", "liteavsdk", "tpcore-master"};
    }

    @Override
    public void init(Context context, com.sankuai.meituan.mtlive.core.EngineConfig engineConfig) {
        Object[] objArr = {context, engineConfig};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dc6bf8868cade28e807fcd3d95964899", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dc6bf8868cade28e807fcd3d95964899");
            return;
        }
        super.init(context, engineConfig);
        // Keeps the application context rather than the one passed in, so the engine does not hold
        // a short-lived context such as an Activity.
        appContext = context.getApplicationContext();
        this.config = engineConfig;
    }

    @Override
    public String[] getLibraryNames() {
        // Returns the field's own array, so a caller that edits it changes this engine's list.
        return libraryNames;
    }


    @Override
    public void load() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6f4e67e22aa7cbe478abd26d36bedcdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6f4e67e22aa7cbe478abd26d36bedcdf");
        } else {
            onLoad();
        }
    }

    /**
     * Empty hook; subclasses override it, and load reaches it only when not redirected.
     */
    public void onLoad() {
    }
}
