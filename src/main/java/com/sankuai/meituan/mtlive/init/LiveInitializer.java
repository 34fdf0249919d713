/*
 * Base type for live engine initializers: callers get an instance from create, fill in the shared
 * config and appContext fields, then call initialize with an optional callback. Subclasses read
 * those fields, and log writes debug output under the MTLiveEngine tag.
 */
package com.sankuai.meituan.mtlive.init;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.LiveEngineManager;
import com.sankuai.meituan.mtlive.MTLiveConfig;

public abstract class LiveInitializer {
    /**
     * PatchProxy reads this hook; when it reports a patch for a method, that method returns the
     * patch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MTLiveConfig config;
    public Context appContext;

    public abstract boolean initialize(@Nullable LiveEngineManager.InitCallback callback);


    public void log(String msg) {
        Object[] args = {msg};
        ChangeQuickRedirect redirect = LiveInitializer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bf4ce3fe736b03c641b19832897d1cf8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bf4ce3fe736b03c641b19832897d1cf8");
            return;
        }
        // Messages logged before LiveEngineManager reports it is initialized are never written.
        if (LiveEngineManager.getInstance().isInitialized()) {
            Log.d("MTLiveEngine", msg);
        }
    }


    @Nullable
    public static LiveInitializer create(int engineType) {
        Object[] args = {new Integer(engineType)};
        ChangeQuickRedirect redirect = LiveInitializer.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "895237c7e29d4c083b63397b3ef72929",
                4611686018427387904L)) {
            return (LiveInitializer) PatchProxy.accessDispatch(args, null, redirect, true,
                    "895237c7e29d4c083b63397b3ef72929");
        }
        // engineType is not read here: unless a patch handles the call, every type gets a new
        // LiveSdkInitializer, so this path never returns null.
        return new LiveSdkInitializer();
    }

}
