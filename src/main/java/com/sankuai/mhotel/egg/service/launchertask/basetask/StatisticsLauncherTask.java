/*
 * Starts the statistics library at startup. It passes an AbsEnvironment whose getters supply
 * device, channel and account fields, then sets the default channel name from AppInfo2.serverUrl
 * and registers StatisticsActivityLifecycleCallbacks on the Application. The channel and callback
 * steps run only after initStatistics has been given the environment. Like the other base tasks,
 * it overrides a() without calling super, so the inherited hooks do not run.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.meituan.android.common.statistics.Interface.AbsEnvironment;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsActivityLifecycleCallbacks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;
import com.sankuai.mhotel.egg.service.launchertask.global.datamodule.DataModuleRegistry;
import com.sankuai.mhotel.egg.service.launchertask.global.usercenter.UserAccountProvider;

public class StatisticsLauncherTask extends DefaultLauncherTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StatisticsLauncherTask(String name) {
        super(name);

        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "2aeab524088785f3065b0b7cce5fabb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "2aeab524088785f3065b0b7cce5fabb2");
            return;
        }
    }


    @Override
    public void a(Application context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "53da25b1066ff3eafd27c9c72404a1df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "53da25b1066ff3eafd27c9c72404a1df");
            return;
        }

        // Getters are called by the library when it needs a value, so AppInfo2 fields and login
        // state are read then, not captured now.
        Statistics.initStatistics(context, new AbsEnvironment() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getUUID() {
                // getUUID, getCh, getImsi, getMno, getIccId and getApn each return the matching
                // AppInfo2 static field as it stands at call time, null included.
                return AppInfo2.defaultValue;
            }

            @Override
            public String getUid() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c2a0479aaa3e407d9c82ba5833bbe61", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c2a0479aaa3e407d9c82ba5833bbe61");
                }

                // The provider is looked up on every call, so the uid follows logins and logouts
                // without re-initialising statistics.
                UserAccountProvider userAccountProvider = DataModuleRegistry.getInstance().get(UserAccountProvider.class);
                // Both checks are needed: a missing provider or a logged-out user falls through to
                // the default.
                if (userAccountProvider != null && userAccountProvider.isLoggedIn()) {
                    return String.valueOf(userAccountProvider.getUserId());
                }

                // The fallback is the text "0", not null. For example, with a registered provider
                // and isLoggedIn() false, the uid reported is "0".
                return String.valueOf(0);
            }

            @Override
            public String getAppName() {
                return AppInfo2.sdkVersion;
            }

            @Override
            public String getCh() {
                return AppInfo2.channel;
            }

            @Override
            public String getImsi() {
                return AppInfo2.simImsi;
            }

            @Override
            public String getLoginType() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f015018a9c5df662ecffa61bf9e9053c", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f015018a9c5df662ecffa61bf9e9053c");
                }

                // Uses the same test as getUid, so the two values always agree: "100" with the
                // real user id when logged in, and "-1" with "0" otherwise.
                UserAccountProvider userAccountProvider = DataModuleRegistry.getInstance().get(UserAccountProvider.class);
                if (userAccountProvider != null && userAccountProvider.isLoggedIn()) {
                    return String.valueOf(100);
                }

                return String.valueOf(-1);
            }

            @Override
            public String getLocateCityId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6185f1b97629457ddcbaadc42179fa4e", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6185f1b97629457ddcbaadc42179fa4e");
                }

                // Returns AppInfo2.launchTime as text, read at call time.
                return String.valueOf(AppInfo2.launchTime);
            }

            @Override
            public String getMno() {
                return AppInfo2.networkOperator;
            }

            // Latitude, the lch value and longitude have no source here and are always null.
            @Override
            public String getLat() {
                return null;
            }

            @Override
            public String getLch() {
                return null;
            }

            @Override
            public String getLng() {
                return null;
            }

            @Override
            public String getIccId() {
                return AppInfo2.simIccid;
            }

            @Override
            public String getApn() {
                return AppInfo2.wifiSsid;
            }
        });

        // 配置渠道
        Statistics.setDefaultChannelName(AppInfo2.serverUrl);
        // 页面统计
        context.registerActivityLifecycleCallbacks(new StatisticsActivityLifecycleCallbacks());
    }
}
