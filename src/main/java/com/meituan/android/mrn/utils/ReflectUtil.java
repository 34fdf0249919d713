package com.meituan.android.mrn.utils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSCallExceptionHandler;

import java.util.List;

/**
 * 反射工具：通用部分见 mrn.util.ReflectUtil，这里补上读取引擎内部状态的方法。
 */
public class ReflectUtil extends com.meituan.android.mrn.util.ReflectUtil {

    /**
     * 实例已加载的 bundle loader 列表（按加载顺序），取不到时返回 null。
     */
    public static List<JSBundleLoader> getJsBundleLoaders(CatalystInstanceImpl catalystInstance) {
        if (catalystInstance == null) {
            return null;
        }
        try {
            return getInternalState(catalystInstance, "mJSBundleLoaders");
        } catch (Exception e) {
            return null;
        }
    }

    public static JSCallExceptionHandler getJSCallExceptionHandler(ReactInstanceManager manager) {
        if (manager == null) {
            return null;
        }
        try {
            return getInternalState(manager, "mJSCallExceptionHandler");
        } catch (Exception e) {
            return null;
        }
    }
}
