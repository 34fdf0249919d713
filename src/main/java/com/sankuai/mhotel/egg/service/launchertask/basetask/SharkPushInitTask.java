/*
 * Launcher task that calls SharkPush.init and then registers AppInfo2.defaultValue with SharkPush,
 * in that order, each time execute runs.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.dianping.sharkpush.SharkPush;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;

public class SharkPushInitTask extends DefaultLauncherTask {

    public SharkPushInitTask(String id) {
        super(id);
    }

    @Override
    public void execute(Application application) {
        SharkPush.init();
        SharkPush.register(AppInfo2.defaultValue);
    }
}
