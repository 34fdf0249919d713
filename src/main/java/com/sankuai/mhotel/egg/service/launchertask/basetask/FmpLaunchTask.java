/*
 * Starts the FMP library by passing FmpInitializer.init a config object built in run. Most answers
 * come from static fields of AppInfo2: catId, hornToken and uuid are read each time FMP calls a
 * getter rather than copied when run executes. The context is the Application given to run. The
 * city name and internal-app flag are fixed values.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;

public class FmpLaunchTask extends DefaultLauncherTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FmpLaunchTask(String name) {
        super(name);
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "adf3aea8cb3954ffecba2dd8d8aa7865", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "adf3aea8cb3954ffecba2dd8d8aa7865");
        }
    }

    @Override
    public void run(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "09d5eaa0f0cd4c007d8941c8a41c090f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "09d5eaa0f0cd4c007d8941c8a41c090f");
            return;
        }
        com.meituan.android.fmp.FmpInitializer.init(new com.meituan.android.fmp.FmpConfig(){
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Context getContext() {
                // Captures run's effectively final parameter, so the config always hands back the
                // Application that started the library.
                return application;
            }

            @Override
            public int getCatId() {
                // Read from AppInfo2 at call time, so a later change to catId is seen on the next
                // call.
                return AppInfo2.catId;
            }

            @Override
            public String getHornToken() {
                return AppInfo2.hornToken;
            }

            @Override
            public String getUUid() {
                return AppInfo2.uuid;
            }

            @Override
            public String getLocationCityName() {
                // Fixed literal; no location lookup is done.
                return "unknown";
            }

            @Override
            public boolean isInternalApp() {
                // Always false, whatever the build.
                return false;
            }
        });
    }
}
