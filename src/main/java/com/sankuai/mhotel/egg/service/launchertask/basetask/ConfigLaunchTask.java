/*
 * Launcher task that passes the AppConfig given to its constructor into AppInfo2.init when run
 * with the Application, then writes the static AppConfig.virtualDoctorKey. Each method first asks
 * Robust's PatchProxy whether a hot patch covers it. If one does, the patch runs in place of the
 * body. getDependencies returns an empty list, so the task names no other task it depends on.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.base.FlaggedLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;
import com.sankuai.mhotel.egg.service.launchertask.init.AppConfig;

import java.util.Collections;
import java.util.List;

/**
 * Task that runs AppInfo2.init with the AppConfig given at construction, and sets the
 * self-diagnosis key.
 */
public class ConfigLaunchTask extends FlaggedLauncherTask {
    /**
     * Patch slot read by every PatchProxy check in this class; it is static, so one patch covers
     * all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private AppConfig initTask;

    public ConfigLaunchTask(String name, int flag, AppConfig initTask) {
        super(name, flag);
        // super(name, flag) has already run by this point, so returning early still sets the name
        // and flag but leaves initTask null unless the patch assigns it.
        if (PatchProxy.isSupport(new Object[]{name, new Integer(flag), initTask}, this, changeQuickRedirect, false, "c65a8a291869094519a686035038a216", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, new Integer(flag), initTask}, this, changeQuickRedirect, false, "c65a8a291869094519a686035038a216");
            return;
        }
        this.initTask = initTask;
    }

    @Override
    public void run(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "65b6ec96d1799db1a3f21915b2b50d5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "65b6ec96d1799db1a3f21915b2b50d5b");
            return;
        }
        // The same AppConfig object given at construction is passed on each run.
        AppInfo2.init(application, initTask);
        // This is set after AppInfo2.init, so anything init reads from virtualDoctorKey sees the
        // earlier value. The static field is overwritten on every run.
        AppConfig.virtualDoctorKey = "YOUR_VIRTUAL_DOCTOR_KEY";
    }

    @Override
    public List<String> getDependencies() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8016244a3eaa580da737d41aa8dbf1ad", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8016244a3eaa580da737d41aa8dbf1ad");
        }
        // Empty list: this task declares no dependencies.
        return Collections.emptyList();
    }
}
