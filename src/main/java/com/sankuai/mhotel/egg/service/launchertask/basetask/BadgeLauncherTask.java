/*
 * Registers the app with BadgeEngine at startup, handing it a BadgeProducer whose getters supply
 * identity and environment values. Each getter reads its source when the engine calls it, not when
 * a() runs, so account data from DataModuleRegistry and fields of AppInfo2 reflect their state at
 * that moment. Because a() is overridden without a super call, the run, execute and init hooks of
 * BaseLauncherTask are never invoked for this task. As a DefaultLauncherTask, it reports no
 * dependencies through r().
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.common.badge.BadgeEngine;
import com.meituan.android.common.badge.BadgeProducer;
import com.meituan.android.common.badge.CustomizedProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;
import com.sankuai.mhotel.egg.service.launchertask.global.datamodule.DataModuleRegistry;
import com.sankuai.mhotel.egg.service.launchertask.global.usercenter.UserAccountProvider;

import java.util.List;

public class BadgeLauncherTask extends DefaultLauncherTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BadgeLauncherTask(String name) {
        super(name);

        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "652e3cf0b35b0f8b7e2a891d06f0a8cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "652e3cf0b35b0f8b7e2a891d06f0a8cb");
            return;
        }
    }

    @Override
    public void a(Application context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "76f914c5c1a5c489714fd1d032dc9b9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "76f914c5c1a5c489714fd1d032dc9b9f");
            return;
        }

        // The anonymous producer captures the context parameter, which pushToken later uses. The
        // third argument to register is passed as null.
        BadgeEngine.register(context, new BadgeProducer() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String uuId() {
                // Reads AppInfo2.defaultValue on every call; nothing here checks it for null.
                return AppInfo2.defaultValue;
            }

            // oneId, dxId, appHash, accountPhone, customizedInfo and posSN have no source in this
            // app and always return null.
            @Override
            public String oneId() {
                return null;
            }

            @Override
            public String dxId() {
                return null;
            }

            @Override
            public String userId() {
                // Each annotated getter first checks for a patch redirect and returns that result
                // if one exists.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8934086e61f27b2b3d4c1d164364526e", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8934086e61f27b2b3d4c1d164364526e");
                }

                // The provider is looked up on every call rather than stored, so a provider
                // registered after startup is still found.
                UserAccountProvider userAccountProvider = DataModuleRegistry.getInstance().get(UserAccountProvider.class);
                // If no UserAccountProvider is registered, this returns null. Otherwise, it
                // returns the numeric id as text and does not check whether the user is logged in,
                // unlike getUid in StatisticsLauncherTask.
                return userAccountProvider == null ? null : String.valueOf(userAccountProvider.getUserId());
            }

            @Override
            public String unionId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe9e63f6f5ed92351a14bfcfa4c29668", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe9e63f6f5ed92351a14bfcfa4c29668");
                }

                return NVGlobal.unionid();
            }

            @Override
            public String channel() {
                return AppInfo2.channel;
            }

            @Override
            public String pushToken() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48b8f855f0fb2a39f0a933a62e1fc9db", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48b8f855f0fb2a39f0a933a62e1fc9db");
                }

                // Uses the Application captured from the enclosing a() call, so the token is
                // fetched on each call with that same context.
                return com.dianping.base.push.pushservice.PushRegistry.getToken(context);
            }

            @Override
            public String appHash() {
                return null;
            }

            @Override
            public String accountPhone() {
                return null;
            }

            @Override
            public String cityId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f9bd268bd1ac7a69cb906e01b6a7241", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f9bd268bd1ac7a69cb906e01b6a7241");
                }

                // Converts AppInfo2.launchTime to text at call time.
                return String.valueOf(AppInfo2.launchTime);
            }

            @Override
            public String dpId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d23ff0d51d2e7d66740d3f42a1ea655d", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d23ff0d51d2e7d66740d3f42a1ea655d");
                }

                UserAccountProvider userAccountProvider = DataModuleRegistry.getInstance().get(UserAccountProvider.class);
                // This also returns null when no provider is registered. Otherwise, it returns
                // whatever login name the provider holds, which may be null.
                return userAccountProvider == null ? null : userAccountProvider.getLoginName();
            }

            @Override
            public List<CustomizedProvider> customizedInfo() {
                return null;
            }

            @Override
            public String posSN() {
                return null;
            }
        }, null);
    }
}
