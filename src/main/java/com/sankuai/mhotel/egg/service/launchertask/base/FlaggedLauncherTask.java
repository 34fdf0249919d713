/*
 * Launcher task whose s() result comes from a private enabled flag. Both constructors set the flag
 * to false, and no shown code sets it to true, so s() is false for every instance here. Its a()
 * adds only a patch redirect check before handing off to BaseLauncherTask.a, which calls the run,
 * execute and init hooks in that order.
 */
package com.sankuai.mhotel.egg.service.launchertask.base;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 带开关任务
 * 默认开关关闭
 */
public class FlaggedLauncherTask extends BaseLauncherTask {

    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean enabled;

    public FlaggedLauncherTask(String name) {
        super(name);

        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "8643d904da9bbee9958eeee7cb322446", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "8643d904da9bbee9958eeee7cb322446");
            return;
        }

        // Assigned after the patch check, so a redirected constructor returns before reaching it;
        // the field then keeps the Java default, which is also false.
        this.enabled = false;
    }

    public FlaggedLauncherTask(String name, int priority) {
        super(name, priority);

        if (PatchProxy.isSupport(new Object[]{name, priority}, this, changeQuickRedirect, false, "1689d2440ab6805c7ea71bdb34805b48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, priority}, this, changeQuickRedirect, false, "1689d2440ab6805c7ea71bdb34805b48");
            return;
        }

        this.enabled = false;
    }

    /**
     * Overrides the base value with the flag, which the shown constructors leave false.
     */
    @Override
    public boolean s() {
        return this.enabled;
    }

    @Override
    public void a(Application context) {
        // A matching redirect replaces the whole body, so the base hooks do not run in that case.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0715bc581e82ce204cc6400fca0334d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0715bc581e82ce204cc6400fca0334d4");
            return;
        }

        super.a(context);
    }
}
