/*
 * Initialises the map SDK in onCreate with fixed arguments plus the app uuid. onConfig does
 * nothing, and onDestroy does nothing beyond the patch check.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

public class MtMapSwitcher extends AppSwitcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher
    public void onCreate(Context app, boolean isMainProcess) {
        Object[] objArr = {app, new Byte(isMainProcess ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7626f83a3089b6cae92e758b3daac99e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7626f83a3089b6cae92e758b3daac99e");
        } else {
            // Unlike the other switchers here, there is no isMainProcess check, so the map SDK is
            // set up in every process that runs onCreate. The 22 is the same value NetLibSwitcher
            // returns from appId().
            MapsInitializer.initMapSDK(app, 1, 22, AppInfo2.uuid, "MAP_KEY_PLACEHOLDER");
        }
    }

    @Override // com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher
    public void onConfig(Context app) {
    }

    @Override // com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher
    public void onDestroy(Context app) {
        Object[] objArr = {app};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d44434dd8ca09cdcdfd05e06a7749ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d44434dd8ca09cdcdfd05e06a7749ba");
        }
    }
}
