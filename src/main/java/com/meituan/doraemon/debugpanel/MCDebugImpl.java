/*
 * Implements the debug proxy. The swimlane and host-switch settings are written through to the
 * default MCCacheManager storage, and reads load them lazily into fields. Per-URL request/response
 * history and bundles keyed by mini-app id live in maps that init creates, so init must run before
 * the net-cache and bundle methods. Panel, debug UI class and mock control are handed to
 * MCDebugTools. trasferHost rewrites a host using JSON maps read from storage.
 */
package com.meituan.doraemon.debugpanel;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.google.gson.Gson;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.doraemon.api.storage.cache.MCCacheManager;
import com.meituan.doraemon.debugpanel.env.SwitchMRNEvaEnvHook;
import com.meituan.doraemon.debugpanel.mock.MCMockHelper;
import com.meituan.doraemon.debugpanel.mock.MockManager;
import com.meituan.doraemon.debugpanel.modules.MCDebugPackage;
import com.meituan.doraemon.debugpanel.net.NetCacheInfo;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.debug.IMCDebugAdapter;
import com.meituan.doraemon.sdk.debug.IMCDebugProxy;
import com.meituan.doraemon.sdk.launcher.MCBundle;
import com.meituan.metrics.MetricsReporter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MCDebugImpl implements IMCDebugProxy {

    private String appSwimlane;
    private IMCDebugAdapter iDebugAdapter;
    private static final String SWIMLANE_STORAGE_KEY = "appSwimlane";
    private static final String APP_SWITCH_HOST_STORAGE_KEY = "appSwithHost";
    /**
     * A null Boolean means the stored value has not been read yet; once getSwithHostValue loads
     * it, storage is not read again.
     */
    private Boolean enableSwitchHost;
    private Map<String, List<NetCacheInfo>> mNetCache;
    private Map<String, MCBundle> mcBundles;
    /**
     * Used only inside the synchronized addNetCacheInfo, which matters because SimpleDateFormat is
     * not thread-safe.
     */
    private SimpleDateFormat dateFormat;

    public MCDebugImpl() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    }

    @Override
    public void setAppSwimlane(String appSwimlane) {
        this.appSwimlane = appSwimlane;
        // Written through to storage so getAppSwimlane can recover the value when the field is
        // empty, for example in a new instance.
        MCCacheManager.getDefaultInstance().setStorage(SWIMLANE_STORAGE_KEY, appSwimlane);
    }

    @Override
    public IMCDebugAdapter getDebugAdapter() {
        return iDebugAdapter;
    }

    @Override
    public void setDebugAdapter(IMCDebugAdapter debugAdapter) {
        this.iDebugAdapter = debugAdapter;
    }

    @Override
    public void swithHost(boolean swith) {
        enableSwitchHost = swith;
        MCCacheManager.getDefaultInstance().setStorage(APP_SWITCH_HOST_STORAGE_KEY, swith);
    }

    @Override
    public boolean getSwithHostValue() {
        if (enableSwitchHost == null) {
            // The stored default is false, so the switch reads as off until swithHost has been
            // called at least once.
            enableSwitchHost = MCCacheManager.getDefaultInstance().getStorage(APP_SWITCH_HOST_STORAGE_KEY, false);
        }
        return enableSwitchHost;
    }

    @Override
    public void init() {
        // These maps must exist before addNetCacheInfo, getNetCacheInfo, addBundleInfo or
        // getBundleInfo run, or those methods throw NullPointerException.
        mNetCache = new HashMap<>();
        mcBundles = new HashMap<>();
        MCMockHelper.init(MCEnviroment.getAppContext());
        SwitchMRNEvaEnvHook.registerHookMRNEvaEnv();
        MockManager.get().init(MCEnviroment.getAppContext());
    }

    @Override
    public List<ReactPackage> getDebugReactPackage() {
        return new MCDebugPackage().getReactPackage();
    }

    @Override
    public void openPanel(MRNSceneCompatDelegate delegate, String bundleUrl, boolean isVertical) {
        MCDebugTools.openPanel(delegate, bundleUrl, isVertical);
    }

    @Override
    public void closePanel(MRNSceneCompatDelegate delegate) {
        MCDebugTools.closePanel(delegate);
    }

    @Override
    public String getAppSwimlane() {
        // An empty string counts as unset, so a swimlane set to "" is looked up in storage again
        // on every call.
        if (TextUtils.isEmpty(appSwimlane)) {
            appSwimlane = MCCacheManager.getDefaultInstance().getStorage(SWIMLANE_STORAGE_KEY, "");
        }
        return appSwimlane;
    }

    @Override
    public Class<? extends Activity> getDebugUIClass(Class<? extends Activity> defaultActivity) {
        return MCDebugTools.getDebugUIClass(defaultActivity);
    }

    @Override
    public void enableMock(String mockFile) {
        // A null or empty file name switches mocking off instead of enabling it.
        if (TextUtils.isEmpty(mockFile)) {
            MCDebugTools.disableMock();
        } else {
            MCDebugTools.enableMock(mockFile);
        }
    }

    @Override
    public synchronized void addNetCacheInfo(String url, long startTime, Map requestInfo, Map responseInfo) {
        if (startTime <= 0) {
            // A missing or non-positive start time is stamped with the current time; the check
            // runs before validation, so its effect is local.
            startTime = System.currentTimeMillis();
        }
        if (requestInfo == null || responseInfo == null || TextUtils.isEmpty(url)) {
            return;
        }
        NetCacheInfo info = new NetCacheInfo(dateFormat.format(new Date(startTime)), requestInfo, responseInfo);
        List<NetCacheInfo> infoList = mNetCache.get(url);
        if (infoList == null) {
            infoList = new ArrayList<>();
            mNetCache.put(url, infoList);
        }
        infoList.add(info);
        // The oldest entry is dropped once the list reaches 50, so at most 49 entries are kept.
        // For example, the 50th add briefly makes 50 entries, then index 0 is removed, leaving 49.
        if (infoList.size() == 50) {
            infoList.remove(0);
        }
    }

    @Override
    public synchronized List<NetCacheInfo> getNetCacheInfo(String url) {
        // This returns a copy of the stored list, or null when nothing was recorded for the url.
        List<NetCacheInfo> infoList = mNetCache.get(url);
        return infoList == null ? null : new ArrayList<>(infoList);
    }

    @Override
    public void addBundleInfo(MCBundle bundle) {
        if (bundle == null) {
            return;
        }
        String bundleName = bundle.bundleConfig.miniAppId;
        if (TextUtils.isEmpty(bundleName)) {
            return;
        }
        // A later bundle with the same miniAppId replaces the earlier one.
        mcBundles.put(bundleName, bundle);
    }

    @Override
    public MCBundle getBundleInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The lookup key is the miniAppId stored by addBundleInfo, whatever the parameter is
        // called.
        return mcBundles.get(url);
    }

    @Override
    public void disableRealMetric(String bundleId) {
        //除该 bundle 外，调试时关闭实时指标上报
        if (!TextUtils.equals(bundleId, "58cb781276f44bfaa8d44d716cd61b01")) {
            // A null bundleId never equals the constant, so it also disables real-time metrics.
            MetricsReporter.getInstance().disableRealTimeMetrics();
        }
    }

    @Override
    public String trasferHost(int debugType, String target) {
        String switchHostJson = null;
        // Type 0 reads the upload-file pair of keys and type 1 the navigate pair; any other type
        // leaves the JSON null, so target comes back unchanged.
        if (debugType == 0) {
            boolean enable =
                    MCCacheManager.getDefaultInstance().getStorage("MCEnvSwitchHostUploadFileEnabled",
                            false);
            if (enable) {
                switchHostJson
                        = MCCacheManager.getDefaultInstance().getStorage("MCEnvSwitchHostUploadFileData", "");
            }
        } else if (debugType == 1) {
            boolean enable =
                    MCCacheManager.getDefaultInstance().getStorage("MCEnvSwitchHostNavigateEnabled",
                            false);
            if (enable) {
                switchHostJson = MCCacheManager.getDefaultInstance().getStorage(
                        "MCEnvSwitchHostNavigateData",
                        "");
            }
        }

        if (TextUtils.isEmpty(switchHostJson)) {
            return target;
        }
        try {
            Gson gson = new Gson();
            // The JSON is read as a map from an original host to its replacement. Only an exact,
            // case-sensitive match on target is replaced. For example, {"a.com":"b.com"} turns
            // "a.com" into "b.com" but leaves "x.a.com" as it is.
            HashMap<String, String> switchs = gson.fromJson(switchHostJson, HashMap.class);
            for (String originHost : switchs.keySet()) {
                if (!TextUtils.equals(originHost, target)) {
                    continue;
                }
                return switchs.get(originHost);
            }
        } catch (Exception e) {
            // Malformed JSON, or JSON whose values do not fit the map, is caught here and falls
            // through to returning target.
            e.printStackTrace();
        }
        return target;
    }
}
