package com.meituan.doraemon.sdk.launcher;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNManager;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.install.IDownloadCallback;
import com.meituan.doraemon.sdk.monitor.MCPageLoadMetricMonitor;
import com.meituan.doraemon.sdk.monitor.MCPageLoadSpeedMeter;
import com.meituan.doraemon.sdk.update.MCUpdateManager;
import com.meituan.doraemon.sdk.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务启动器：校验小程序链接，找到（必要时下载）小程序的 MRN 包，读出包的配置后通过 ILaunchCallback 返回 MCBundle。
 * 一个实例只保留最近一次 launch 的回调，cancel() 后结果被丢弃。
 */
public class BusinessLauncher {
    public static final int LAUNCHER_CODE_INVALID_PARAMS = 1001;
    public static final int LAUNCHER_CODE_INSTALL_ERROR = 1002;

    private ILaunchCallback mLaunchCallback;
    private MCPageLoadMetricMonitor mcPageLoadMetricMonitor;
    private MCPageLoadSpeedMeter pageLoadSpeedMeter;

    public void setMcPageLoadMetricMonitor(MCPageLoadMetricMonitor mcPageLoadMetricMonitor) {
        this.mcPageLoadMetricMonitor = mcPageLoadMetricMonitor;
    }

    public void setPageLoadSpeedMetric(MCPageLoadSpeedMeter pageLoadSpeedMeter) {
        this.pageLoadSpeedMeter = pageLoadSpeedMeter;
    }

    private void record(String step) {
        if (pageLoadSpeedMeter != null) {
            pageLoadSpeedMeter.record(step);
        }
    }

    public void launch(final Context context, final Uri uri, ILaunchCallback callback) {
        mLaunchCallback = callback;
        MCLog.i("MCLog", "【业务启动器】开启加载_" + uri);
        record("launch-");
        if (mcPageLoadMetricMonitor != null) {
            mcPageLoadMetricMonitor.markMCPageUriCheckStr();
        }
        String miniPrefix = MCEnviroment.getMiniPrefix();
        if (uri == null || TextUtils.isEmpty(uri.toString())
                || (!TextUtils.isEmpty(miniPrefix) && !uri.toString().startsWith(miniPrefix))) {
            performFail(LAUNCHER_CODE_INVALID_PARAMS, "小程序链接不合法");
            return;
        }
        if (mcPageLoadMetricMonitor != null) {
            mcPageLoadMetricMonitor.markMCPageUriCheckMiniAppID();
        }
        final String miniAppId = uri.getQueryParameter("miniappid");
        if (TextUtils.isEmpty(miniAppId)) {
            performFail(LAUNCHER_CODE_INVALID_PARAMS, "缺少miniappid");
            return;
        }
        final String biz = CommonUtils.getBizByUri(uri);
        if (mcPageLoadMetricMonitor != null) {
            mcPageLoadMetricMonitor.setBiz(biz);
            mcPageLoadMetricMonitor.markMCPageUriCheckValid(miniAppId);
        }
        final String bundleName = CommonUtils.convertToBundleName(biz, miniAppId);
        final String forceComponent = CommonUtils.getComponentByUri(uri);
        MRNBundleManager.createInstance(context).executeWhenBusinessInitialized(new Runnable() {
            @Override
            public void run() {
                MRNBundle bundle = MRNBundleManager.sharedInstance().getHighestBundle(bundleName);
                if (mcPageLoadMetricMonitor != null) {
                    mcPageLoadMetricMonitor.markMCBandleCached(bundle != null);
                }
                if (bundle != null) {
                    performSuccess(biz, miniAppId, bundleName, bundle.version, forceComponent);
                    return;
                }
                // 本地没有小程序包，先下载
                if (mcPageLoadMetricMonitor != null) {
                    mcPageLoadMetricMonitor.markMCPageBundleInstallStart();
                }
                MCUpdateManager.downloadPackageMRN(biz, miniAppId, new IDownloadCallback() {
                    @Override
                    public void onDownloadSuccess(String bundlePath) {
                        if (mcPageLoadMetricMonitor != null) {
                            mcPageLoadMetricMonitor.markMCBandleInstall(true);
                        }
                        MRNBundle installed = MRNBundleManager.sharedInstance().getHighestBundle(bundleName);
                        performSuccess(biz, miniAppId, bundleName, installed != null ? installed.version : null, forceComponent);
                    }

                    @Override
                    public void onDownloadFail(int errorCode, String errorMsg) {
                        if (mcPageLoadMetricMonitor != null) {
                            mcPageLoadMetricMonitor.markMCBandleInstall(false);
                        }
                        performFail(LAUNCHER_CODE_INSTALL_ERROR, errorMsg);
                    }
                });
            }
        });
    }

    private void performSuccess(final String biz, final String miniAppId, final String bundleName, final String version, final String forceComponent) {
        MCThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                MCBundle mcBundle = new MCBundle();
                mcBundle.bundleConfig = buildBundleConfig(MRNManager.getMetaByBundleName(bundleName), biz, miniAppId, bundleName, version);
                // 链接中指定的 component 优先于包配置
                if (!TextUtils.isEmpty(forceComponent)) {
                    mcBundle.bundleConfig.bundleInfo.component = forceComponent;
                }
                record("launchSuccess-");
                ILaunchCallback callback = mLaunchCallback;
                if (callback != null) {
                    callback.onLaunchSuccess(mcBundle);
                }
            }
        });
    }

    /**
     * 包配置中有的字段优先，没有的由链接补齐
     */
    static MCBundle.BundleConfig buildBundleConfig(JSONObject meta, String biz, String miniAppId, String bundleName, String version) {
        MCBundle.BundleConfig bundleConfig = new MCBundle.BundleConfig();
        bundleConfig.miniAppId = miniAppId;
        bundleConfig.name = bundleName;
        bundleConfig.type = "mrn";
        bundleConfig.version = version;
        MCBundle.BundleInfo bundleInfo = new MCBundle.BundleInfo();
        bundleInfo.biz = biz;
        bundleInfo.entry = miniAppId;
        bundleConfig.bundleInfo = bundleInfo;
        if (meta == null) {
            return bundleConfig;
        }
        try {
            bundleConfig.miniAppId = meta.optString("id", bundleConfig.miniAppId);
            bundleConfig.name = meta.optString("name", bundleConfig.name);
            bundleConfig.type = meta.optString("type", bundleConfig.type);
            bundleConfig.bundleType = meta.optString("bundleType", null);
            bundleConfig.version = meta.optString("version", bundleConfig.version);
            bundleConfig.minContainerVersion = meta.optString("minContainerVersion", null);
            bundleConfig.timestamp = meta.optString("timestamp", null);
            if (meta.has("bundleInfo")) {
                JSONObject info = meta.getJSONObject("bundleInfo");
                bundleInfo.biz = info.optString("biz", bundleInfo.biz);
                bundleInfo.entry = info.optString("entry", bundleInfo.entry);
                bundleInfo.component = info.optString("component", null);
            }
        } catch (JSONException e) {
            MCLog.codeLog("BusinessLauncher", e);
        }
        return bundleConfig;
    }

    private void performFail(int errorCode, String errorMsg) {
        ILaunchCallback callback = mLaunchCallback;
        if (callback != null) {
            callback.onLaunchFail(errorCode, errorMsg);
        }
    }

    /**
     * 丢弃仍在进行中的启动结果
     */
    public void cancel() {
        mLaunchCallback = null;
    }

    public interface ILaunchCallback {
        void onLaunchFail(int errorCode, String errorMessage);

        void onLaunchSuccess(@NonNull MCBundle bundle);
    }
}
