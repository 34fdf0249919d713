/*
 * Sets up metrics reporting in two steps. First it gives MetricX an AppEnvironment whose getters
 * read AppInfo2 and the DataModuleRegistry. Then it sets LaunchTracker's debug flag from
 * AppInfo2.isDebug() and starts the tracker with the Application and a MetricsConfig that
 * overrides nothing. The environment is an object, not a snapshot, so each getter reports the
 * state at the time MetricX calls it. The debug flag picks both the app name and the token, so
 * debug builds report debugAppName and debugToken together.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.meituan.android.common.metricx.MetricX;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;
import com.sankuai.mhotel.egg.service.launchertask.global.datamodule.DataModuleRegistry;
import com.sankuai.mhotel.egg.service.launchertask.global.usercenter.UserAccountProvider;

public class MetricsLaunchTask extends DefaultLauncherTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MetricsLaunchTask(String name) {
        super(name);
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "ac083f20c054ec1320d19182e0956378", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "ac083f20c054ec1320d19182e0956378");
        }
    }

    @Override
    public void run(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "436ea46f1d0a9cd1e8d7aa3cdf11ee75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "436ea46f1d0a9cd1e8d7aa3cdf11ee75");
            return;
        }
        MetricX.getInstance().setAppEnvironment(new MetricX.AppEnvironment() {
            // Own patch slot, shadowing the outer static field for every check inside this
            // environment.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getAppName() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0794a0f150dded4a8b4451aac56fec24", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0794a0f150dded4a8b4451aac56fec24");
                }
                // isDebug() true gives debugAppName and false gives appName; getToken makes the
                // same choice between debugToken and token.
                if(AppInfo2.isDebug()) {
                    return AppInfo2.debugAppName;
                } else {
                    return AppInfo2.appName;
                }
            }

            @Override
            public String getAppVersion() {
                return AppInfo2.appVersion;
            }

            @Override
            public String getUserId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33b2c6fe7260dba25d53f6cf5ce9b775", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33b2c6fe7260dba25d53f6cf5ce9b775");
                }
                // Reads the value DataModuleLaunchTask registers under UserAccountProvider.class.
                // A null result gives "", otherwise String.valueOf turns the id into text, e.g. 7
                // becomes "7".
                UserAccountProvider provider = DataModuleRegistry.getInstance().get(UserAccountProvider.class);
                return provider == null ? "" : String.valueOf(provider.getUserId());
            }

            @Override
            public String getBuildVersion() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ebc210f718e0617c291f3bdf55244ef", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ebc210f718e0617c291f3bdf55244ef");
                }
                // Defers to the default in MetricX.AppEnvironment, with a patch check in front.
                return super.getBuildVersion();
            }

            @Override
            public long getVersionCode() {
                return AppInfo2.versionCode;
            }

            @Override
            public long getCityId() {
                // -1 is reported as the city id; no city is looked up.
                return -1;
            }

            @Override
            public String getToken() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c4092be5300694b5820d1d511cdfb1f", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c4092be5300694b5820d1d511cdfb1f");
                }
                if(AppInfo2.isDebug()) {
                    return AppInfo2.debugToken;
                } else {
                    return AppInfo2.token;
                }
            }

            @Override
            public String getChannel() {
                return AppInfo2.channel;
            }

            @Override
            public String getUuid() {
                return AppInfo2.uuid;
            }

            @Override
            public String getApkHash() {
                // Empty string; no APK hash is computed.
                return "";
            }
        });
        // The debug flag is set before start, so it already holds when start runs.
        com.meituan.metrics.LaunchTracker.getInstance().setDebug(AppInfo2.isDebug());
        // The anonymous MetricsConfig adds only its patch slot, so the tracker gets
        // MetricsConfig's defaults.
        com.meituan.metrics.LaunchTracker.getInstance().start(application, new com.meituan.metrics.MetricsConfig(){
            public ChangeQuickRedirect changeQuickRedirect;
        });
    }
}
