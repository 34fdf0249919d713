/*
 * Defers one app-switcher creation. The constructor captures a switcher, the Application, a force
 * flag and a target class. When run, it hands these unchanged to
 * AppSwitcherManager.createSwitcher, unless a Robust patch replaces the body.
 */
package com.sankuai.mhotel.egg.service.appswitcher;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

public final class AppSwitchRunnable implements Runnable {
    /**
     * Robust redirect shared by all instances; it is read once per call so that the check and the
     * dispatch use the same value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AppSwitcher switcher;
    private final Application application;
    private final boolean forced;
    private final Class targetClass;

    public AppSwitchRunnable(AppSwitcher appSwitcher, Application application, boolean force, Class cls) {
        this.switcher = appSwitcher;
        this.application = application;
        this.forced = force;
        this.targetClass = cls;
    }

    @Override // java.lang.Runnable
    public void run() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch is registered for run, the patch runs instead and createSwitcher is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "8eca96aa8b5771fa6b844ef4cd1917c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "8eca96aa8b5771fa6b844ef4cd1917c7");
        } else {
            AppSwitcherManager.createSwitcher(this.switcher, this.application, this.forced, this.targetClass);
        }
    }
}
