package com.meituan.android.mrn.utils;

import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstancePool;

public class MRNEngineUtils {

    public static boolean isDebug() {
        return Environments.getDebug();
    }

    /**
     * React 上下文所属的引擎实例，找不到时返回 null。
     */
    public static MRNInstance getMRNInstanceByReactContext(ReactContext reactContext) {
        if (reactContext == null) {
            return null;
        }
        for (MRNInstance instance : MRNInstancePool.getPool().getQueue()) {
            if (instance.getReactInstanceManager() != null
                    && instance.getReactInstanceManager().getCurrentReactContext() == reactContext) {
                return instance;
            }
        }
        return null;
    }

    public static MRNInstance getCurrentMRNInstance(ReactContext reactContext) {
        return getMRNInstanceByReactContext(reactContext);
    }
}
