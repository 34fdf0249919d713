/*
 * Starts the SDK inside the host Application, taking one of three paths by process type. In the
 * mini-app process and in the main process, it validates and stores the caller's IEnvironment,
 * optionally starts the React Native engine through MRN, and reports timing through
 * MCColdStartInitMetricMonitor. In any other process it only registers Horn config, installs the
 * activity and router hooks, and marks the SDK initialized. InitProvider and InitCity are adapters
 * that hand the MRN launcher values read back from MCEnviroment, so MCEnviroment must be filled
 * before MRN queries them. Cache warm-up and debug setup run last, outside the measured window.
 */
package com.meituan.doraemon.launcher;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.engine.MRNLauncher;
import com.meituan.android.mrn.engine.MTReactLauncher;
import com.meituan.android.mrn.monitor.MRNLogan;
import com.meituan.android.time.c;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.ab.MCHorn;
import com.meituan.doraemon.ab.MCProcessHorn;
import com.meituan.doraemon.api.account.AbstractAccountProvider;
import com.meituan.doraemon.account.MCAccountManager;
import com.meituan.doraemon.debug.MCDebug;
import com.meituan.doraemon.sdk.install.IInstallCallback;
import com.meituan.doraemon.install.MCInstallManager;
import com.meituan.doraemon.install.bean.InstallInfo;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.monitor.MCColdStartInitMetricMonitor;
import com.meituan.doraemon.net.manager.NVNetworkManager;
import com.meituan.doraemon.process.MCProcessManager;
import com.meituan.doraemon.reactpackage.MCMainPackageBuilder;
import com.meituan.doraemon.storage.cache.MCShareCacheManager;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.hotel.android.compat.bean.a;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.router.b;
import com.sankuai.meituan.router.d;

import java.io.File;
import java.util.List;

/**
 * 全局启动器
 * 1.处理主/小程序进程双开
 * 2.初始化MC、MRN模块，检查环境变量
 */
public final class MCLauncher {

