/*
 * Launcher task whose init starts a time sync through SntpClock.syncTime, using the application as
 * context. The constructor only forwards the task name to DefaultLauncherTask. When PatchProxy
 * reports a redirect, either method goes to accessDispatch instead of its own body.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;

public class SntpClockTask extends DefaultLauncherTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SntpClockTask(String str) {
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c87c8956622513d594db765787c78bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c87c8956622513d594db765787c78bc");
        }
    }

    @Override
    public void init(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is active, the dispatched version stands in for the whole body, and the
        // return keeps syncTime from also running.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a299ca5a62726cdf63d98481dcd94626", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a299ca5a62726cdf63d98481dcd94626");
            return;
        }
        SntpClock.syncTime(application);
    }
}
