/*
 * Launcher task whose only work is handing the Application to Installer.install; it takes no
 * settings and keeps no state.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;

import mt.protect.Installer;

public class ProtectInstallTask extends DefaultLauncherTask {

    public ProtectInstallTask(String id) {
        super(id);
    }

    @Override
    public void execute(Application application) {
        Installer.install(application);
    }
}
