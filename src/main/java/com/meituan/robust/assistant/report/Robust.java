package com.meituan.robust.assistant.report;

import android.content.Context;

import com.meituan.robust.RobustApkHashUtils;
import com.meituan.robust.RobustCallBack;
import com.meituan.robust.assistant.Config;
import com.meituan.robust.assistant.PatchExecutorStartEndCallBack;
import com.meituan.robust.assistant.PatchManipulateImpl;
import com.meituan.robust.assistant.PatchTaskExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the hot-fix runtime: init starts one patch run in the background and reports it through
 * {@link Reporter}; safe mode runs one for a caller that waits on it.
 */
public class Robust {

    public static boolean debug = Config.DEBUG;

    private static volatile RobustParamsProvider robustParamsProvider;
    private static Context sContext;
    private static volatile boolean safeMode;

    /**
     * Runs once per process; a later call only replaces the params provider. While safe mode runs
     * its own patch run, init starts none.
     */
    public static synchronized void init(Context context, RobustParamsProvider provider) {
        if (context == null || provider == null) {
            return;
        }
        robustParamsProvider = provider;
        if (sContext != null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        sContext = applicationContext != null ? applicationContext : context;
        PatchManipulateImpl.init(sContext);
        if (safeMode) {
            return;
        }
        PatchTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                RobustParamsProvider paramsProvider = robustParamsProvider;
                String channel = paramsProvider.getChannel(sContext);
                String uuid = paramsProvider.getUUID(sContext);
                long userId = paramsProvider.getUserID(sContext);
                RobustCallBack reporter = new Reporter(sContext, channel, uuid, userId);
                Map<String, String> params = buildParams(sContext, "", "", channel, userId, uuid, "");
                new PatchManipulateImpl().executePatch(params, reporter, null);
            }
        });
    }

    public static RobustParamsProvider getRobustParamsProvider() {
        return robustParamsProvider;
    }

    /**
     * One patch run for a caller that waits for it (the app's safe mode after repeated crashes):
     * callBack gets each step, startEndCallBack is told when it starts and ends.
     */
    public static void handlePatchSafeMode(Context context, String channelGroup, String appSecret, String channel, long userId,
                                           String uuid, String cityId, final RobustCallBack callBack,
                                           final PatchExecutorStartEndCallBack startEndCallBack) {
        safeMode = true;
        PatchManipulateImpl.init(context);
        final Map<String, String> params = buildParams(context, channelGroup, appSecret, channel, userId, uuid, cityId);
        PatchTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                new PatchManipulateImpl().executePatch(params, callBack, startEndCallBack);
            }
        });
    }

    public static void closeSafeMode() {
        safeMode = false;
    }

    private static Map<String, String> buildParams(Context context, String channelGroup, String appSecret, String channel,
                                                   long userId, String uuid, String cityId) {
        Map<String, String> params = new HashMap<>();
        params.put("packageName", context == null ? "" : context.getPackageName());
        params.put("apkHash", RobustApkHashUtils.readRobustApkHash(context));
        params.put("channelGroup", channelGroup);
        params.put("appSecret", appSecret);
        params.put("channel", channel);
        params.put("userId", String.valueOf(userId));
        params.put("uuid", uuid);
        params.put("cityId", cityId);
        params.put("robustVersion", Config.CURRENT_VERSION_CODE);
        RobustParamsProvider provider = robustParamsProvider;
        if (provider != null && context != null) {
            params.put("versionName", provider.getVersionName(context));
        }
        return params;
    }
}