    /**
     * Log tag used by the hook failure log, the debug-only environment warnings and the preset
     * package install callbacks.
     */
    private static final String TAG = "MCLauncher";
    /**
     * Every PatchProxy.isSupport guard in this class reads this static field. When it reports a
     * replacement, accessDispatch runs that replacement and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 启动器初始化
     *
     * @param ctx
     * @param iEnv 接入方传入的各个环境变量，详见{@link IEnvironment}
     *             参数必传：appName、catid
     */
    public static void init(final Application ctx, MCLauncher.IEnvironment iEnv) {
        // Patch guard: if a replacement exists for init, none of the startup below runs in this
        // call.
        if (PatchProxy.isSupport(new Object[]{ctx, iEnv}, null, changeQuickRedirect, true, "9bb06ee7f556fd75401e78acdb94bae2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ctx, iEnv}, null, changeQuickRedirect, true, "9bb06ee7f556fd75401e78acdb94bae2");
            return;
        }

        // 注册业务方传入的全局变量
        MCEnviroment.appContext = ctx;

        //初始化网络库
        NVNetworkManager.initNvNetwork(ctx);

        // MC初始化
        boolean mulProcess = MCProcessHorn.getInstance().isMulProcess();
        // The multi-process flag is read once here for the monitor. The start and end marks below
        // bracket the whole MC init, with the MRN phase as a nested span.
        MCColdStartInitMetricMonitor mcInitMetricMonitor = new MCColdStartInitMetricMonitor(mulProcess);
        mcInitMetricMonitor.markMCInitStart();

        // Mini-app process branch. The process connection must be initialized before anything is
        // sent on it, so init(ctx) comes before the create message.
        if (MCProcessManager.isMiniAppProcess(ctx)) {
            //小程序进程
            //1、小程序进程通信初始化
            MCProcessManager.getInstance().init(ctx);
            // "app:process_create" is sent before the environment is checked, and
            // "app:process_init" only after MRN setup. The other side can therefore tell whether
            // startup finished.
            MCProcessManager.getInstance().getMiniProcessConnetion().send("app:process_create");
            //2、检查环境变量，注册IEnv
            initEnv(ctx, iEnv);

            mcInitMetricMonitor.setMainProcess(false);
            mcInitMetricMonitor.markMrnInitStart();
            //3. Check whether init MRN
            if (!iEnv.isInitRenderEngine()) {
                // MRN is set up only when isInitRenderEngine() returns false. Passing true makes
                // the launcher work in both processes rather than only the main one.
                initMRN(ctx, true);//多进程模式
            }
            mcInitMetricMonitor.markMrnInitEnd();

            MCProcessManager.getInstance().getMiniProcessConnetion().send("app:process_init");
        } else {
            //主进程
            boolean mainProcess;
            // If the process lookup throws, the failure is logged and the process is treated as
            // main. Startup then still installs the environment and MRN here rather than skipping
            // them.
            try {
                mainProcess = MCProcessManager.isMainProcess(ctx);
            } catch (Throwable e) {
                MCLog.codeLog("BinderFail", e);
                mainProcess = true;
            }

            // A process that is neither mini-app nor main skips initEnv and MRN entirely. Its iEnv
            // is never validated, and it only reaches the Horn init, hooks and initialized flag
            // below.
            if (mainProcess) {
                //1.初始化进程管理类、基础环境变量、通信
                MCProcessManager.getInstance().init(ctx);
                initEnv(ctx, iEnv);

                mcInitMetricMonitor.setMainProcess(true);
                mcInitMetricMonitor.markMrnInitStart();
                //2.初始化MRN
                if (!iEnv.isInitRenderEngine()) {
                    initMRN(ctx, false);//单进程模式
                }
                mcInitMetricMonitor.markMrnInitEnd();
                // The Horn flag is read again rather than reusing mulProcess. In single-process
                // mode, any running mini-app process found is killed.
                if (!MCProcessHorn.getInstance().isMulProcess()) {
                    // 单进程模式如果有小程序进程，杀掉
                    MCProcessManager.getInstance().findAndKillMini(mainProcess);
                }
            }
        }
        // Hook Activity生命周期、IntentRouter
        MCHorn.getInstance().init(ctx);
        // Hooks are installed after the environment is registered. The initialized flag is set
        // only after they are installed, even when hookActivity has swallowed an exception.
        hookActivity(ctx);
        MCEnviroment.setInitialized(true);

        // The end mark is taken before the background task and MCDebug.init, so neither counts
        // toward the measured init time.
        mcInitMetricMonitor.markMCInitEnd();

        //初始化shareCacheManager
        MCThreadUtil.execute(new Runnable() {
            // Each anonymous class carries its own patch redirect field, checked by the guard in
            // its run method.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ceb4348e8167c65f92f7372eb26453ba", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ceb4348e8167c65f92f7372eb26453ba");
                    return;
                }
                // Creates the share cache singleton on a worker thread instead of the startup
                // thread.
                MCShareCacheManager.instance();
                c.a(ctx);
            }
        });

