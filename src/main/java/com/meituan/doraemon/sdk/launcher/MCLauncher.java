/*
 * Bootstraps the container SDK inside an Android application process. init runs four phases in
 * order: environment setup, base SDKs (network, process manager, MRN, Horn, instrumentation hook,
 * time sync), main logic (routing, debug, injection check), and plugin providers. A cold-start
 * metric monitor records the boundary of each phase. The process flags are set in initEnv and read
 * by initPreSDK, so initEnv must run first. initPlugin registers two providers with the plugin
 * framework: one serves app facts, and the other recognises mini-app URLs and builds bundle info
 * and preload proxies for them.
 */
package com.meituan.doraemon.sdk.launcher;

import com.meituan.doraemon.launcher.MCInstrumentation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.mrn.config.MRNErrorType;
import com.meituan.android.mrn.engine.MRNLauncher;
import com.meituan.android.mrn.engine.MRNManager;
import com.meituan.android.mrn.engine.MRNPreRenderUtil;
import com.meituan.android.mrn.engine.MTReactLauncher;
import com.meituan.android.mrn.monitor.MRNLogan;
import com.meituan.android.time.SntpClock;
import com.meituan.doraemon.api.account.AbstractAccountProvider;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.diagnose.DiagnoseEventHandler;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.preload.MCPreloadManager;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.sdk.MCDiffAdapter;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.ab.MCHorn;
import com.meituan.doraemon.ab.MCProcessHorn;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.doraemon.sdk.install.IInstallCallback;
import com.meituan.doraemon.sdk.install.MCInstallManager;
import com.meituan.doraemon.sdk.install.bean.InstallInfo;
import com.meituan.doraemon.sdk.launcher.check.MCLauncherCheck;
import com.meituan.doraemon.sdk.monitor.MCColdStartInitMetricMonitor;
import com.meituan.doraemon.sdk.net.manager.NVNetworkManager;
import com.meituan.doraemon.sdk.reactpackage.MCMainReactPackage;
import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.meituan.doraemonpluginframework.sdk.ContainerPluginEnvironment;
import com.meituan.doraemonpluginframework.sdk.bean.BundleInfo2;
import com.meituan.doraemonpluginframework.sdk.contract.ProgressListeners;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.multiprocess.process.ProcessManager;
import com.sankuai.meituan.router.RouteInstrumentation;
import com.sankuai.meituan.router.RouteRegistrar;

import org.json.JSONObject;

public final class MCLauncher {
    private static final String TAG = "MCLauncher";

    /**
     * Set in initEnv from MCProcessHorn. Until then it stays false, like the two flags below, so
     * every process-specific branch is skipped.
     */
    private static boolean isMulProcessMode = false;
    private static boolean isMiniApp = false;
    private static boolean isMain = false;

    /**
     * Host-supplied configuration. checkEnv rejects a zero cat id or an empty app name, and only
     * logs the other empty values in debug builds.
     */
    public interface IEnvironment {
        AbstractAccountProvider getAccountProvider();
        int getAppCatId();
        boolean isInitRenderEngine();
        String getUUID();
        String getAppName();
        String getAppVersion();
        String getH5Url();
        String getMiniPrefix();
        String getNativePrefix();
        String getFingerprint();
    }

    /**
     * Set before the hook is injected, so a later initPreSDK call skips both the injection and the
     * extra RouteInstrumentation.
     */
    public static volatile boolean isHookActivityInited = false;

