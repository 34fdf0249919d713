/*
 * Runs the app's startup setup. initialize reads the install channel and package version into
 * static fields, builds two user-agent strings from those fields and the device's Build values,
 * then creates a LaunchInitializer and registers named tasks on it. Each task goes into a group
 * string ("main", plus one "push"). Some tasks declare dependencies on other tasks by name,
 * including names registered only later in registerCustomTasks. attachApplication then starts the
 * scheduler, so it must be called after initialize. Version and channel state is static and shared
 * by all instances.
 */
package com.sankuai.mhotel.egg.service.launchertask;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.basetask.FloatingLayerLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.FmpLaunchTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.JarvisLaunchTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.LoganLaunchTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.LiveLaunchTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.ConfigLaunchTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.DataModuleLaunchTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.MetricsLaunchTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.LocatorTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.MapSdkInitTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.ProtectInstallTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.UserNetInitTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.OverwatchTrackTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.PikeInitTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.RobustInitTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.ServiceLoaderInitTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.SharkPushInitTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.ShieldInitTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.SntpClockTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.OneIdTask;
import com.sankuai.mhotel.egg.service.launchertask.basetask.UuidTask;
import com.sankuai.mhotel.egg.service.launchertask.customtask.NetworkInitTask;
import com.sankuai.mhotel.egg.service.launchertask.customtask.ActivityTrackingTask;
import com.sankuai.mhotel.egg.service.launchertask.customtask.WebBridgeInitTask;
import com.sankuai.mhotel.egg.service.launchertask.customtask.OverwatchSwitchTask;
import com.sankuai.mhotel.egg.service.launchertask.customtask.VideoManagerInitTask;
import com.sankuai.mhotel.egg.service.launchertask.customtask.YodaInitTask;
import com.sankuai.mhotel.egg.service.launchertask.customtask.DeviceModeLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.init.AppConfig;

public class EggLauncher {

    /**
     * Robust hook field: when PatchProxy reports a redirect through it, each method below hands
     * its call to the patch and skips the rest of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built in the constructor and handed to both the LaunchInitializer and ConfigLaunchTask, so
     * both work from the same configuration object.
     */
    private AppConfig appConfig;
    /**
     * Null until initialize creates it. registerMainTasks, registerCustomTasks and
     * attachApplication all dereference it, so none of them can run before initialize.
     */
    public com.sankuai.mhotel.egg.service.launchertask.init.LaunchInitializer taskScheduler;

    /**
     * Set by loadVersionInfo. It stays null, and versionCode stays 0, before initialize runs or if
     * the package lookup fails.
     */
    private static String versionName;
    private static int versionCode;
    /**
     * Set by loadChannel, which falls back to "undefined", so after that call it is never empty.
     */
    private static String channel;
    /**
     * Both agent strings are filled once during initialize, after channel and versionName have
     * been loaded.
     */
    private static String userAgent;
    private static String apiUserAgent;

