/*
 * Initialization task that copies the configured app id into the client, passes the device id to
 * monitoring, starts the SDK with the client's context, app id and a fixed version string, and
 * finally reports an init statistic.
 */
package com.sankuai.xm.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.monitor.MonitorConfig;
import com.sankuai.xm.monitor.StatReporter;


public final class ConnectionClient$4 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ConnectionClient client;

    public ConnectionClient$4(ConnectionClient this$0) {
        this.client = this$0;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf34f08ac8cbc4a2ab019a685c435b59", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf34f08ac8cbc4a2ab019a685c435b59", new Class[0], Void.TYPE);
            return;
        }
        // The app id is stored on the client before SdkInitializer runs, and the init statistic is
        // only reported after init returns without throwing.
        ConnectionClient.setAppId(this.client, LoginConfig.getInstance().getAppId());
        MonitorConfig.setDeviceId(LoginConfig.getInstance().getDeviceId());
        SdkInitializer.getInstance().init(ConnectionClient.getContext(this.client), LoginConfig.getInstance().getAppId(), "4.1.29");
        StatReporter.report("init");
    }
}
