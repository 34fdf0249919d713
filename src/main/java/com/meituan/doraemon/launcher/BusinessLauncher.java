/*
 * Turns a mini-app launch request into a ready bundle description, or routes a URL to a page. The
 * three-argument launch checks the URI prefix and its miniappid, then waits for MRN business
 * initialization. It then either reuses cached install info or installs the mini-app, and reports
 * through the stored ILaunchCallback. performFail sends error codes; performSuccessMRN converts
 * the install JSON via convertToBundleConfig on a worker thread. The optional
 * MCPageLoadMetricMonitor gets a mark at each stage. cancel() clears the shared callback so that
 * late results are dropped.
 */
package com.meituan.doraemon.launcher;

import com.meituan.doraemon.sdk.launcher.MCBundle;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.install.MCInstallManager;
import com.meituan.doraemon.install.bean.InstallInfo;
import com.meituan.doraemon.sdk.install.exception.InstallErrorCode;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.monitor.MCPageLoadMetricMonitor;
import com.meituan.doraemon.net.DoraemonRestAdapter;
import com.meituan.doraemon.api.router.MCPageRouter;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.utils.MCVerifier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class BusinessLauncher {

    /**
     * Read by the PatchProxy.isSupport guard at the top of each method; when it reports support,
     * the call goes to PatchProxy.accessDispatch and the body is skipped, and methods with a
     * result return the dispatched value instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the three-argument launch and read by performFail, performSuccessMRN and
     * performSuccess. A later launch replaces it, so pending results of an earlier launch reach
     * the newest callback; cancel() sets it to null.
     */
    private ILaunchCallback mLaunchCallback;
    /**
     * Optional: each mark call is null-checked, so launching works when this was never set.
     */
    private MCPageLoadMetricMonitor mcPageLoadMetricMonitor;

    public void setMcPageLoadMetricMonitor(MCPageLoadMetricMonitor mcPageLoadMetricMonitor) {
        this.mcPageLoadMetricMonitor = mcPageLoadMetricMonitor;
    }

    /**
     * Builds the route "doraemon?miniappid=" + id and appends params verbatim, so params must
     * carry its own separator. Example: id "abc" with params "&x=1" gives
     * "doraemon?miniappid=abc&x=1". An empty id returns without routing.
     */
    public void launch(Context context, String miniAppID, String params) {
        if (PatchProxy.isSupport(new Object[]{context, miniAppID, params}, this, changeQuickRedirect,
                false, "44f498936324bf4917cabf70e3dbd91c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, miniAppID, params}, this, changeQuickRedirect,
                    false, "44f498936324bf4917cabf70e3dbd91c");
            return;
        }
        if (TextUtils.isEmpty(miniAppID)) {
            return;
        }
        String url = "doraemon?miniappid=" + miniAppID;
        if (!TextUtils.isEmpty(params)) {
            url += params;
        }
        MCPageRouter.getInstance().build(url).start(context);
    }

    /**
     * Parses the URL and routes it as is, with none of the prefix or miniappid checks of the
     * three-argument launch.
     */
    public void launch(Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, this, changeQuickRedirect, false,
                "2673eab994ae82d9a7c2f5b84a89dbdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, url}, this, changeQuickRedirect,
                    false, "2673eab994ae82d9a7c2f5b84a89dbdf");
            return;
        }
        Uri uri = Uri.parse(url);
        MCPageRouter.getInstance().build(uri).start(context);
    }


    /**
     * mc_component takes precedence over mrn_component: "?mc_component=A&mrn_component=B" yields
     * "A". Null when neither is present, in which case performSuccessMRN keeps the component from
     * the bundle config.
     */
    private String getForceComponentFromUri(@NonNull Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "c19b9e98953940a342b16db76341e913", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "c19b9e98953940a342b16db76341e913");
        }
        String forceComponent = uri.getQueryParameter("mc_component");
        if (forceComponent == null) {
            forceComponent = uri.getQueryParameter("mrn_component");
        }
        return forceComponent;
    }

    public void launch(Context context, final Uri uri, ILaunchCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, uri, callback}, this, changeQuickRedirect, false, "621fdd5b6683c3e8f2a2fc5d16350f8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, uri, callback}, this, changeQuickRedirect, false, "621fdd5b6683c3e8f2a2fc5d16350f8b");
            return;
        }
        MCLog.i("MCLog", "【业务启动器】开启加载_" + uri.toString());
        // Stored before any validation so that performFail on bad input already reaches this
        // callback.
        mLaunchCallback = callback;
        final Context ctx = context;

        // The uri-check, miniappid-check and valid marks are made in this order, each just before
        // its stage, so the monitor can tell at which step a launch stopped.
        if (null != mcPageLoadMetricMonitor) {
            mcPageLoadMetricMonitor.markMCPageUriCheckStr();
        }
        // Any URI not starting with MCEnviroment.getMiniPrefix() fails with
        // LAUNCHER_CODE_INVALID_PARAMS before install work begins.
        if (TextUtils.isEmpty(uri.toString())
                || !uri.toString().startsWith(MCEnviroment.getMiniPrefix())) {
            performFail(MCEnviroment.LauncherCode.LAUNCHER_CODE_INVALID_PARAMS);
            return;
        }

        if (null != mcPageLoadMetricMonitor) {
            mcPageLoadMetricMonitor.markMCPageUriCheckMiniAppID();
        }
        final String mMiniAppId = uri.getQueryParameter("miniappid");
        // A missing or empty miniappid query parameter also fails as invalid params.
        if (TextUtils.isEmpty(mMiniAppId)) {
            performFail(MCEnviroment.LauncherCode.LAUNCHER_CODE_INVALID_PARAMS);
            return;
        }

        if (null != mcPageLoadMetricMonitor) {
            mcPageLoadMetricMonitor.markMCPageUriCheckValid(mMiniAppId);
        }

        // The install check is deferred until MRN business initialization, which may happen after
        // this method returns, so success or failure always arrives asynchronously.
        MRNBundleManager.createInstance(context).executeWhenBusinessInitialized(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f19aa6801db7f30ecc12d31415a972f6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f19aa6801db7f30ecc12d31415a972f6");
                    return;
                }
                // A null InstallInfo means nothing usable is cached; markMCBandleCached records a
                // hit as true and a miss as false.
                MCInstallManager.getInstance(ctx).checkMiniAppInstallInfo(mMiniAppId, new MCInstallManager.ICheckMRNCallback() {
                    @Override
                    public void callback(InstallInfo params) {
                        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "a84578e339355358635abd3f09ca4c30", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "a84578e339355358635abd3f09ca4c30");
                            return;
                        }
                        if (null != mcPageLoadMetricMonitor) {
                            mcPageLoadMetricMonitor.markMCBandleCached(null != params);
                        }

                        if (null == params) {
                            if (null != mcPageLoadMetricMonitor) {
                                mcPageLoadMetricMonitor.markMCPageBundleInstallStart();
                            }

                            MCInstallManager.getInstance(ctx).installMiniApp(mMiniAppId, new MCInstallManager.IInstallMRNCallback() {
                                @Override
                                public void callback(InstallErrorCode errorCode, InstallInfo params) {

                                    if (PatchProxy.isSupport(new Object[]{errorCode, params}, this, changeQuickRedirect, false, "8382f502474a8b579abf78bcc70cf594", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[]{errorCode, params}, this, changeQuickRedirect, false, "8382f502474a8b579abf78bcc70cf594");
                                        return;
                                    }

                                    if (null != mcPageLoadMetricMonitor) {
                                        mcPageLoadMetricMonitor.markMCBandleInstall(null != params);
                                    }

                                    // A null InstallInfo after installing is reported as
                                    // LAUNCHER_CODE_INSTALL_INVALID_ERROR.
                                    if (null == params) {
                                        performFail(MCEnviroment.LauncherCode.LAUNCHER_CODE_INSTALL_INVALID_ERROR);
                                    } else {
                                        // Both the fresh-install path and the cached path read the
                                        // forced component from the same launch URI.
                                        performSuccessMRN(params, getForceComponentFromUri(uri));
                                    }
                                }
                            });
                        } else {
                            performSuccessMRN(params, getForceComponentFromUri(uri));
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the query map from the environment (app version, name, uuid, city id) plus the
     * mini-app id and the fixed platform "android". The response is delivered to requestCallback,
     * which may be null.
     */
    private void requestData(Context context, String mMiniAppId, final IRequestCallback requestCallback) {
        if (PatchProxy.isSupport(new Object[]{context, mMiniAppId, requestCallback}, this, changeQuickRedirect, false, "a3422a48d9a0788aae0d24dd62b5574a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, mMiniAppId, requestCallback}, this, changeQuickRedirect, false, "a3422a48d9a0788aae0d24dd62b5574a");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("miniApp", mMiniAppId);
        map.put("appVersion", MCEnviroment.getAppVersion());
        map.put("appName", MCEnviroment.getAppName());
        map.put("platform", "android");
        map.put("uuid", MCEnviroment.getUUID());
        map.put("ci", MCEnviroment.getLocationCityId());

        // The request is subscribed on the io scheduler and the mapping runs on computation; both
        // the success and error callbacks are observed on the Android main thread.
        DoraemonRestAdapter.getInstance(context)
                .getDoraemonInfo(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.computation()).map(new Func1<ResponseBody, MCResponseModel>() {
            @Override
            public MCResponseModel call(ResponseBody responseBody) {
                if (PatchProxy.isSupport(new Object[]{responseBody}, this, changeQuickRedirect, false, "094ab47a7b9f5d006a02874d9166d72d", 4611686018427387904L)) {
                    return (MCResponseModel) PatchProxy.accessDispatch(new Object[]{responseBody}, this, changeQuickRedirect, false, "094ab47a7b9f5d006a02874d9166d72d");
                }
                return new MCResponseModel();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MCResponseModel>() {
            @Override
            public void call(MCResponseModel response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "55e38712a723d531e67d6454c0a36ad8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "55e38712a723d531e67d6454c0a36ad8");
                    return;
                }
                if (null != requestCallback) {
                    requestCallback.onSuccess(response);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "7cc0f4d9b1bf7826ffd9a785d1a42a7e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "7cc0f4d9b1bf7826ffd9a785d1a42a7e");
                    return;
                }
                if (null != requestCallback) {
                    // Passes only the throwable's message, which can be null.
                    requestCallback.onFail(throwable.getMessage());
                }
            }
        }, new Action0() {
            @Override
            public void call() {

            }
        });
    }

    private void performFail(MCEnviroment.LauncherCode launcherCode) {
        if (PatchProxy.isSupport(new Object[]{launcherCode}, this, changeQuickRedirect, false, "d9653770e8456ecbc63ba4ee8e490b7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{launcherCode}, this, changeQuickRedirect, false, "d9653770e8456ecbc63ba4ee8e490b7f");
            return;
        }
        // Silently does nothing once cancel() has cleared the callback.
        if (null != mLaunchCallback) {
            mLaunchCallback.onLaunchFail(launcherCode.code, launcherCode.message);
        }
    }

    /**
     * Returns without any callback when installInfo or its bundleConfig is null. Otherwise it
     * converts the JSON on an MCThreadUtil task and overlays forceComponent, so onLaunchSuccess
     * runs on that task's thread.
     */
    private void performSuccessMRN(final InstallInfo installInfo, final String forceComponent) {
        if (PatchProxy.isSupport(new Object[]{installInfo, forceComponent}, this, changeQuickRedirect, false, "42f54870d2bcd609093384f1415c87bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{installInfo, forceComponent}, this, changeQuickRedirect, false, "42f54870d2bcd609093384f1415c87bf");
            return;
        }
        if (null == installInfo || null == installInfo.bundleConfig) {
            return;
        }
        MCThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "334c782bd3cc475ab525ace1a85e7cd6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "334c782bd3cc475ab525ace1a85e7cd6");
                    return;
                }
                MCBundle mcBundle = new MCBundle();
                mcBundle.bundleConfig = convertToBundleConfig(installInfo.bundleConfig);
                // Creates BundleInfo when the config had none, so a forced component always has a
                // place. Example: config component "Main" with forceComponent "Detail" ends as
                // "Detail".
                if (null != forceComponent) {
                    if (null == mcBundle.bundleConfig.bundleInfo) {
                        mcBundle.bundleConfig.bundleInfo = new MCBundle.BundleInfo();
                    }
                    mcBundle.bundleConfig.bundleInfo.component = forceComponent;
                }
                // Checked inside the task rather than before scheduling, so a cancel() that lands
                // before the task runs still suppresses the result.
                if (null != mLaunchCallback) {
                    mLaunchCallback.onLaunchSuccess(mcBundle);
                }
            }
        });
    }

    /**
     * Copies only keys that are present, leaving the other fields at their defaults. A
     * JSONException, such as "bundleInfo" holding a non-object, stops copying. Fields set before
     * it are kept, and the partial config is returned instead of an exception.
     */
    private MCBundle.BundleConfig convertToBundleConfig(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "e7fd92b256664490634375474ef20259", 4611686018427387904L)) {
            return (MCBundle.BundleConfig) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "e7fd92b256664490634375474ef20259");
        }
        MCBundle.BundleConfig bundleConfig = new MCBundle.BundleConfig();
        try {
            if (json.has("id")) {
                bundleConfig.miniAppId = json.getString("id");
            }
            if (json.has("name")) {
                bundleConfig.name = json.getString("name");
            }
            if (json.has("type")) {
                bundleConfig.type = json.getString("type");
            }
            if (json.has("bundleType")) {
                bundleConfig.bundleType = json.getString("bundleType");
            }
            if (json.has("version")) {
                bundleConfig.version = json.getString("version");
            }
            if (json.has("minContainerVersion")) {
                bundleConfig.minContainerVersion = json.getString("minContainerVersion");
            }
            if (json.has("timestamp")) {
                bundleConfig.timestamp = json.getString("timestamp");
            }
            if (json.has("bundleInfo")) {
                JSONObject bundleInfoJson = json.getJSONObject("bundleInfo");
                MCBundle.BundleInfo bundleInfo = new MCBundle.BundleInfo();
                if (bundleInfoJson.has("biz")) {
                    bundleInfo.biz = bundleInfoJson.getString("biz");
                }
                if (bundleInfoJson.has("entry")) {
                    bundleInfo.entry = bundleInfoJson.getString("entry");
                }
                if (bundleInfoJson.has("component")) {
                    bundleInfo.component = bundleInfoJson.getString("component");
                }
                bundleConfig.bundleInfo = bundleInfo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundleConfig;
    }

    /**
     * Loads the bundle config from config.properties in the unzipped package directory, installs
     * the bundle from installDir, and reports success. Returns without a callback when params or
     * its unzipPackageDir is empty.
     */
    private void performSuccess(final InstallInfo params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "139625c1c7d4df40400174fcd2f43de8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "139625c1c7d4df40400174fcd2f43de8");
            return;
        }
        if (null == params || TextUtils.isEmpty(params.unzipPackageDir)) {
            return;
        }
        // Normalizes the directory so that appending the file name forms a path: "/data/x" becomes
        // "/data/x/", giving "/data/x/config.properties". This mutates the caller's InstallInfo.
        if (!params.unzipPackageDir.endsWith(File.separator)) {
            params.unzipPackageDir = params.unzipPackageDir + File.separator;
        }
        MCThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69b624cef1a761f5f8a9546284b7f24f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69b624cef1a761f5f8a9546284b7f24f");
                    return;
                }
                MCBundle.BundleConfig config = null;
                try {
                    config = MCVerifier.readObject(params.unzipPackageDir + "config.properties", MCBundle.BundleConfig.class);
                    MCBundle mcBundle = new MCBundle();
                    // The directory is written into the loaded config, so a config without
                    // bundleInfo throws here and ends in the catch below.
                    config.bundleInfo.directory = params.unzipPackageDir;
                    mcBundle.bundleConfig = config;
                    // Installation runs before onLaunchSuccess; if it throws, no success is
                    // reported.
                    MRNBundleManager.sharedInstance().installBundleFromFile(new File(params.installDir));
                    if (null != mLaunchCallback) {
                        mLaunchCallback.onLaunchSuccess(mcBundle);
                    }
                    MCLog.i("MCLog", "【业务启动器】非首次加载_读取安装信息成功返回");
                } catch (Exception e) {
                    e.printStackTrace();
                    MCLog.i("MCLog", "【业务启动器】非首次加载_读取安装信息失败返回");
                }
            }
        });
    }

    /**
     * Drops only the callback; install and conversion work already started keeps running, but its
     * results go nowhere.
     */
    public void cancel() {
        mLaunchCallback = null;
    }

    /**
     * Receives the outcome of the three-argument launch; onLaunchFail gets the code and message of
     * an MCEnviroment.LauncherCode.
     */
    public interface ILaunchCallback {
        void onLaunchFail(int errorCode, String errorMessage);

        void onLaunchSuccess(MCBundle params);
    }

    private interface IRequestCallback {
        void onSuccess(MCResponseModel params);

        void onFail(String errorMessage);
    }
}
