/*
 * Sets up the Shield framework at app start, but only in debug builds: onCreate initialises
 * ShieldInitializer against the MHotelApplication singleton and then installs a ShieldHotelMonitor
 * as its monitor, while onDestroy does nothing beyond its PatchProxy check.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl.shield;

import android.content.Context;

import com.dianping.shield.framework.ShieldInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

/**
 * 处理Shield插件的逻辑
 */
public class ShieldSwitcher extends AppSwitcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Context application, boolean isDebug) {
        Object[] params = {application, new Byte(isDebug ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = ShieldSwitcher.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "f156e94666afcfa2510ef19ef63d41a1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "f156e94666afcfa2510ef19ef63d41a1");
            return;
        }
        // With isDebug false, neither init nor setMonitor runs. Init is given
        // MHotelApplication.getInstance() while the monitor gets the passed Context, and the 22
        // here matches the app id used inside ShieldHotelMonitor.
        if (isDebug) {
            ShieldInitializer.init(MHotelApplication.getInstance(),22,false);
            ShieldInitializer.setMonitor(new ShieldHotelMonitor(application));
        }
    }

    @Override
    public void onDestroy(Context application) {
        Object[] params = {application};
        ChangeQuickRedirect changeQuickRedirect = ShieldSwitcher.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "5ca2fb7f016251831cb9afadf92ac2e9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "5ca2fb7f016251831cb9afadf92ac2e9");
            return;
        }
    }

    @Override
    public void onConfig(Context application) {

    }
}
