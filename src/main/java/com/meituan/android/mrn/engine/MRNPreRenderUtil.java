package com.meituan.android.mrn.engine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.MRNRootView;
import com.facebook.react.ReactRootView;
import com.meituan.android.mrn.config.MRNErrorType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 预加载回调，以及深度预加载时提前渲染好的页面根视图（按 bundle 名和组件名缓存，取出即移除）。
 */
public class MRNPreRenderUtil {

    public interface IMRNPreLoadCallback {
        void onPreLoadSuccess();

        void onPreLoadError(MRNErrorType errorType);
    }

    private static final Map<String, ReactRootView> sPreRenderViews = new ConcurrentHashMap<>();

    private static String key(String bundleName, String component) {
        return bundleName + "#" + component;
    }

    /**
     * 在实例上提前启动组件（主线程调用）。
     */
    static ReactRootView preRender(Context context, MRNInstance instance, String component, Bundle initialProperties) {
        if (instance == null || instance.bundle == null || TextUtils.isEmpty(component)) {
            return null;
        }
        MRNRootView rootView = new MRNRootView(context);
        rootView.startReactApplication(instance.getReactInstanceManager(), component, initialProperties);
        sPreRenderViews.put(key(instance.bundle.name, component), rootView);
        return rootView;
    }

    /**
     * 取出预渲染的根视图，没有时返回 null。
     */
    public static ReactRootView takePreRenderView(String bundleName, String component) {
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(component)) {
            return null;
        }
        return sPreRenderViews.remove(key(bundleName, component));
    }
}
