/*
 * Launcher task that brings up the OneIdHandler singleton for the application when the launcher
 * calls init. The constructor only passes the task name to DefaultLauncherTask. init fetches the
 * handler bound to the application, initializes it, and only then registers it for activity
 * lifecycle callbacks with false as the flag. If PatchProxy reports a redirect, either method
 * hands the call to accessDispatch instead.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;

public class OneIdTask extends DefaultLauncherTask {
    /**
     * Shared static redirect slot. Each method copies it into a local before the PatchProxy check,
     * so the check and the dispatch see the same value for that call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public OneIdTask(String str) {
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a202586eedad1227f11fc2f9377a8a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a202586eedad1227f11fc2f9377a8a1");
        }
    }

    @Override
    public void init(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e52df741f68d6e715a3836006fc0f31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e52df741f68d6e715a3836006fc0f31");
            return;
        }
        OneIdHandler instance = OneIdHandler.getInstance(application);
        instance.init();
        instance.registerActivityLifecycleCallback(application, false);
    }
}
