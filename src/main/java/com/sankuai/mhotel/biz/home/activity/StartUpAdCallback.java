/*
 * Receives startup ad results from HomeAdvertManager through StartUpAdListener and forwards them
 * to the home activity. It pairs each StartUpAdModule with the manager instance it was built with,
 * so MainActivity.handleStartUpAd knows which loader produced the result.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.startup.StartUpAdModule;
import com.sankuai.mhotel.egg.service.channelpromotion.HomeAdvertManager;
import com.sankuai.mhotel.egg.service.channelpromotion.StartUpAdListener;

public final class StartUpAdCallback implements StartUpAdListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity activity;
    /**
     * The manager is fixed at construction and passed back with every callback, so one callback
     * instance always reports the same loader.
     */
    private final HomeAdvertManager promotionLoader;

    public StartUpAdCallback(MainActivity mainActivity, HomeAdvertManager homeAdvertManager) {
        this.activity = mainActivity;
        this.promotionLoader = homeAdvertManager;
    }

    @Override // com.sankuai.mhotel.egg.service.channelpromotion.StartUpAdListener
    public void onStartUpAd(StartUpAdModule startUpAdModule) {
        Object[] objArr = {startUpAdModule};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If the installed patch supports this call, PatchProxy dispatches to it and the ad module
        // never reaches the activity here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "14609f295ca42b8097333341ab3186ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "14609f295ca42b8097333341ab3186ad");
            return;
        }
        // The module is passed through without any check, so whatever the manager delivers, null
        // included, reaches handleStartUpAd.
        this.activity.handleStartUpAd(this.promotionLoader, startUpAdModule);
    }
}
