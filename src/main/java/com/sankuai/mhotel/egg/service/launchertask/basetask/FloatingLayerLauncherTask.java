/*
 * Sets up FloatingLayerManager at startup by registering it with the Application's lifecycle and
 * turning on its debug mode when AppInfo2 reports an unknown channel. It replaces the base a()
 * entirely, so the run, execute and init hooks are not called.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.floatinglayer.FloatingLayerManager;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;

public class FloatingLayerLauncherTask extends DefaultLauncherTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FloatingLayerLauncherTask(String name) {
        super(name);

        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "7a74c045695d2cb7fb5d1ceeb039eea0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "7a74c045695d2cb7fb5d1ceeb039eea0");
            return;
        }
    }

    @Override
    public void a(Application context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b34f863f42cbbcf902b073fe2dcf4948", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b34f863f42cbbcf902b073fe2dcf4948");
            return;
        }

        // getInstance returns the manager that is shared through the singleton, so this
        // registration affects every later caller of getInstance.
        FloatingLayerManager manager = FloatingLayerManager.getInstance();
        manager.registerLifecycle(context);

        // Debug mode is only switched on here, never off. If the channel is known, the manager
        // keeps whatever debug setting it already had.
        if (AppInfo2.isChannelUnknown()) {
            manager.setDebugEnabled(true);
        }

    }
}
