/*
 * Sends a "get_all_session" report: the static method first lets a hotfix patch take over,
 * otherwise it packs its time, count and chid parameters into a map and passes that map to
 * EnvFilter.api with a monitor snapshot and a sampling strategy.
 */
package com.sankuai.xm.im.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.monitor.report.sample.EnvFilter;
import com.sankuai.xm.monitor.report.sample.MonitorInfo;
import com.sankuai.xm.monitor.report.sample.SamplingStrategy;

import java.util.HashMap;

public class SessionStatsReporter {
    /**
     * Static redirect handed to PatchProxy so it can decide whether a patch runs instead of the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportGetAllSession(long j, int i, short s) {
        // Boxes the parameters so PatchProxy can forward them to a patch.
        Object[] objArr = {new Long(j), new Integer(i), new Short(s)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hotfix hook: a loaded patch replaces this method's body
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f4b98a48473d89d5ed5c593361f45596", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f4b98a48473d89d5ed5c593361f45596");
            // Returning here keeps the original report from running after the patch has handled
            // the call.
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("time", Long.valueOf(j));
        hashMap.put("count", Integer.valueOf(i));
        hashMap.put("chid", Short.valueOf(s));
        // The same name fills both the first two arguments.
        EnvFilter.api("get_all_session", "get_all_session", hashMap, false, MonitorInfo.snapshot(), SamplingStrategy.manager(60000L));
    }
}
