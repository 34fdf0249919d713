package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;

public class MapSdkInitTask extends DefaultLauncherTask {

    public MapSdkInitTask(String id) {
        super(id);
    }

    @Override
    public void execute(Application application) {
        // Uses the same AppInfo2 version and identifier values as the other launcher tasks.
        MapsInitializer.initMapSDK(application, 1, AppInfo2.catId, AppInfo2.defaultValue, AppInfo2.webUrl);
    }
}