    /**
     * Phases must keep this order: initPreSDK reads flags set by initEnv, and a checkEnv exception
     * here aborts every later phase.
     */
    public static void init(Application ctx, IEnvironment iEnv) {
        // Runs before the monitor is created, so its time is not part of the measured cold start.
        MPHelper.init(ctx);

        MCColdStartInitMetricMonitor coldStartInitMetricMonitor = new MCColdStartInitMetricMonitor();
        coldStartInitMetricMonitor.markMCInitStart();

        //初始化环境变量
        initEnv(ctx, iEnv, coldStartInitMetricMonitor);
        // Marks the end of environment setup, which is the start of the pre-SDK phase measured by
        // the next mark.
        coldStartInitMetricMonitor.markEnvInitEnd();

        //初始化sdk
        initPreSDK(ctx, iEnv, coldStartInitMetricMonitor);

        coldStartInitMetricMonitor.markPreSdkInitEnd();

        // Starts routing, debug and the background injection check after the base SDKs exist.
        initMainLogic(ctx);
        coldStartInitMetricMonitor.markMainLogicInitEnd();

        // Plugin providers are registered last and read APIEnviroment only when the framework
        // calls them.
        initPlugin(ctx);

        coldStartInitMetricMonitor.markMCInitEnd();
    }


