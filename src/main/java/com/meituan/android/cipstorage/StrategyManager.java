/*
 * Decides whether a pre-download request for a scene should be held back, based on the type in
 * that scene's config. "p0" always throttles. "p1" lets a request through only when the configured
 * duration has passed since the last allowed one for the given key, with those times persisted in
 * the "preDownloadStrategy" store. A missing config or any other type never throttles. One
 * instance is created through a holder class on the first getInstance call.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * p0:不抢占资源
 * p1:距上次记录超过配置的间隔才放行
 */
public class StrategyManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The holder class initialises on the first getInstance call, so the constructor reads
         * CIPSGlobal.context at that moment.
         */
        public static final StrategyManager INSTANCE = new StrategyManager();
    }

    public static StrategyManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CIPStorageCenter storage;

    private StrategyManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d2400f5a74f875efcae78c230899fe4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d2400f5a74f875efcae78c230899fe4");
        } else {
            this.storage = CIPStorageCenter.instance(CIPSGlobal.context, "preDownloadStrategy", 2);
        }
    }

    /**
     * Returns true when the request should be held back.
     */
    public boolean isThrottled(int preDownloadScene, String str) {
        Object[] objArr = {Integer.valueOf(preDownloadScene), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d34856ca3c6a3b8a96b9c743877b6d18", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d34856ca3c6a3b8a96b9c743877b6d18")).booleanValue();
        }
        CIPSConfigRegistry.PreDownloadConfig preDownloadConfig = CIPSConfigRegistry.getPreDownloadConfig(preDownloadScene);
        // A null or empty type returns early, which also keeps a null string out of the switch,
        // where it would throw.
        if (preDownloadConfig == null || TextUtils.isEmpty(preDownloadConfig.type)) {
            return false;
        }
        String str2 = preDownloadConfig.type;
        switch (str2) {
            case "p0":
                return true;
            case "p1": {
                // The first request for a key records the current time and is allowed through.
                long j = this.storage.getLong(str, 0L);
                if (j == 0) {
                    this.storage.setLong(str, System.currentTimeMillis());
                    return false;
                }
                long currentTimeMillis = System.currentTimeMillis();
                // The interval must strictly exceed the duration. An allowed request restarts the
                // window, while a throttled one leaves the stored time unchanged, so the window
                // counts from the last allowed request.
                if (TimeUtils.interval(j, currentTimeMillis) > preDownloadConfig.duration) {
                    this.storage.setLong(str, currentTimeMillis);
                    return false;
                }
                return true;
            }
            default:
                return false;
        }
    }
}
