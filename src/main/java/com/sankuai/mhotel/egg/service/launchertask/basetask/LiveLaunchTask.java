/*
 * Initializes the LiveSDK singleton with the Application and a config built by
 * LiveSDKConfig.Builder, with debug on and a HostInfoProvider for host details. This task reads
 * the uuid from com.sankuai.mhotel.egg.global.AppInfo2 and the user through DataModuleManager and
 * UserCenter2, not from the launchertask AppInfo2 and DataModuleRegistry the other tasks use. The
 * provider's getters run when the SDK calls them, so they report the state at that moment.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

public class LiveLaunchTask extends DefaultLauncherTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiveLaunchTask(String name) {
        super(name);
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "ee997843355ce1551205b57fa8a9c12c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "ee997843355ce1551205b57fa8a9c12c");
        }
    }

    @Override
    public void run(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "143d50d58e32964a9d8d1b5afa64ca6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "143d50d58e32964a9d8d1b5afa64ca6f");
            return;
        }
        com.sankuai.meituan.mtlive.core.LiveSDK.getInstance().init(application, new com.sankuai.meituan.mtlive.core.LiveSDKConfig.Builder()

                .setDebug(true)

                .setProvider(new com.sankuai.meituan.mtlive.core.HostInfoProvider() {
                    // Shadows the outer static slot, so the check in getUserId reads this field.
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public String getUserId() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f69086255ae4f11ad5e0fea82b2b1c59", 4611686018427387904L)) {
                            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f69086255ae4f11ad5e0fea82b2b1c59");
                        }
                        // The user center is looked up again on every call rather than cached.
                        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
                        // A null lookup yields the empty string. Otherwise String.valueOf converts
                        // the id, e.g. 1024 becomes "1024".
                        return userCenter == null ? "" : String.valueOf(userCenter.getUserId());
                    }

                    @Override
                    public String getUUID() {
                        return AppInfo2.uuid;
                    }

                    @Override
                    public String getLocatedCityName() {
                        // Returns null, so the SDK gets no city name.
                        return null;
                    }

                    @Override
                    public int getAppId() {
                        return 22;
                    }
                })

                .build());
    }
}
