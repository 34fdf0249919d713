/*
 * Launcher task with no prerequisites that initializes AppInfo2 with the Application and the flag
 * true. Unless a Robust patch takes over, execute makes that single call and getDependencies
 * reports an empty list.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;

import java.util.Collections;
import java.util.List;

public class DeviceModeLauncherTask extends ReportingTask {
    /**
     * Robust patch slot: when PatchProxy accepts a call, the patched body runs instead of the code
     * below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DeviceModeLauncherTask(String str) {
        // super(str) must run first, so the patch check in this constructor can only add work
        // after the task name reaches ReportingTask; it never skips that call.
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb12873b5c9f9063a719355363218316", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb12873b5c9f9063a719355363218316");
        }
    }

    @Override
    public void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e982a9339fb3e8239ab370ef96eb8ea0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e982a9339fb3e8239ab370ef96eb8ea0");
        } else {
            AppInfo2.init(application, true);
        }
    }

    @Override
    public List<String> getDependencies() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "06b372cdb1416c0ce17ab68b1ad4e97a", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "06b372cdb1416c0ce17ab68b1ad4e97a");
        }
        // Collections.emptyList() is a shared immutable list, so a caller can't add dependencies
        // to it.
        return Collections.emptyList();
    }
}
