/*
 * Brings up the Picasso stack in the main process. Babel is started first over the application's
 * mapi service. Then the Picasso environment, cache and client are set up, and the client gets a
 * network service backed by the same mapi service. Last, the user-agent script is loaded and the
 * knb dependency is registered.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.dianping.base.UserAgentScriptLoader;
import com.dianping.babel.client.BabelClient;
import com.dianping.picasso.PicassoManager;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picassocache.PicassoCacheManager;
import com.dianping.picassoclient.PicassoClient;
import com.dianping.picassoclient.network.PicassoNetworkService;
import com.dianping.picassocontroller.PicassoScriptRegistry;
import com.meituan.android.common.statistics.Statistics;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

public class PicassoSwitcher extends AppSwitcher {
    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        if (!isMainProcess) {
            return;
        }

        BabelClient babelClient = BabelClient.getInstance();
        // The context must be MHotelApplication, or this cast throws. Its mapiService feeds both
        // Babel and the Picasso network service.
        MHotelApplication application = (MHotelApplication) context;
        babelClient.init(context, application.mapiService());

        // The literal 22 equals PageMonitorSwitcher.APP_ID but is not linked to it, so changing
        // one leaves the other as it is.
        PicassoManager.setPicassoEnvironment(context, 22, false, Statistics.getUnionId());
        PicassoCacheManager.INSTANCE.init(context);
        PicassoClient.getInstance().init(context);
        PicassoClient.getInstance().handleNetworkChange(new PicassoNetworkService(application.mapiService()));
        initPicasso(context, AppInfo2.userAgent);
    }

    /**
     * Public and static, so it can be run again with another user-agent string. Here it gets
     * AppInfo2.userAgent as it stands during onCreate.
     */
    public static void initPicasso(final Context context, String userAgent) {
        UserAgentScriptLoader.loadScriptWithUserAgent(context, userAgent);
        // 登记 @dp/knb 依赖文件，内容取自 assets 中的 KNBExternal-bundle.js
        PicassoScriptRegistry.register("@dp/knb", PicassoUtils.readAssetFile(context, "KNBExternal-bundle.js"));
    }

    @Override
    public void onConfig(Context context) {

    }

    @Override
    public void onDestroy(Context context) {

    }
}
