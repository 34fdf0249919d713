/*
 * Forwards network-quality changes to a NetController. NetController.init registers it with
 * QualityNotifier when short links are enabled, and each notification ends in the controller
 * recomputing and possibly dispatching its control flags.
 */
package com.sankuai.meituan.kernel.net.controller;

import com.dianping.nvnetwork.shark.monitor.QualityLevel;
import com.dianping.nvnetwork.shark.monitor.QualityListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ControllerMonitorAdapter implements QualityListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final NetController controller;

    public ControllerMonitorAdapter(NetController netController) {
        this.controller = netController;
    }

    @Override
    public void onQualityChanged(QualityLevel qualityLevel) {
        if (PatchProxy.isSupport(new Object[]{qualityLevel}, this, changeQuickRedirect, false, "6caab8ac7ac6a4c7ceb3494497af3c63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{qualityLevel}, this, changeQuickRedirect, false, "6caab8ac7ac6a4c7ceb3494497af3c63");
        } else {
            // The level is handed on, but onNetworkStatusChanged does not read it;
            // updateControlFlags asks ConnectionLimitManager for the current status instead.
            this.controller.onNetworkStatusChanged(qualityLevel);
        }
    }
}
