/*
 * Launcher task that initializes CodeLogHelper with the Application. execute does only that, and
 * only when no Robust patch in changeQuickRedirect claims the call.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;
import com.sankuai.mhotel.egg.service.novacode.CodeLogHelper;

public class NovaCodeLauncherTask extends ReportingTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NovaCodeLauncherTask(String str) {
        // super(str) runs first as Java requires; the patch check after it can add work but cannot
        // skip passing the name to ReportingTask.
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b3eaa250b204448aa7b8e40fab2ffb12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b3eaa250b204448aa7b8e40fab2ffb12");
        }
    }

    @Override
    public void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "356ff7e5b92ff41269999772105360ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "356ff7e5b92ff41269999772105360ba");
        } else {
            // Receives the Application, whose context lives as long as the process.
            CodeLogHelper.init(application);
        }
    }
}
