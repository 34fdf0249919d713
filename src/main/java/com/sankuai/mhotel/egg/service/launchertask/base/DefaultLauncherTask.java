/*
 * Launcher task with no on/off switch: q() reports true, s() reports false, and r() reports no
 * dependency list. Timing, logging and the run, execute and init hooks come unchanged from
 * BaseLauncherTask.
 */
package com.sankuai.mhotel.egg.service.launchertask.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 默认任务
 * 无开关
 */
public class DefaultLauncherTask extends BaseLauncherTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    public DefaultLauncherTask(String name) {
        super(name);

        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "9fb9e2e8930e7d4d94badba6d98e03b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "9fb9e2e8930e7d4d94badba6d98e03b2");
            return;
        }
    }

    @Override
    public boolean q() {
        return true;
    }

    @Override
    public boolean s() {
        return false;
    }

    /**
     * Returns null instead of the inherited list, so names passed to addDependency never reach the
     * scheduler through r() for this class or any subclass that keeps this override.
     */
    @Override
    public List<String> r() {
        return null;
    }
}
