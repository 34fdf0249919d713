/*
 * Initializes the Weaver library as a launcher task: init hands WeaverProxy the application, a new
 * CommonShell and an IFFPConfig whose only override returns a fixed config name. Each method first
 * asks PatchProxy whether a patch is registered through changeQuickRedirect and, if so, runs the
 * patch instead of its own body.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;
import android.support.annotation.NonNull;

import com.meituan.android.common.weaver.impl.IFFPConfig;
import com.meituan.android.common.weaver.impl.WeaverProxy;
import com.meituan.android.common.weaver.impl.shellcommon.CommonShell;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;

public class WeaverInitTask extends ReportingTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WeaverInitTask(String str) {
        // The name reaches ReportingTask before the patch check, so a patched constructor still
        // keeps it.
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ba04705312045b540b62a1b3de00949", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ba04705312045b540b62a1b3de00949");
        }
    }

    @Override
    public void init(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "41940bdfc234c6aac5b540b54e0b366a", 4611686018427387904L)) {
            // Each call builds a new CommonShell and a new config object; hornConfigName is the
            // only setting supplied here.
            WeaverProxy.init(application, new CommonShell(), new IFFPConfig() {
                public ChangeQuickRedirect changeQuickRedirect;

                @NonNull
                @Override // com.meituan.android.common.weaver.impl.IFFPConfig
                public String hornConfigName() {
                    return "mhotel_android_rcf_c";
                }
            });
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "41940bdfc234c6aac5b540b54e0b366a");
        }
    }
}
