/*
 * Initializes the Jarvis library in run with a new DefaultJarvisConfig; nothing from the
 * Application or AppInfo2 is passed.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;

public class JarvisLaunchTask extends DefaultLauncherTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructor only forwards the name; after super there is nothing for the patch check to
     * skip.
     */
    public JarvisLaunchTask(String name) {
        super(name);
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "6cc7360d1ac9e5adc6bfd8c79145f50a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "6cc7360d1ac9e5adc6bfd8c79145f50a");
        }
    }

    @Override
    public void run(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "0ac742c8c778836c23fae287a8da1e64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "0ac742c8c778836c23fae287a8da1e64");
            return;
        }
        // A fresh default config is created on each run, and the application argument goes unused.
        Jarvis.init(new com.sankuai.android.jarvis.DefaultJarvisConfig());
    }
}
