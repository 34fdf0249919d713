package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.d_2;
import com.dianping.base.push.pushservice.util.g;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.im.ElephantService;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.elephant.ImConnectionCallback;
import com.sankuai.mhotel.egg.service.elephant.ImListenerHub;
import com.sankuai.mhotel.egg.service.elephant.ImSessionCallback;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.network.setting.e_2;
import com.sankuai.xm.ui.a_2;

import java.util.HashSet;

/**
 * Sets up the IM client on the init pass only. The same short value 1018 goes to every call below,
 * so change it everywhere at once.
 */
public class IMKitSwitcher extends AppSwitcher {
    @Override
    public void onCreate(final Context context, boolean init) {

        if (!init) return;

        //init im sdk
        e_2 env = e_2.ENV_RELEASE;
        //环境切换 仅用于内部测试
        if (AppInfo2.isChannelUndefined()) {
            // Only builds whose channel is undefined read the devmode store. If the store is
            // missing or the flag is off, the release environment stays.
            SharedPreferences sharedPreferences = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
            if (sharedPreferences != null && sharedPreferences.getBoolean("is_im_test_env", false)) {
                env = e_2.ENV_TEST;
            }
        }
        // envName is used only in the log lines.
        String envName = env == e_2.ENV_TEST ? "测试" : "生产";

        d_2.a("EnvSwitch", "开始切换IM环境至: " + envName);
        a_2.a().a(context, (short) 6, (short) 1018, "6.1.10", env);
        d_2.b("EnvSwitch", "环境切换完成 ➤ " + env);
        ImListenerHub.getInstance().init(context);
        a_2.a().a((short) 1018, R.style.MHotelXmChatTheme);
        HashSet<Short> set_s = new HashSet<>();
        set_s.add((short) 1018);
        IMClient.a().a(set_s);
        IMClient.a().b(true);
        IMClient.a().a((short) 1018, new ImSessionCallback());
        if (AppInfo2.isChannelUndefined()) {
            SharedPreferences sharedPreferences = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
            //泳道 - 辅助测试
            String swimlane = sharedPreferences == null ? "" : sharedPreferences.getString("value_xm_backend_swimlane", "");
            // An empty or missing swimlane passes null, which clears any earlier value. Builds
            // with a defined channel never touch the swimlane.
            if (!TextUtils.isEmpty(swimlane))
                IMClient.a().b(swimlane);
            else
                IMClient.a().b((String) null);
        }
        IMClient.a().a(new ImConnectionCallback());

        // Runs 3000 ms later on the main thread. Any exception while starting the service is
        // swallowed, so a failure here leaves no trace.
        MainThreadPostUtils.postDelayed2(() -> {
            try {
                Intent client_service = new Intent(context, ElephantService.class);
                g.a(context, client_service);
            } catch (Exception ignore) {
            }
        }, 3000L);

        // The login call is made only if the user center is present and logged in. Otherwise
        // nothing is sent.
        UserCenter2 userCenter2 = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (userCenter2 != null && userCenter2.isLoggedIn())
            a_2.a().a(String.valueOf(userCenter2.getUserId()), userCenter2.getToken());
    }

    @Override
    public void onDestroy(Context ctx) {
    }

    @Override
    public void onConfig(Context context) {

    }
}
