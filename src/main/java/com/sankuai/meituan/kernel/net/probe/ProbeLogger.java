/*
 * Defines the one-method sink that NetProbe passes to ProbeConfig and ProbeReportListener for log
 * messages. It also provides a fallback implementation that prints each message to standard output
 * with a fixed prefix.
 */
package com.sankuai.meituan.kernel.net.probe;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用于打印 NetProbe 功能的日志
 */
public interface ProbeLogger {
    void log(String msg);

    /**
     * NetProbe.Builder uses this when no logger was set. As an interface field it is implicitly
     * public static final, so every such NetProbe shares the one instance.
     */
    ProbeLogger defaultLogger = new ProbeLogger() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void log(String msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "116c5c04fffbd7eebfe7d41fcd4c8b8a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "116c5c04fffbd7eebfe7d41fcd4c8b8a");
                return;
            }
            System.out.println("NetProbe: " + msg);
        }
    };
}
