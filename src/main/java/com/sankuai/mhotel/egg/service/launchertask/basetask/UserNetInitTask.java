/*
 * Starts the network singleton at launch with an INetFactoryImpl and an AppInfoProvider that
 * answers user id, city id, uuid and app id. The UserCenter2 module and the selected PoiInfo are
 * read once, when execute runs, and the provider's methods answer from those captured objects.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.meituan.android.singleton.SingletonUtils;
import com.sankuai.meituan.kernel.net.AppInfoProvider;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

public class UserNetInitTask extends DefaultLauncherTask {

    public UserNetInitTask(String id) {
        super(id);
    }

    @Override
    public void execute(Application application) {
        // Both values are captured in final locals, so cityId does not see a POI selected after
        // this point.
        final UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        final PoiInfo poiInfo = HomePrefs.getSelectedPoi();
        SingletonUtils.initNetwork(application, new INetFactoryImpl(), new AppInfoProvider() {
            @Override
            public long userId() {
                return userCenter.getUserId();
            }

            @Override
            public long cityId() {
                // With no POI selected at startup, the city id is 0.
                return poiInfo == null ? 0L : poiInfo.getCityId();
            }

            @Override
            public String UUID() {
                return AppInfo2.defaultValue;
            }

            @Override
            public int appId() {
                // Same app id that LocatorTask passes to NVGlobal.init.
                return 22;
            }
        });
    }
}