        //debug模式初始化
        MCDebug.init();
    }

    /**
     * Installs the instrumentation hook first, then registers the page route handler and two
     * instrumentation layers on it. The add calls depend on the hook already being injected.
     */
    private static void hookActivity(Application application) {

        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, "f2827aaaeabab1eb195166593c41446d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, "f2827aaaeabab1eb195166593c41446d");
            return;
        }

        try {
            ArbiterHook.injectInstrumentationHook(application);
            b.a(new MCPageRouteHandler());
            ArbiterHook.addMTInstrumentation(new MCInstrumentation(application));
            ArbiterHook.addMTInstrumentation(new d(MCEnviroment.getAppContext(), null));
        } catch (Exception e) {
            // Logs the exception's cause when it has one. Otherwise it logs a new Throwable
            // carrying only the message, so the original stack is kept only by printStackTrace.
            MCLog.codeLog(TAG, e.getCause() == null ? new Throwable(e.getMessage()) : e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Check whether the IEnv is legal
     *
     * @param iEnv
     */
    private static void checkEnv(IEnvironment iEnv) {
        // Enforces the required fields and throws on violation. In debug builds it also logs,
        // without throwing, about optional fields that are empty.
        if (PatchProxy.isSupport(new Object[]{iEnv}, null, changeQuickRedirect, true, "8b0b32b676e9a9dac1b19c19293ccd69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iEnv}, null, changeQuickRedirect, true, "8b0b32b676e9a9dac1b19c19293ccd69");
            return;
        }
        if (null == iEnv) {
            throw new IllegalArgumentException("iEnv can not be null");
        }
        // Both required fields are checked together. For example, catId 0 with appName "demo"
        // throws, and so does catId 5 with a null or empty appName.
        if (iEnv.getAppCatId() == 0 || TextUtils.isEmpty(iEnv.getAppName())) {
            throw new IllegalArgumentException("catId/appName can not be null");
        }
        // Outside debug mode, validation stops after the mandatory checks, so the optional-field
        // warnings below never run in release.
        if (!MCDebug.isDebug()) {
            return;
        }
        if (TextUtils.isEmpty(iEnv.getH5Url())) {
            MCLog.logan(TAG, "H5Url为空！！！！！！！！");
        }
        // A single warning covers both prefixes; it fires if either one is empty.
        if (TextUtils.isEmpty(iEnv.getMiniPrefix()) || TextUtils.isEmpty(iEnv.getNativePrefix())) {
            MCLog.logan(TAG, "prefix为空！！！！！！！！");
        }
        if (TextUtils.isEmpty(iEnv.getUUID())) {
            MCLog.logan(TAG, "uuid为空！！！！！！！！");
        }
    }

    /**
     * Validates the environment and then publishes it to the shared singletons. It is called only
     * from the mini-app and main-process branches of init.
     */
    private static void initEnv(Application context, MCLauncher.IEnvironment iEnv) {
        if (PatchProxy.isSupport(new Object[]{context, iEnv}, null, changeQuickRedirect, true, "00db047f6f03f86506b5a9fd55a20764", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, iEnv}, null, changeQuickRedirect, true, "00db047f6f03f86506b5a9fd55a20764");
            return;
        }
        MCLog.i("【全局启动器】初始化开始");
        // Validation comes first, so an invalid environment throws before any account provider or
        // global state is written.
        checkEnv(iEnv);
        MCAccountManager.instance().setAccountProvider(iEnv.getAccountProvider());
        MCEnviroment.setiEnv(iEnv);
        // The storage root is the app-private directory for "Doraemon" with a trailing separator.
        // Android's getDir names it with an "app_" prefix, so the result is something like
        // ".../app_Doraemon/", and callers can append file names directly.
        MCEnviroment.STORAGE_PATH = context.getDir("Doraemon", Context.MODE_PRIVATE).getPath() + File.separator;
        MCLog.i("【全局启动器】环境变量初始化完成");
    }

    /**
     * Configures the MRN launchers and then starts the engine. The multiProcess flag selects
     * whether MRN runs in both processes or only the main one.
     */
    private static void initMRN(final Application mContext, boolean multiProcess) {
        if (PatchProxy.isSupport(new Object[]{mContext, new Byte(multiProcess ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9a0ae32fb44c4bea364d62d167e343f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mContext, new Byte(multiProcess ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9a0ae32fb44c4bea364d62d167e343f0");
            return;
        }
        // Providers and the base package builder must be set on the launcher before
        // MTReactLauncher.init below reads them.
        MTReactLauncher.createMRNLauncher(mContext)
                .setAppProvider(new InitProvider())
                .setCityControl(new InitCity())
                .setBasePackagesBuilder(new MCMainPackageBuilder());
        MRNLauncher launcher = MRNLauncher.createInstance(mContext);
        // The call factory and MApi service are overridden only when MCEnviroment holds one. If it
        // holds null, the launcher keeps its own default.
        if (MCEnviroment.getCallFactory() != null) {
            launcher.setCallFactory(MCEnviroment.getCallFactory());
        }

        if (MCEnviroment.getMApiService() != null) {
            launcher.setMApiService(MCEnviroment.getMApiService());
        }

        // true maps to WorkProcess.BOTH and false maps to WorkProcess.MAIN.
        launcher.setWorkProcess(multiProcess ? MRNLauncher.WorkProcess.BOTH : MRNLauncher.WorkProcess.MAIN);

        MTReactLauncher.init(mContext);
        MCLog.i("【全局启动器】MRN初始化完成");
    }

    /**
     * Installs a bundled resource package by a fixed id on a worker thread and returns
     * immediately. The outcome is only logged, not returned.
     */
    private static void initResources(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "2ded5583d00642f0d1b0b36f79570b71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "2ded5583d00642f0d1b0b36f79570b71");
            return;
        }
        MCLog.i("【全局启动器】预置资源包加载开始");
        // 在后台线程安装预置资源包
        MCThreadUtil.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "783b5ad38c50215540e5a2b4c637333d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "783b5ad38c50215540e5a2b4c637333d");
                    return;
                }
                // The install manager is obtained inside the worker thread, so its creation also
                // stays off the calling thread.
                MCInstallManager pkgMgr = MCInstallManager.getInstance(context);
                pkgMgr.installAPP("201905291417", new IInstallCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onInstallSuccess(InstallInfo installInfo) {
                        if (PatchProxy.isSupport(new Object[]{installInfo}, this, changeQuickRedirect, false, "9fdfde63d81b7c227ebbeff96dcb000c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{installInfo}, this, changeQuickRedirect, false, "9fdfde63d81b7c227ebbeff96dcb000c");
                            return;
                        }
                        MRNLogan.i(TAG, "initResources success");
                        MCLog.i("【全局启动器】预置资源包加载完成_成功");
                    }

                    @Override
                    public void onInstallFail(int errorCode, String errorMsg) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "52552c4583f69f2425904fd2f548edfa", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "52552c4583f69f2425904fd2f548edfa");
                            return;
                        }
                        // The failure log puts the code in brackets before the message. For
                        // example, code 3 with message "io" is logged as "[3]io".
                        MRNLogan.i(TAG, "[" + errorCode + "]" + errorMsg);
                        MCLog.i("【全局启动器】预置资源包加载完成_失败");
                    }
                });
            }
        });
    }

    /**
     * Adapter that answers MRN's app queries by reading MCEnviroment on every call. Values set on
     * MCEnviroment after startup are therefore still visible here.
     */
    private static class InitProvider implements IAppProvider {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPerfAppToken() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7240df46eaf28c76df8cc73c078a964", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7240df46eaf28c76df8cc73c078a964");
            }
            return MCEnviroment.getPerfAppToken();
        }

        @Override
        public String getPerfAppName() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f0f5848a384ac6379518e9a3f043322", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f0f5848a384ac6379518e9a3f043322");
            }
            return MCEnviroment.getPerfAppName();
        }

        @Override
        public String getPerfDebugAppToken() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31e63ab2cf11b81e8fdeb67c167aabfb", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31e63ab2cf11b81e8fdeb67c167aabfb");
            }
            return MCEnviroment.getPerfDebugAppToken();
        }

        @Override
        public String getPerfDebugAppName() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab4b8792490735511563a9261a1ec893", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab4b8792490735511563a9261a1ec893");
            }
            return MCEnviroment.getPerfDebugAppName();
        }

        @Override
        public boolean enableFmpMonitor(String pageName) {
            if (PatchProxy.isSupport(new Object[]{pageName}, this, changeQuickRedirect, false, "c6c8c266c6848f053721648760452c5d", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{pageName}, this, changeQuickRedirect, false, "c6c8c266c6848f053721648760452c5d");
            }
            // When no FMP provider is registered, monitoring is reported as disabled instead of
            // failing.
            if (MCEnviroment.getFmpProvider() != null) {
                return MCEnviroment.getFmpProvider().enableFmpMonitor(pageName);
            }
            return false;
        }

        @Override
        public List<String> getFmpPageBlackList() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43d7b75856bc7a2982fb5a40843929df", 4611686018427387904L)) {
                return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43d7b75856bc7a2982fb5a40843929df");
            }
            // Without a provider, the blacklist is null rather than an empty list, so callers must
            // handle null.
            if (MCEnviroment.getFmpProvider() != null) {
                return MCEnviroment.getFmpProvider().getFmpPageBlackList();
            }
            return null;
        }

        /**
         * Returns a constant 0 and has no patch guard.
         */
        @Override
        public int createInstanceInterval() {
            return 0;
        }

        @Override
        public String getAppName() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c34183c08d63ce5b4a4e1b2f82a11dd", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c34183c08d63ce5b4a4e1b2f82a11dd");
            }
            return MCEnviroment.getAppName();
        }

        @Override
        public int getAppId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a500a1439a2577d8ff39d2c06b2b820b", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a500a1439a2577d8ff39d2c06b2b820b");
            }
            // MRN's app id is supplied from the catId, the same value checkEnv requires to be
            // non-zero.
            return MCEnviroment.getAppCatId();
        }

        @Override
        public String getChannel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa37ffcd8d5a6495e96a16e432dea63c", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa37ffcd8d5a6495e96a16e432dea63c");
            }
            return MCEnviroment.getChannel();
        }

        @Override
        public String getDeviceId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c822eaa974b395db6b368d868c95a3af", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c822eaa974b395db6b368d868c95a3af");
            }
            return MCEnviroment.getDeviceId();
        }

        @Override
        public String getVersionName() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "639073f5e8f0835f7167085559c71d04", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "639073f5e8f0835f7167085559c71d04");
            }
            return MCEnviroment.getAppVersion();
        }

        @Override
        public int getVersionCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe214e4225bd90a34ccf15aee57e6c7b", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe214e4225bd90a34ccf15aee57e6c7b");
            }
            return MCEnviroment.getVersionCode();
        }

        @Override
        public String getBuildNumber() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f15c29bb95728646b649062e8f49e457", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f15c29bb95728646b649062e8f49e457");
            }
            return MCEnviroment.getBuildNumber();
        }

        @Override
        public String getPrefix() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14c53daf339da71c7db9b71187398858", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14c53daf339da71c7db9b71187398858");
            }
            // The native prefix is handed to MRN; the mini prefix is not used here.
            return MCEnviroment.getNativePrefix();
        }

        @Override
        public String getUUID() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9b0f89ad4542549d6b241c32cf9f650", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9b0f89ad4542549d6b241c32cf9f650");
            }
            return MCEnviroment.getUUID();
        }

        @Override
        public String getNetworkStatus() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7eeb245783467987e33192e7d13f8576", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7eeb245783467987e33192e7d13f8576");
            }
            return MCEnviroment.getNetworkStatus();
        }

        @Override
        public String getKnbWebUrl() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3970979b2df3af18ccdf653c03405d5", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3970979b2df3af18ccdf653c03405d5");
            }
            // The web URL MRN asks for is the H5 URL that checkEnv warns about in debug builds.
            return MCEnviroment.getAppH5Url();
        }

        @Override
        public boolean isInternalApp() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "198fa741b89291f8c1ab99885243f849", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "198fa741b89291f8c1ab99885243f849");
            }
            return MCEnviroment.isInternalApp();
        }

        @Override
        public boolean isIncrementalUpdateEnabled() {
            // Incremental updates are reported as disabled, unconditionally.
            return false;
        }

        @Override
        public String getMRNVersion() {
            // The MRN version string reported to the launcher is a fixed literal.
            return "2.2.18";
        }

        @Override
        public int updateTimeInterval() {
            // The update interval and tag usage are also reported as fixed values.
            return 0;
        }

        @Override
        public boolean useTag() {
            return false;
        }
    }

    /**
     * City adapter for MRN that reads the location, selected-city and city-info values from
     * MCEnviroment.
     */
    private static class InitCity implements com.meituan.hotel.android.compat.geo.b {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public long getLocationCityID() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f47f1bf36beb54159a803acc290eff3", 4611686018427387904L)) {
                return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f47f1bf36beb54159a803acc290eff3");
            }
            return MCEnviroment.getLocationCityId();
        }

        @Override
        public long getSelectedCityID() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65b86bbce4b451d30f0ab182a0341bb6", 4611686018427387904L)) {
                return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65b86bbce4b451d30f0ab182a0341bb6");
            }
            return MCEnviroment.getSelectCityId();
        }

        @Override
        public a getCity(long cityId) {
            if (PatchProxy.isSupport(new Object[]{new Long(cityId)}, this, changeQuickRedirect, false, "c618e6b14d1ece2456d941788bfc8332", 4611686018427387904L)) {
                return (a) PatchProxy.accessDispatch(new Object[]{new Long(cityId)}, this, changeQuickRedirect, false, "c618e6b14d1ece2456d941788bfc8332");
            }
            // The cityId argument is not consulted; any id yields whatever
            // MCEnviroment.getCityInfo() currently holds.
            return MCEnviroment.getCityInfo();
        }
    }

    /**
     * Contract the host app implements and passes to init. After checkEnv accepts it, initEnv
     * stores it in MCEnviroment.
     */
    public static interface IEnvironment {
        /**
         * Returning true makes init skip the MRN setup in both the mini-app and main-process
         * paths.
         */
        boolean isInitRenderEngine();

        /**
         * Must be non-zero, or checkEnv throws IllegalArgumentException.
         */
        int getAppCatId();

        /**
         * Must be non-empty, or checkEnv throws IllegalArgumentException.
         */
        String getAppName();

        String getNativePrefix();

        String getMiniPrefix();

        String getH5Url();

        String getUUID();

        String getAppVersion();

        String getFingerprint();

        /**
         * Handed to MCAccountManager during initEnv, only after validation passes.
         */
        AbstractAccountProvider getAccountProvider();
    }
}
