/*
 * Provides one process-wide BaseMonitor for network reporting. It is built through a holder class
 * from NetContext's application and monitor type, and it supplies the union id that BaseMonitor
 * asks for through getUnionid. The union id is read from NetContext on demand and cached in the
 * instance once it is non-empty.
 */
package com.sankuai.meituan.kernel.net.report;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.impl.BaseMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.base.NetContext;

public class NetReportMonitor extends BaseMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays empty until NetContext.getInfo() returns a non-empty union id. Until then, every
     * getUnionid call reads it again.
     */
    private String unionId;

    public static NetReportMonitor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (NetReportMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
        }
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set when InstanceHolder is first initialized, which happens on the first getInstance
         * call. NetContext must already hold the application and info at that moment, because the
         * monitor keeps what it received then.
         */
        private static NetReportMonitor INSTANCE = createInstance();

        public static NetReportMonitor getInstance() {
            return INSTANCE;
        }

        private static NetReportMonitor createInstance() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
                return (NetReportMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
            }
            // -1 is the monitor type used when NetContext has no info.
            int type = -1;
            if (NetContext.getInfo() != null) {
                type = NetContext.getInfo().getMonitorType();
            }
            return new NetReportMonitor(NetContext.getApplication(), type);
        }
    }

    private NetReportMonitor(Context context, int type) {
        // super runs before the dispatch check, so BaseMonitor is set up with the given context
        // and type in every case.
        super(context, type);
        Object[] objArr = {context, new Integer(type)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "");
            return;
        }
    }

    @Override
    public String getUnionid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        // For example, if the first call gets "abc" from NetContext, it caches it, and later calls
        // return "abc" without touching NetContext. A null or empty id comes back as an empty
        // string, never null.
        if (TextUtils.isEmpty(this.unionId) && NetContext.getInfo() != null) {
            this.unionId = NetContext.getInfo().getUnionId();
        }
        if (TextUtils.isEmpty(this.unionId)) {
            return "";
        }
        return this.unionId;
    }
}
