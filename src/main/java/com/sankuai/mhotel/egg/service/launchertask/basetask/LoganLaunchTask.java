/*
 * Starts the Logan logger with the Application and AppInfo2.catId, then registers an upload
 * callback that writes one LogStub event per reported upload. init runs before addUploadCallback,
 * so the callback is added to a logger that has already been started.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;
import com.sankuai.mhotel.egg.service.launchertask.util.LogStub;

public class LoganLaunchTask extends DefaultLauncherTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LoganLaunchTask(String name) {
        super(name);
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "5d8d0b1542dea0a50906e5a3ec55ec52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "5d8d0b1542dea0a50906e5a3ec55ec52");
        }
    }

    @Override
    public void run(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "1c29c8324d993746633752c02b2d84ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "1c29c8324d993746633752c02b2d84ab");
            return;
        }
        Logan.init(application, AppInfo2.catId);
        // The callback only records the upload; it does not change or retry it.
        Logan.addUploadCallback(new Logan.UploadCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUpload(String url, String s1) {
                if (PatchProxy.isSupport(new Object[]{url, s1}, this, changeQuickRedirect, false, "00e17156f7eeaf60db94c6d8564467d8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{url, s1}, this, changeQuickRedirect, false, "00e17156f7eeaf60db94c6d8564467d8");
                    return;
                }
                // For url "u" and s1 "42", the message reads "Logan report u, taskId = 42". The
                // second argument is always the empty string.
                LogStub.logEvent("Logan report", "", "Logan report " + url + ", taskId = " + s1);
            }
        });
    }
}
