/*
 * Builds the shared location service for the main process and exposes it through a static getter.
 * In the main process, onCreate optionally starts the Aurora initializer and sets the location
 * channel and uuid. It then creates a MasterLocator, passing it a network call factory that
 * getRetrofitCallFactory builds on the NV network library. Other processes skip all of this, so
 * the locator stays null there.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.app.Application;
import android.content.Context;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.aurora.AuroraInitializer;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.metrics.traffic.reflection.NetworkTrafficInjector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NvCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.abhorn.LauncherTaskConfig;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

public class MtLocationSwitcher extends AppSwitcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and written by onCreate in the main process only. It is null before that and in every
     * other process, and getMasterLocator returns it as is.
     */
    public static MasterLocator masterLocator;

    @Override // com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher
    public void onCreate(Context app, boolean isMainProcess) {
        Object[] objArr = {app, new Byte(isMainProcess ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "169bcabc37d8758665f3e466840d98e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "169bcabc37d8758665f3e466840d98e0");
        } else if (!isMainProcess) {
        } else {
            if (LauncherTaskConfig.isLauncherTaskEnabled()) {
                // The cast requires the context passed to onCreate to be an Application whenever
                // the launcher task flag is on.
                AuroraInitializer.init((Application) app);
            }
            // Channel and uuid are set on LocationUtils before the locator is created.
            LocationUtils.setChannel(LocationUtils.CHANNEL.MEITUAN);
            LocationUtils.setUuid(AppInfo2.uuid);
            // getRetrofitCallFactory runs inline here, so NVGlobal is set up as a side effect of
            // creating the locator. The last two arguments are the fixed values 1 and 0.
            masterLocator = new MasterLocatorFactoryImpl().createMasterLocator(app, getRetrofitCallFactory(app), "LOCATION_KEY_PLACEHOLDER", 1, 0);
        }
    }

    @Override // com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher
    public void onConfig(Context app) {
    }

    /**
     * masterLocator is not cleared here and keeps its last value.
     */
    @Override // com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher
    public void onDestroy(Context app) {
        Object[] objArr = {app};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22eeac3c0ff377ab410018ebbd38cb48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22eeac3c0ff377ab410018ebbd38cb48");
        }
    }

    public static MasterLocator getMasterLocator() {
        return masterLocator;
    }

    private RawCallFactoryContainer.RawCallFactory getRetrofitCallFactory(Context app) {
        Object[] objArr = {app};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "df711edc99e9944d1b177091617b99f3", 4611686018427387904L)) {
            return (RawCallFactoryContainer.RawCallFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "df711edc99e9944d1b177091617b99f3");
        }
        // NVGlobal is configured (Wns off, app id 22, uuid as the union id) before the builder is
        // created. This is the same 22 that NetLibSwitcher reports from appId().
        NVGlobal.disableWns(true);
        NVGlobal.init(app, 22, new NVGlobal.UnionidProvider() { // from class: com.sankuai.mhotel.egg.service.appswitcher.impl.MtLocationSwitcher.1
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dianping.nvnetwork.NVGlobal.UnionidProvider
            public String unionid() {
                return AppInfo2.uuid;
            }
        });
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(app);
        // The injector works on the builder, so it has to stay before build(), which produces the
        // service from that builder.
        NetworkTrafficInjector.inject(builder);
        NVDefaultNetworkService networkService = builder.build();
        // Each call builds a new service and factory; onCreate calls it once per main-process
        // start.
        return NvCallFactory.create(networkService);
    }
}