    public static String getVersionName() {
        return versionName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public EggLauncher() {
        // When no patch applies, the default AppConfig is built here, before any version or
        // channel data has been read.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50f138ef02fca4dccf2c47dd19df73ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50f138ef02fca4dccf2c47dd19df73ae");
        } else {
            // The version getters read EggLauncher's static fields on every call rather than
            // capturing them. This object is created before initialize, so they return real values
            // only once loadVersionInfo has run. Every other getter returns a fixed value.
            appConfig = new AppConfig() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String getVersionName() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d952e2534ff7523aa285798b24a86b03", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d952e2534ff7523aa285798b24a86b03");
                    }
                    return EggLauncher.getVersionName();
                }

                @Override
                public int getVersionCode() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "068213926461be25fdec4fb1b4d2e1e2", 4611686018427387904L)) {
                        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "068213926461be25fdec4fb1b4d2e1e2")).intValue();
                    }
                    return EggLauncher.getVersionCode();
                }

                @Override
                public String getAppKey() {
                    return "YOUR_APP_KEY";
                }

                @Override
                public boolean isDebug() {
                    return false;
                }

                @Override
                public String getAppName() {
                    return "mhotel";
                }

                @Override
                public int getCodeVersion() {
                    return 22;
                }

                @Override
                public String getAppId() {
                    return "YOUR_APP_ID";
                }

                @Override
                public String getBusinessName() {
                    return "hotel_pms";
                }

                @Override
                public String getMapKey() {
                    return "YOUR_MAP_KEY";
                }

                @Override
                public String getLocationKey() {
                    return "YOUR_LOCATION_KEY";
                }

                @Override
                public String getStatisticsAppKey() {
                    return "YOUR_STATISTICS_APP_KEY";
                }

                @Override
                public String getPushAppKey() {
                    return "YOUR_PUSH_APP_KEY";
                }

                @Override
                public String getTestChannel() {
                    return "mhotel_android_test";
                }

                @Override
                public String getSecretKey() {
                    return "YOUR_SECRET_KEY";
                }

                @Override
                public String getMetricsSecret() {
                    return "YOUR_METRICS_SECRET";
                }

                @Override
                public String getEnv() {
                    return "eb";
                }
            };
        }
    }

    /**
     * The order of steps matters. Channel and version must be loaded before the two user-agent
     * builders that read them, and the scheduler must exist before the register methods add to it.
     * The context is cast to Application, so passing an Activity or another non-Application
     * context throws ClassCastException.
     */
    public void initialize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "cbe5b83d22650c619015da95b86a059a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "cbe5b83d22650c619015da95b86a059a");
            return;
        }
        loadChannel(context);
        loadVersionInfo(context);
        buildUserAgent(context);
        buildApiUserAgent();
        taskScheduler = new com.sankuai.mhotel.egg.service.launchertask.init.LaunchInitializer(((Application) context), appConfig);
        // Main tasks are registered before custom tasks, yet several main tasks name custom tasks
        // (EpassportTask, MainPushTask) as dependencies, so those links are made by name alone.
        registerMainTasks();
        registerCustomTasks();
    }

    /**
     * Adds the core SDK tasks, all to the "main" group. A block that calls addDependency ties its
     * task to another task by its registered name, so each string must match exactly the name
     * passed to that task's constructor.
     */
    public void registerMainTasks() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ed4dde46d9ad8c67051f234811527f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ed4dde46d9ad8c67051f234811527f6");
            return;
        }
        // 配置项
        {
            // Registered as "MainConfigTask", the name the device-mode task below depends on. In
            // this method it is the only task given appConfig.
            com.sankuai.mhotel.egg.service.launchertask.base.BaseLauncherTask configLauncherTask = new ConfigLaunchTask("MainConfigTask", 100, appConfig);
            taskScheduler.addTask(configLauncherTask, "main");
        }
        {
            com.sankuai.mhotel.egg.service.launchertask.base.BaseLauncherTask deviceModeLauncherTask = new DeviceModeLauncherTask("ConfigTask");
            // The dependency is a plain string, so renaming MainConfigTask above also requires
            // changing this line.
            deviceModeLauncherTask.addDependency("MainConfigTask");
            taskScheduler.addTask(deviceModeLauncherTask, "main");
        }
        {
            taskScheduler.addTask(new DataModuleLaunchTask("MainDataModuleTask"), "main");
        }
        {
            taskScheduler.addTask(new ServiceLoaderInitTask("ServiceLoaderTask"), "main");
        }
        {
            taskScheduler.addTask(new JarvisLaunchTask("JarvisTask"), "main");
        }
        {
            taskScheduler.addTask(new FloatingLayerLauncherTask("FloatingLayerTask"), "main");
        }
        {
            taskScheduler.addTask(new PikeInitTask("PikeTask"), "main");
        }
        {
            taskScheduler.addTask(new SntpClockTask("SntpTask"), "main");
        }
        {
            taskScheduler.addTask(new UuidTask("UuidTask"), "main");
        }
        {
            taskScheduler.addTask(new OneIdTask("UnionidTask"), "main");
        }
        {
            // Waits on UuidTask and on EpassportTask; EpassportTask is registered only in
            // registerCustomTasks.
            com.sankuai.mhotel.egg.service.launchertask.base.BaseLauncherTask statisLauncherTask = new com.sankuai.mhotel.egg.service.launchertask.basetask.StatisticsLauncherTask("AnalyseTask");
            statisLauncherTask.addDependency("UuidTask");
            statisLauncherTask.addDependency("EpassportTask");
            taskScheduler.addTask(statisLauncherTask, "main");
        }
        {
            taskScheduler.addTask(new MapSdkInitTask("MtMapTask"), "main");
        }

        {
            taskScheduler.addTask(new ProtectInstallTask("MtProtectTask"), "main");
        }
        {
            com.sankuai.mhotel.egg.service.launchertask.base.BaseLauncherTask locatorTask = new LocatorTask("MtLocationTask");
            // Depends on UuidTask, as do the statistics and SharkPush tasks.
            locatorTask.addDependency("UuidTask");
            taskScheduler.addTask(locatorTask, "main");
        }
        {
            com.sankuai.mhotel.egg.service.launchertask.base.BaseLauncherTask mc = new MetricsLaunchTask("MetricsTask");
            // MetricsTask, BadgeTask, MTLiveTask and RobustTask all depend on EpassportTask.
            mc.addDependency("EpassportTask");
            taskScheduler.addTask(mc, "main");
        }
        {
            taskScheduler.addTask(new LoganLaunchTask("LoganReportTask"), "main");
        }
        {
            taskScheduler.addTask(new OverwatchTrackTask("OverWatchTask"), "main");
        }
        {
            com.sankuai.mhotel.egg.service.launchertask.base.BaseLauncherTask tag = new com.sankuai.mhotel.egg.service.launchertask.basetask.BadgeLauncherTask("BadgeTask");
            tag.addDependency("EpassportTask");
            taskScheduler.addTask(tag, "main");
        }
        {
            com.sankuai.mhotel.egg.service.launchertask.base.BaseLauncherTask sharkPushInitTask = new SharkPushInitTask("SharkPushTask");
            sharkPushInitTask.addDependency("UuidTask");
            taskScheduler.addTask(sharkPushInitTask, "main");
        }
        {
            taskScheduler.addTask(new ShieldInitTask("ShieldTask"), "main");
        }
        {
            com.sankuai.mhotel.egg.service.launchertask.base.BaseLauncherTask liveLaunchTask = new LiveLaunchTask("MTLiveTask");
            liveLaunchTask.addDependency("EpassportTask");
            taskScheduler.addTask(liveLaunchTask, "main");
        }
        {
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.basetask.TtsLauncherTask("AISpeechTask"), "main");
        }
        {
            com.sankuai.mhotel.egg.service.launchertask.base.BaseLauncherTask mtGuardLaunchTask = new com.sankuai.mhotel.egg.service.launchertask.basetask.MTGuardLaunchTask("MTGuardTask");
            // MainPushTask is the "main"-group push task added in registerCustomTasks, not
            // PushPushTask, which sits in the "push" group.
            mtGuardLaunchTask.addDependency("MainPushTask");
            taskScheduler.addTask(mtGuardLaunchTask, "main");
        }
        {
            com.sankuai.mhotel.egg.service.launchertask.base.BaseLauncherTask robustInitTask = new RobustInitTask("RobustTask");
            robustInitTask.addDependency("EpassportTask");
            taskScheduler.addTask(robustInitTask, "main");
        }
        {
            taskScheduler.addTask(new FmpLaunchTask("FmpTask"), "main");
        }
        {
            taskScheduler.addTask(new UserNetInitTask("NetLibTask"), "main");
        }

    }

    /**
     * Adds the app's own tasks, each to "main" except PushPushTask. EpassportTask and MainPushTask
     * registered here are dependency targets named in registerMainTasks, so they must keep these
     * exact strings.
     */
    public void registerCustomTasks() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4c30f14af7ad3f46fa879e73eafc4e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4c30f14af7ad3f46fa879e73eafc4e9");
            return;
        }
        {
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.DataModuleLauncherTask("DataModuleTask"), "main");
        }
        {
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.AbTestTask("ABTestTask"), "main");
        }
        {
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.NovaCodeLauncherTask("CodeLogTask"), "main");
        }
        {
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.DialogManagerLauncherTask("DialogManagerTask"), "main");
        }
        {

            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.FpsMonitorInitTask("FpsAnalyseTask"), "main");
        }
        {
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.HornInitTask("HornTask"), "main");
        }
        {
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.HornSwitchInitTask("HornRegisterTask"), "main");
        }
        {
            // IM 即时消息
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.ImEnvironmentTask("IMKitTask"), "main");
        }
        {
            // i18n国际化
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.I18nInitTask("I18nTask"), "main");
        }
        {
            // 通行证
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.EPassportInitTask("EpassportTask"), "main");
        }
        {
            // Registered as "SharkTask", a name distinct from SharkPushTask in registerMainTasks
            // and SharkPushRegisterTask below.
            taskScheduler.addTask(new NetworkInitTask("SharkTask"), "main");
        }
        {
            // 注册 SharkPush
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.SharkPushTask("SharkPushRegisterTask"), "main");
        }
        {
            // 注册广播，本地广播
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.ReceiverRegisterTask("LocalBroadcastTask"), "main");
        }
        {
            // 网络限流
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.NetLimiterTask("NetLimiterTask"), "main");
        }
        {
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.WeaverInitTask("RCFTask"), "main");
        }
        {
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.PicassoInitTask("PicassoTask"), "main");
        }
        {
            // 升级
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.UpgradeInitTask("UpdateTask"), "main");
        }
        {

            // push通道，主进程与 push 进程各注册一个
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.PushInitTask("MainPushTask"), "main");
            // The same PushInitTask class is registered twice under different names, once per
            // group, so each group gets its own instance.
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.PushInitTask("PushPushTask"), "push");
        }
        {
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.ParrotChatTask("ParrotTask"), "main");
        }
        {
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.CrashReporterLauncherTask("CrashReportTask"), "main");
        }
        {
            taskScheduler.addTask(new ActivityTrackingTask("SnackBarTask"), "main");
        }
        {
            taskScheduler.addTask(new WebBridgeInitTask("TitansTask"), "main");
        }
        {
            taskScheduler.addTask(new OverwatchSwitchTask("TrackTask"), "main");
        }
        {
            taskScheduler.addTask(new com.sankuai.mhotel.egg.service.launchertask.customtask.DoraemonInitTask("MCTask"), "main");
        }
        {
            taskScheduler.addTask(new YodaInitTask("YodaTask"), "main");
        }
        {
            taskScheduler.addTask(new VideoManagerInitTask("VideoTask"), "main");
        }
    }

    /**
     * Starts the scheduler with the given application. taskScheduler is set only by initialize, so
     * calling this first throws NullPointerException.
     */
    public void attachApplication(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "b80636b8e5708f513fd1bbd149986c32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "b80636b8e5708f513fd1bbd149986c32");
        } else {
            taskScheduler.start(application);
        }
    }

    /**
     * Reads versionName and versionCode for this app's own package. If the package is not found,
     * the exception is swallowed and both fields keep their previous values (null and 0 on a first
     * run).
     */
    private static void loadVersionInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "023b5a25e86873eb0f32e6293c4d5be2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "023b5a25e86873eb0f32e6293c4d5be2");
            return;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 16384);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
    }

    private static void loadChannel(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "61da150e213cd8c6196259334fcb2b1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "61da150e213cd8c6196259334fcb2b1d");
            return;
        }
        // The channel reader is given "undefined" as its default. The isEmpty check also turns a
        // null or empty result into "undefined".
        channel = WalleChannelReader.getChannel(context, "undefined");
        if (TextUtils.isEmpty(channel)) {
            channel = "undefined";
        }
    }

    /**
     * 格式：mhotel/android/{channel}/{brand}/{model}/{release}/{versionName}
     *
     * @param context 上下文
     */
    private static void buildUserAgent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "ec72096dfbb11214b05ccaee4fe48ad0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "ec72096dfbb11214b05ccaee4fe48ad0");
            return;
        }
        // Null Build fields become "unknown", so every slash-separated segment is present. The
        // model is not sanitized here, so a model such as "Pixel 7" keeps its space.
        String deviceBrand = Build.BRAND == null ? "unknown" : Build.BRAND;
        String deviceModel = Build.MODEL == null ? "unknown" : Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE == null ? "unknown" : Build.VERSION.RELEASE;
        StringBuilder builder = new StringBuilder();
        builder.append("mhotel");
        builder.append("/");
        builder.append("android");
        builder.append("/");
        builder.append(channel);
        builder.append("/");
        builder.append(deviceBrand);
        builder.append("/");
        builder.append(deviceModel);
        builder.append("/");
        builder.append(androidVersion);
        builder.append("/");
        // A null versionName is appended as "null". Example: channel "undefined", brand "Google",
        // model "Pixel 7", release "14" and version "3.2.0" give
        // "mhotel/android/undefined/Google/Pixel 7/14/3.2.0".
        builder.append(versionName);
        userAgent = builder.toString();
    }

    /**
     * Builds "MApi 1.3 (com.sankuai.mhotel <version> <channel> <model>; Android <release>)".
     * Example: version "3.2.0", channel "undefined", model "Pixel 7" and release "14" yield "MApi
     * 1.3 (com.sankuai.mhotel 3.2.0 undefined Pixel_7; Android 14)".
     */
    private static void buildApiUserAgent() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "02913bd6eea258bae9786111a0ffc4f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "02913bd6eea258bae9786111a0ffc4f3");
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("MApi 1.3");
        builder.append(" (");
        try {
            builder.append("com.sankuai.mhotel");
            builder.append(" ");
            // StringBuilder appends a null versionName as the text "null" rather than throwing.
            builder.append(versionName);
        } catch (Exception e) {
            builder.append("com.sankuai.mhotel");
            builder.append(" ");
            builder.append("3.0");
        }
        try {
            // After loadChannel this is never null, but the check keeps the method usable if it
            // runs without that step.
            if (channel != null) {
                builder.append(" ").append(channel);
            } else {
                builder.append(" ").append("null");
            }
            // The model here goes through getDeviceModel. If that throws, for example on a null
            // Build.MODEL, the whole string is replaced by the fallback below, and the version and
            // channel already appended are dropped.
            builder.append(" ").append(getDeviceModel()).append("; Android ").append(Build.VERSION.RELEASE).append(")");
            apiUserAgent = builder.toString();
        } catch (Exception e) {
            // The fallback keeps only the real Android release. The version is fixed at "3.0", and
            // the channel and model both read "null".
            apiUserAgent = "MApi 1.3" + " (" + "com.sankuai.mhotel" +
                    " " +
                    "3.0" +
                    " " +
                    "null" +
                    " " +
                    "null" +
                    "; Android " + Build.VERSION.RELEASE + ")";
        }
    }

    /**
     * Public helper returning Build.MODEL reduced to the characters sanitizeModel keeps, with
     * spaces turned into underscores.
     */
    public static String getDeviceModel() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "821288db0b5c792e3353fa2500585b1c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "821288db0b5c792e3353fa2500585b1c");
        } else {
            return sanitizeModel(Build.MODEL);
        }
    }

    /**
     * Walks the characters once. It keeps only ASCII letters (ranges 97–122 and 65–90) and ASCII
     * digits (48–57), so accented or CJK letters are dropped. Example: "SM-G998B (5G)" becomes
     * "SM-G998B_5G", because the space maps to '_' and the parentheses are dropped. A null model
     * throws NullPointerException at toCharArray.
     */
    private static String sanitizeModel(String model) {
        if (PatchProxy.isSupport(new Object[]{model}, null, changeQuickRedirect, true, "3444005a8f2ca6863a2ef7d684ee5452", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{model}, null, changeQuickRedirect, true, "3444005a8f2ca6863a2ef7d684ee5452");
        }
        StringBuilder ret = new StringBuilder();
        char[] chars = model.toCharArray();
        for (char aChar : chars) {
            // 保留字母、数字和 ./_-，空格转为 _，其余字符丢弃
            if (aChar >= 97 && aChar <= 122) {
                ret.append(aChar);
            } else if (aChar >= 65 && aChar <= 90) {
                ret.append(aChar);
            } else if (aChar >= 48 && aChar <= 57) {
                ret.append(aChar);
            } else if (aChar == '.'
                    || aChar == '_'
                    || aChar == '-'
                    || aChar == '/') {
                // A '/' is kept along with '.', '_' and '-'.
                ret.append(aChar);
            } else if (aChar == ' ') {
                ret.append('_');
            }
        }
        return ret.toString();
    }

}
