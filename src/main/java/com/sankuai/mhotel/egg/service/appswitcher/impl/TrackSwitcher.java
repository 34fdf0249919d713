/*
 * Ties automatic page tracking to a remote Horn switch, only in the main process and only when the
 * context is the Application. The callback registered in onCreate parses the pushed JSON into
 * PortMConfigBean, starts or stops TrackManager to match, and stores the result as
 * enable_overwatch in the devmode SharedPreferences. When a config is parsed, it also passes the
 * pageConfig and urlConfig entries for key "22" and the screenshot flag to TrackManager. Errors
 * are logged under the shared tag rather than rethrown.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.hplus.overwatch.track.TrackManager;
import com.meituan.android.hplus.overwatch.track.util.JsonUtil2;
import com.sankuai.common.utils.ThrowableShortcuts;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;

/**
 * <p>
 * 通过Horn开关控制OverWatch自动埋点。
 * <p>
 */
public class TrackSwitcher extends AppSwitcher {

    //打印log的tag,方便调试horn开关时过滤指定log;
    private static final String TRACK_LOG_TAG = "Track HornConfig";
    //horn开关的key
    private static final String TRACK_SWITCH_TYPE = "overwatch_switch";
    //自动埋点开关的key
    private static final String TRACK_OPEN_KEY = "trackopen";
    

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        if (!isMainProcess) {
            return;
        }
        // The cast to Application inside the callback relies on this check; any other context
        // skips tracking setup entirely.
        if (!(context instanceof Application)) {
            return;
        }
        try {
            Horn.register(TRACK_SWITCH_TYPE, new HornCallback() {
                @Override
                public void onChanged(boolean b, String s) {
                    // Looked up on every callback; b tells whether the switch is on and s carries
                    // its JSON config.
                    SharedPreferences sharedPreferences = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
                    // When the switch is off, s is ignored: tracking is stopped and the stored
                    // flag set to false.
                    if (b) {
                        // 解析Horn下发的配置
                        PortMConfigBean configBean = null;
                        // Malformed JSON is logged and leaves configBean null, so the callback
                        // returns without touching TrackManager or the stored flag.
                        try {
                            configBean = JsonUtil2.fromJson(s, PortMConfigBean.class);
                        } catch (RuntimeException e) {
                            Log.e(TRACK_LOG_TAG, "type:" + TRACK_SWITCH_TYPE + "——error: " + ThrowableShortcuts.getStackTraceString(e));
                        }
                        if (configBean == null) {
                            return;
                        }

                        // The stored flag is written in both branches so it always matches the
                        // started state just set.
                        if (configBean.isEnable) {
                            TrackManager.getInstance().setStarted(true);
                            TrackManager.getInstance().init((Application) context);
                            sharedPreferences.edit().putBoolean("enable_overwatch", true).apply();
                        } else {
                            TrackManager.getInstance().setStarted(false);
                            sharedPreferences.edit().putBoolean("enable_overwatch", false).apply();
                        }

                        //进行页面 选中 名称过滤；
                        TrackManager.getInstance().setPages(configBean.pageConfig.get(String.valueOf(22)));
                        // Page and URL name filters are both read under the key "22", and are
                        // applied whether or not the bean enabled tracking.
                        TrackManager.getInstance().setNames(configBean.urlConfig.get(String.valueOf(22)));

                        // The config's enableScreenshot value turns TrackManager's debug mode on
                        // or off.
                        TrackManager.getInstance().setDebug(configBean.enableScreenshot);
                    } else {
                        //关闭自动埋点
                        TrackManager.getInstance().setStarted(false);
                        sharedPreferences.edit().putBoolean("enable_overwatch", false).apply();
                    }
                }
            });
        } catch (Exception e) {
            // Only failures thrown by Horn.register itself land here; the callback runs later,
            // outside this try.
            Log.e(TRACK_LOG_TAG, "type:" + TRACK_SWITCH_TYPE + "——error: " + ThrowableShortcuts.getStackTraceString(e));
        }

    }

    @Override
    public void onConfig(Context context) {

    }

    @Override
    public void onDestroy(Context context) {
    }
}