    /**
     * Public, but it depends on the flags from initEnv. If it is called before initEnv, all flags
     * are false, and only the network, Horn, the instrumentation hook and time sync are set up.
     */
    public static void initPreSDK(Application ctx, IEnvironment iEnv, MCColdStartInitMetricMonitor coldStartInitMetricMonitor) {

        // Network
        NVNetworkManager.initNvNetwork(ctx);
        // The process manager is only initialised in the main or mini-app process. Any other
        // process never touches it.
        if (isMain || isMiniApp) {
            ProcessManager.getInstance().init(ctx);
        }

        // A mini-app process always passed the branch above, so the IPC connection exists when
        // process_create is sent.
        if (isMiniApp) {
            NVGlobal.setMultiProcessSupport(true);
            ProcessManager.getInstance().getIpcConnection().sendEvent("app:process_create");
        }

        // MRN starts here only when the host does not start the render engine itself. isMiniApp is
        // passed as the multiProcess argument.
        if (!iEnv.isInitRenderEngine() && (isMain || isMiniApp)) {
            //初始化mrn
            coldStartInitMetricMonitor.markMrnInitStart();
            initMRN(ctx, isMiniApp);
            coldStartInitMetricMonitor.markMrnInitEnd();
        }

        // Inside this branch isMain is true, so this enables the process manager only when
        // multi-process mode is off.
        if (isMain && !isMulProcessMode) {
            ProcessManager.getInstance().setEnabled(isMain);
        }
        // The diagnose handler is attached only in the main process of a debug app.
        if (isMain && MCDebug.isAppDebug()) {
            ProcessManager.getInstance().addDiagnoseEventHandler(new DiagnoseEventHandler());
        }

        Horn.init(ctx);

        if (!isHookActivityInited) {
            isHookActivityInited = true;
            // A failed injection is printed and ignored. The route instrumentation below is still
            // added.
            try {
                ArbiterHook.injectInstrumentationHook(ctx);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArbiterHook.addMTInstrumentation(new RouteInstrumentation(ctx, null));
        }

        //同步服务器时间
        SntpClock.syncTime(ctx);
    }


    /**
     * 初始化环境变量
     */
    private static void initEnv(Application appContext, IEnvironment iEnv, MCColdStartInitMetricMonitor coldStartInitMetricMonitor) {
        // Runs before the flags are read, which makes it the first step of environment setup.
        MCMainReactPackage.initAPIEnv();

        // These three flags drive the process branches in initPreSDK. For example, a mini-app
        // process in multi-process mode gets true, true and false.
        isMulProcessMode = MCProcessHorn.getInstance().isMulProcess();
        isMiniApp = ProcessManager.isMiniAppProcess(appContext);
        isMain = ProcessUtils.isMainProcess(appContext);
        coldStartInitMetricMonitor.setMulProcessMode(isMulProcessMode);
        coldStartInitMetricMonitor.setMainProcess(isMain);

        // Context and the initialized flag are set before validation, while setiEnv runs only
        // after checkEnv passes.
        MCEnviroment.appContext = appContext;
        MCEnviroment.setInitialized(true);

        checkEnv(iEnv);

        MCEnviroment.setiEnv(iEnv);

        // A second IPC event, sent after the environment is recorded. In initPreSDK,
        // process_create follows it.
        if (isMiniApp) {
            ProcessManager.getInstance().getIpcConnection().sendEvent("app:process_init");
        }
    }

    /**
     * 初始化MRN引擎
     */
    private static void initMRN(Application ctx, boolean multiProcess) {
        // The launcher is configured fully before MTReactLauncher.init below.
        final MRNLauncher mrnLauncher = MTReactLauncher.createMRNLauncher(ctx);
        MCDiffAdapter.initMRNLauncher(mrnLauncher);
        // The call factory and MApi service are passed on only when the environment already holds
        // them.
        if (MCEnviroment.getCallFactory() != null) {
            mrnLauncher.setCallFactory(MCEnviroment.getCallFactory());
        }
        if (MCEnviroment.getMApiService() != null) {
            mrnLauncher.setMApiService(MCEnviroment.getMApiService());
        }

        if (multiProcess){
            // Posted to the UI thread, so the BOTH work process may be applied after initMRN and
            // init have returned.
            MCThreadUtil.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mrnLauncher.setWorkProcess(MRNLauncher.WorkProcess.BOTH);
                }
            });
        }

        MTReactLauncher.init(ctx);

        MCLog.i("【全局启动器】MRN初始化完成");
    }

    /**
     * 检查环境变量是否合法
     * @param iEnv 环境变量
     */
    private static void checkEnv(IEnvironment iEnv){
        // Thrown exceptions propagate through initEnv and stop init.
        if (iEnv == null) {
            throw new IllegalArgumentException("iEnv can not be null");
        }

        // A cat id of 0 or a null or empty app name is fatal in every build.
        if (iEnv.getAppCatId() == 0 || TextUtils.isEmpty(iEnv.getAppName())) {
            throw new IllegalArgumentException("catId/appName can not be null");
        }

        // The remaining checks run only in debug builds, and they log instead of throwing.
        if (!MCDebug.isDebug()) {
            return;
        }

        if (TextUtils.isEmpty(iEnv.getH5Url())) {
            MCLog.logan(TAG, "");
        }

        if (TextUtils.isEmpty(iEnv.getMiniPrefix()) || TextUtils.isEmpty(iEnv.getNativePrefix())) {
            MCLog.logan(TAG, "");
        }

        if (TextUtils.isEmpty(iEnv.getUUID())) {
            MCLog.logan(TAG, "");
        }
    }

    private static void initMainLogic(Application ctx) {
        // MCHorn is started before routing and debug setup.
        MCHorn.getInstance().init(ctx);
        //设置统一路由
        hookActivity(ctx);

        //初始化Debug功能
        MCDebug.init();
        // The injection check runs on a worker thread. init does not wait for it, and its outcome
        // does not affect startup.
        MCThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                new MCLauncherCheck().checkInject(); //检测注入是否合理
            }
        });
    }

    private static void initPlugin(Application ctx) {
        // Each getter reads APIEnviroment at call time rather than copying values now.
        ContainerPluginEnvironment.init2(new ContainerPluginEnvironment.AppInfoProvider() {

            @Override
            public int getAppID() {
                return APIEnviroment.getInstance().getAppCatId();
            }

            @Override
            public String getUnionID() {
                return APIEnviroment.getInstance().getUUID();
            }

            @Override
            public String getAppVersion() {
                return APIEnviroment.getInstance().getAppVersion();
            }

            @Override
            public boolean isDebug() {
                return APIEnviroment.getInstance().isDebug();
            }

            @Override
            public Context getApplicationContext() {
                // Returns the Application passed to init, which the anonymous class captures.
                return ctx;
            }

            @Override
            public JSONObject getBundleConfig(String bundleName) {
                // Bundle config comes from MRN metadata looked up by bundle name.
                return MRNManager.getMetaByBundleName(bundleName);
            }
        });

        ContainerPluginEnvironment.addContainerInfoProvider2(new ContainerPluginEnvironment.ContainerInfoProvider() {
            // This value serves as the container identity. The methods below compare names against
            // it and return it from getContainerName.
            public static final String CONTAINER_NAME = "";

            @Override
            public String getContainerName(String url) {
                // A null or empty URL is never treated as this container.
                if (!TextUtils.isEmpty(url)) {
                    String defPageUrl = CommonUtils.getDefaultMiniAppPageUrl();
                    String scheme = null;
                    String host = null;
                    String path = null;
                    // If there is no default page URL, scheme, host and path stay null. The match
                    // then succeeds only for a URL whose scheme, host and path are also null.
                    if (!TextUtils.isEmpty(defPageUrl)) {
                        Uri defUri = Uri.parse(defPageUrl);
                        if (defUri != null) {
                            scheme = defUri.getScheme();
                            host = defUri.getHost();
                            path = defUri.getPath();
                        }
                    }

                    Uri uri = Uri.parse(url);
                    // A URL matches only if scheme, host and path equal those of the default page
                    // URL and it carries a non-empty miniappid. For example, the default page path
                    // with miniappid=a1 matches, but the same path without miniappid returns null.
                    if (TextUtils.equals(scheme, uri.getScheme())
                            && TextUtils.equals(host, uri.getHost())
                            && TextUtils.equals(path, uri.getPath())
                            && !TextUtils.isEmpty(uri.getQueryParameter("miniappid"))) {//根据appId是否存在来判断是否是小程序容器
                        return CONTAINER_NAME;

                    }
                }
                return null;
            }

            @Override
            public String getContainerVersion(String containerName) {
                // Only this container reports a version, which is the SDK's own version.
                if (CONTAINER_NAME.equals(containerName)) {
                    return APIEnviroment.getInstance().getDoraemonVersion();
                }
                return null;
            }

            @Override
            public String getBundleName(String containerName, String containerUrl) {
                // The bundle name is built from the biz derived from the URI plus the miniappid
                // query parameter.
                if (CONTAINER_NAME.equals(containerName) && !TextUtils.isEmpty(containerUrl)) {
                    Uri uri = Uri.parse(containerUrl);
                    String miniAppId = uri.getQueryParameter("miniappid");
                    String bizName = CommonUtils.getBizByUri(uri);
                    return CommonUtils.convertToBundleName(bizName, miniAppId);
                }
                return null;
            }

            @Override
            public BundleInfo2 getBundleInfo(String containerName, String bundleName, String containerUrl) {
                // There are three routes. A bundle name with the container prefix uses its config.
                // Any other non-empty name uses the URL. An empty name also uses the URL when one
                // is given.
                if (!TextUtils.isEmpty(bundleName)) {
                    // In this branch a missing config, MCMiniAppConfig or bundleInfo returns null
                    // and does not fall back to the URL.
                    if (bundleName.startsWith(CONTAINER_NAME)) {
                        JSONObject jsonObject = ContainerPluginEnvironment.getBundleConfig2(bundleName);
                        if (jsonObject != null) {
                            JSONObject miniAppConfig = jsonObject.optJSONObject("MCMiniAppConfig");
                            if (miniAppConfig != null) {
                                JSONObject bundleInfo = miniAppConfig.optJSONObject("bundleInfo");
                                if (bundleInfo != null) {
                                    String biz = bundleInfo.optString("");
                                    // The entry field becomes the module name of the BundleInfo2.
                                    String moduleName = bundleInfo.optString("entry");
                                    String component = bundleInfo.optString("component");
                                    return new BundleInfo2(biz, moduleName, component, bundleName);
                                }
                            }
                        }
                    } else if (!TextUtils.isEmpty(containerUrl)) {
                        // Fields are read from the container URL: biz from the URI, module from
                        // miniappid, component from mc_component.
                        Uri uri = Uri.parse(containerUrl);
                        String biz = CommonUtils.getBizByUri(uri);
                        String moduleName = uri.getQueryParameter("miniappid");
                        String component = uri.getQueryParameter("mc_component");
                        return new BundleInfo2(biz, moduleName, component, bundleName);
                    }
                } else if (!TextUtils.isEmpty(containerUrl)) {
                    // The same URL derivation applies, but the resulting BundleInfo2 carries the
                    // empty or null bundle name.
                    Uri uri = Uri.parse(containerUrl);
                    String biz = CommonUtils.getBizByUri(uri);
                    String moduleName = uri.getQueryParameter("miniappid");
                    String component = uri.getQueryParameter("mc_component");
                    return new BundleInfo2(biz, moduleName, component, bundleName);
                }

                return null;
            }

            // A preload proxy is built only for this container. Any other name returns null.
            public ProgressListeners buildContainerActivityProxy(String containerName, Activity activity) {
                if (CONTAINER_NAME.equals(containerName)) {
                    return new ProgressListeners() {
                        public void preLoadJsBundle(String bundleName, final ProgressListeners.ProgressListener preLoadCallback) {
                            // MRN success maps to onComplete and an MRN error maps to onProgress
                            // with its error code. A null error type or a null listener is dropped
                            // without a call.
                            MCPreloadManager.preLoadJsBundleWithMrn(bundleName, new MRNPreRenderUtil.IMRNPreLoadCallback() {
                                @Override
                                public void onPreLoadSuccess() {
                                    if (preLoadCallback != null) {
                                        preLoadCallback.onComplete();
                                    }
                                }

                                @Override
                                public void onPreLoadError(MRNErrorType mrnErrorType) {
                                    if (preLoadCallback != null && mrnErrorType != null) {
                                        preLoadCallback.onProgress(mrnErrorType.getErrorCode());
                                    }
                                }
                            });
                        }

                        // Mirrors preLoadJsBundle, but it delegates to the deep preload path of
                        // MCPreloadManager.
                        public void preLoadJsBundleDeep(String bundleName, final ProgressListener callback) {
                            MCPreloadManager.preLoadJsBundleDeepWithMrn(bundleName, new MRNPreRenderUtil.IMRNPreLoadCallback() {
                                @Override
                                public void onPreLoadSuccess() {
                                    if (callback != null) {
                                        callback.onComplete();
                                    }
                                }

                                @Override
                                public void onPreLoadError(MRNErrorType mrnErrorType) {
                                    if (callback != null && mrnErrorType != null) {
                                        callback.onProgress(mrnErrorType.getErrorCode());
                                    }
                                }
                            });
                        }
                    };
                }
                return null;
            }
        });

        MCDebug.init();
    }

    /**
     * 设置页面路由
     *
     * @param ctx 上下文
     */
    private static void hookActivity(Application ctx) {
        //设置路由逻辑
        RouteRegistrar.registerRouteHandler(new MCPageRouteHandler());

        // Added alongside the RouteInstrumentation from initPreSDK. This one is added on every
        // hookActivity call, because no guard flag applies here.
        ArbiterHook.addMTInstrumentation(new MCInstrumentation(ctx));
    }

    /**
     * 初始化预置包
     *
     * @param ctx 上下文
     */
    private static void initResources(final Context ctx) {
        MCLog.i("【全局启动器】预置资源包加载开始");
        // The install runs on a worker thread. The result is only logged through the callback, and
        // nothing waits on it.
        MCThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                //安装包名
                String bundleName = "";
                MCInstallManager.getInstance(ctx).installAPP(bundleName, new IInstallCallback() {
                    @Override
                    public void onInstallSuccess(InstallInfo bundleInfo) {
                        MRNLogan.i(TAG, "initResources success");
                        MCLog.i("【全局启动器】预置资源包加载完成_成功");
                    }

                    @Override
                    public void onInstallFail(int statusCode, String errorMsg) {
                        // A failure is logged with its status code in brackets, followed by the
                        // error message.
                        MRNLogan.i(TAG, "[" + statusCode + "]" + errorMsg);
                        MCLog.i("");
                    }
                });
            }
        });
    }
}
