/*
 * Declares the debug facilities the SDK can call. These cover bundle registration and lookup, host
 * switching, swimlane value, a debug adapter, debug panels on an MRN scene, recorded network cache
 * entries, and per-name metric and mock switches.
 */
package com.meituan.doraemon.sdk.debug;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.doraemon.sdk.launcher.MCBundle;

import java.util.List;
import java.util.Map;

public interface IMCDebugProxy {

    void init();

    List<ReactPackage> getDebugReactPackage();

    MCBundle getBundleInfo(String name);

    void addBundleInfo(MCBundle bundle);

    /**
     * Takes a fallback Activity class and returns the class to launch for the debug UI.
     */
    Class<? extends Activity> getDebugUIClass(Class<? extends Activity> defaultClazz);

    // Switch host
    void swithHost(boolean httpsorhttp);

    boolean getSwithHostValue();

    /**
     * Takes a code and a URL and returns a URL string.
     */
    String trasferHost(int code, String url);

    String getAppSwimlane();

    void setAppSwimlane(String appSwimlane);

    /*添加更改HOST */
    void setDebugAdapter(IMCDebugAdapter debugAdapter);

    IMCDebugAdapter getDebugAdapter();

    void openPanel(MRNSceneCompatDelegate delegate, String bundleName, boolean isPanel);

    void closePanel(MRNSceneCompatDelegate delegate);

    /**
     * Records one network request's URL, duration, headers and body; getNetCacheInfo returns a raw
     * List looked up by URL.
     */
    void addNetCacheInfo(String url, long duration, Map headers, Map body);

    List getNetCacheInfo(String url);

    void disableRealMetric(String name);

    void enableMock(String name);
}
