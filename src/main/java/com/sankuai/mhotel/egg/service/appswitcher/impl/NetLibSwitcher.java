/*
 * Registers the app's network singleton with an identity provider. onCreate has no isMainProcess
 * check, so it runs in every process. It captures the UserCenter2 module and the selected POI,
 * then calls SingletonUtils.initNetwork with INetFactoryImpl and an AppInfoProvider. That provider
 * answers from AppInfo2, the captured user center and fixed values.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.app.Application;
import android.content.Context;

import com.meituan.android.singleton.SingletonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.AppInfoProvider;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

public class NetLibSwitcher extends AppSwitcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PoiInfo poiInfo;
    /**
     * Captured once in onCreate; userId() reads through this reference every time the network
     * layer asks.
     */
    private UserCenter2 userCenter;

    @Override // com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher
    public void onCreate(Context context, boolean isMainProcess) {
        Object[] objArr = {context, new Byte(isMainProcess ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d2bb3c653660bddca062545944453525", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d2bb3c653660bddca062545944453525");
            return;
        }
        // Assigned before initNetwork, so the provider already has its user center when the
        // network layer first calls userId().
        this.userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        this.poiInfo = HomePrefs.getSelectedPoi();
        // The cast requires the context to be an Application instance.
        SingletonUtils.initNetwork((Application) context, new INetFactoryImpl(), new AppInfoProvider() { // from class: com.sankuai.mhotel.egg.service.appswitcher.impl.NetLibSwitcher.1
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // com.sankuai.meituan.kernel.net.AppInfoProvider
            public String UUID() {
                return AppInfo2.uuid;
            }

            @Override // com.sankuai.meituan.kernel.net.AppInfoProvider
            public long userId() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "2f924d56c781fbbc1cc51057f67525f1", 4611686018427387904L)) {
                    return ((Long) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "2f924d56c781fbbc1cc51057f67525f1")).longValue();
                }
                // Read on each call, not cached, so it returns whatever id the captured
                // UserCenter2 holds at that moment.
                return NetLibSwitcher.this.userCenter.getUserId();
            }

            @Override // com.sankuai.meituan.kernel.net.AppInfoProvider
            public long cityId() {
                // City id is a fixed 0, and appId below is a fixed 22, the same value passed to
                // NVGlobal and the map SDK.
                return 0L;
            }

            @Override // com.sankuai.meituan.kernel.net.AppInfoProvider
            public int appId() {
                return 22;
            }
        });
    }

    @Override // com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher
    public void onConfig(Context app) {
    }

    @Override // com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher
    public void onDestroy(Context app) {
        Object[] objArr = {app};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f64582d16629b5a81ac37dc6bdadb04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f64582d16629b5a81ac37dc6bdadb04");
        }
    }
}
