/*
 * Initializes Robust at launch with a RobustParamsProvider whose methods read their values on each
 * call. The user id comes from the registered UserAccountProvider, and the version name, channel
 * and uuid come from AppInfo2. execute only forwards the Application to initRobust.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;
import android.content.Context;

import com.meituan.robust.assistant.report.Robust;
import com.meituan.robust.assistant.report.RobustParamsProvider;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;
import com.sankuai.mhotel.egg.service.launchertask.global.datamodule.DataModuleRegistry;
import com.sankuai.mhotel.egg.service.launchertask.global.usercenter.UserAccountProvider;

public class RobustInitTask extends DefaultLauncherTask {

    public RobustInitTask(String id) {
        super(id);
    }

    @Override
    public void execute(Application application) {
        initRobust(application);
    }

    /**
     * Synchronized on this task, so overlapping calls on one instance run one at a time.
     */
    private synchronized void initRobust(Context context) {
        Robust.init(context, new RobustParamsProvider() {
            @Override
            public long getUserID(Context application) {
                // The provider is looked up on every call rather than captured, so the id follows
                // later logins and logouts. It is 0 when no UserAccountProvider is registered or
                // no user is logged in.
                UserAccountProvider provider = DataModuleRegistry.getInstance().get(UserAccountProvider.class);
                return provider != null && provider.isLoggedIn() ? provider.getUserId() : 0;
            }

            @Override
            public String getVersionName(Context application) {
                return AppInfo2.versionName;
            }

            @Override
            public String getChannel(Context application) {
                return AppInfo2.appChannel;
            }

            @Override
            public String getUUID(Context application) {
                return AppInfo2.defaultValue;
            }
        });
    }
}
