/*
 * Startup task that subscribes to the overwatch_switch Horn config and mirrors it into
 * TrackManager and the devmode preferences. Registration happens once in execute. Each later
 * config push runs onChanged, which parses the JSON block into a PortMConfigBean and starts or
 * stops tracking. It also writes the enable_overwatch flag so that it matches the started state
 * given to TrackManager.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.hplus.overwatch.track.TrackManager;
import com.meituan.android.hplus.overwatch.track.util.JsonUtil2;
import com.sankuai.common.utils.ThrowableUtils;
import com.sankuai.mhotel.egg.service.appswitcher.impl.PortMConfigBean;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;

public class OverwatchSwitchTask extends ReportingTask {
    public OverwatchSwitchTask(String appCode) {
        super(appCode);
    }

    @Override
    public void execute(Application mainProcessApplication) {
        try {
            Horn.register("overwatch_switch", new HornCallback() {
                @Override
                public void onChanged(boolean isOverwrite, String block) {
                    SharedPreferences devmodeDpSp = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
                    // When isOverwrite is false the block is never parsed, and tracking is
                    // switched off in the else branch.
                    if (isOverwrite) {
                        PortMConfigBean config = null;
                        try {
                            config = JsonUtil2.fromJson(block, PortMConfigBean.class);
                        } catch (RuntimeException e) {
                            Log.e("Track HornConfig", "type:overwatch_switch——error: " + ThrowableUtils.getStackTraceString(e));
                        }
                        // A parse error or a null result returns early, leaving the current
                        // tracking state and the stored flag untouched.
                        if (config == null) {
                            return;
                        }
                        if (config.isEnable) {
                            TrackManager.getInstance().setStarted(true);
                            // init receives the main-process Application captured from execute,
                            // and runs only on the enabling path.
                            TrackManager.getInstance().init(mainProcessApplication);
                            devmodeDpSp.edit().putBoolean("enable_overwatch", true).apply();
                        } else {
                            TrackManager.getInstance().setStarted(false);
                            devmodeDpSp.edit().putBoolean("enable_overwatch", false).apply();
                        }
                        // Page and name lists are taken from the maps under the key "22", the same
                        // number passed to KNBWebManager.init. These setters run whether tracking
                        // was just enabled or disabled.
                        TrackManager.getInstance().setPages(config.pageConfig.get(String.valueOf(22)));
                        TrackManager.getInstance().setNames(config.urlConfig.get(String.valueOf(22)));
                        TrackManager.getInstance().setDebug(config.enableScreenshot);
                    } else {
                        TrackManager.getInstance().setStarted(false);
                        devmodeDpSp.edit().putBoolean("enable_overwatch", false).apply();
                    }
                }
            });
        } catch (Exception e) {
            // Only failures thrown by Horn.register itself land here; the callback runs later,
            // outside this try.
            Log.e("Track HornConfig", "type:overwatch_switch——error: " + ThrowableUtils.getStackTraceString(e));
        }
    }
}
