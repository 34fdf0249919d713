/*
 * Launcher task that initializes the DialogManager singleton with the Application. execute makes
 * that one call unless a Robust patch in changeQuickRedirect claims it.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.dialogManager.DialogManager;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;

public class DialogManagerLauncherTask extends ReportingTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DialogManagerLauncherTask(String str) {
        // The task name goes straight to ReportingTask; the patch check after it has nothing to
        // skip.
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd9deee484489bd87db5e55d1b13eeec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd9deee484489bd87db5e55d1b13eeec");
        }
    }

    @Override
    public void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a54fff3fab8eed282444a801dfbc130a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a54fff3fab8eed282444a801dfbc130a");
        } else {
            // The Application is passed rather than an Activity, so the manager receives a context
            // that lives as long as the process.
            DialogManager.getInstance().init(application);
        }
    }
}
