/*
 * Startup task that registers a NetLimiter named "hotel_netlimiter" with a CatBatchMonitor built
 * on the application, and switches the limiter on only when AppInfo2.channel equals "undefined".
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.dianping.monitor.CatBatchMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;
import com.sankuai.mhotel.egg.service.netlimiter.NetLimiter;

public class NetLimiterTask extends ReportingTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NetLimiterTask(String str) {
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d0c01688d2e64e92acabac992cc340e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d0c01688d2e64e92acabac992cc340e1");
        }
    }

    @Override // com.sankuai.mhotel.egg.service.launchertask.ReportingTask
    public void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "defc4a3f1fed0e594b1f37da03b64be5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "defc4a3f1fed0e594b1f37da03b64be5");
            return;
        }
        // Registration happens on every build; only enabling depends on the channel, so on other
        // channels the limiter is registered but setEnabled is never called here.
        NetLimiter.register("hotel_netlimiter", new CatBatchMonitor(application));
        // The literal comes first, so a null AppInfo2.channel fails the check instead of throwing.
        if ("undefined".equals(AppInfo2.channel)) {
            NetLimiter.setEnabled(true);
        }
    }
}
