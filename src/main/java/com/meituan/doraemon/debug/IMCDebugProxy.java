/*
 * Contract for the debug implementation that MCDebug creates by class name and forwards its calls
 * to. It covers opening a debug panel, extra React packages, the swimlane value, host switching,
 * mocking and metric switches for each mini app, a replacement activity class, an adapter supplied
 * by the host, and records of network cache entries and loaded bundles.
 */
package com.meituan.doraemon.debug;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.doraemon.sdk.launcher.MCBundle;

import java.util.List;
import java.util.Map;

public interface IMCDebugProxy {
    /**
     * MCDebug.init calls this once, right after it creates the instance by reflection.
     */
    void init();

    void openPanel(MRNSceneCompatDelegate delegate, String bundleName, boolean jsdebug);


    List<ReactPackage> getDebugReactPackage();

    String getAppSwimlane();

    /**
     * MCDebug returns null instead of calling this when no implementation is loaded, so callers
     * need a fallback class.
     */
    Class<? extends Activity> getDebugUIClass(Class<? extends Activity> policyNativeActivityClass);

    void swithHost(boolean flag);

    void setAppSwimlane(String appSwimlane);

    void enableMock(String miniAppId);

    IMCDebugAdapter getDebugAdapter();

    void setDebugAdapter(IMCDebugAdapter debugAdapter);

    void addNetCacheInfo(String type, long timestamp, Map request, Map response);

    List getNetCacheInfo(String type);

    void addBundleInfo(MCBundle currentBundle);

    MCBundle getBundleInfo(String miniAppId);

    boolean getSwithHostValue();

    void disableRealMetric(String miniAPPId);
}
