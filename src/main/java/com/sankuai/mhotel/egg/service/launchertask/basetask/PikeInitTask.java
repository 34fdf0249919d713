/*
 * Initializes PikeSdk at launch with the app version and a UnionIdProvider that returns
 * AppInfo2.defaultValue each time it is asked.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.dianping.sdk.pike.PikeSdk;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;

public class PikeInitTask extends DefaultLauncherTask {

    public PikeInitTask(String id) {
        super(id);
    }

    @Override
    public void execute(Application application) {
        PikeSdk.init(application, AppInfo2.appVersion, new PikeSdk.UnionIdProvider() {
            @Override
            public String unionid() {
                return AppInfo2.defaultValue;
            }
        });
    }
}
