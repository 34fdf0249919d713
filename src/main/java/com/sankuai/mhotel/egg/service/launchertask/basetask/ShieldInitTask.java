/*
 * Launcher task that sets up the Shield framework. It passes the application, AppInfo2.appVersion
 * and AppInfo2.debugMode to ShieldInitializer, then gives it a new ShieldMonitor built on the same
 * application; it keeps no state of its own.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.dianping.shield.framework.ShieldInitializer;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;
import com.sankuai.mhotel.egg.service.launchertask.util.shield.ShieldMonitor;

public class ShieldInitTask extends DefaultLauncherTask {

    public ShieldInitTask(String id) {
        super(id);
    }

    @Override
    public void execute(Application application) {
        // The call with version and debug flag comes before the ShieldMonitor is attached.
        ShieldInitializer.init(application, AppInfo2.appVersion, AppInfo2.debugMode);
        ShieldInitializer.setMonitor(new ShieldMonitor(application));
    }
}
