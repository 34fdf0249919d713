/*
 * Wraps one switcher that has already finished onPreCreate so that its onCreate and onPostCreate
 * can run on a worker thread. The constructor captures the instance, the Application, the
 * cold-boot flag and the switcher's class, and run passes all four unchanged to
 * SwitcherManager.createSwitcher.
 */
package com.sankuai.mhotel.egg.service.appswitcher;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

public final class CreateTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Application application;
    private final boolean isColdBoot;
    private final AppSwitcher switcher;
    private final Class switcherClazz;

    public CreateTask(AppSwitcher switcher, Application application, boolean isColdBoot, Class switcherClazz) {
        this.switcher = switcher;
        this.application = application;
        this.isColdBoot = isColdBoot;
        this.switcherClazz = switcherClazz;
    }

    @Override
    public void run() {
        // When PatchProxy.isSupport reports that changeQuickRedirect handles this call,
        // accessDispatch runs instead. Otherwise the creation continues here, on whatever thread
        // executes the task.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8eca96aa8b5771fa6b844ef4cd1917c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8eca96aa8b5771fa6b844ef4cd1917c7");
        } else {
            SwitcherManager.createSwitcher(this.switcher, this.application, this.isColdBoot, this.switcherClazz);
        }
    }
}
