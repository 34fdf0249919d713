/*
 * Sets up the IM SDK when the switcher is created with init set. It picks the release or test
 * environment, logs in through the UI manager under app id 1018, applies the chat theme, limits
 * the IM client to that id and registers session and connection callbacks. When the channel is
 * undefined, a devmode preference store can switch to the test environment and set a backend
 * swimlane. The background service starts after a delay, and the UI manager gets user credentials
 * only if a user is already logged in.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.util.ServiceStartHelper;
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
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.ui.ImUiManager;

import java.util.HashSet;

public class IMKitSwitcher extends AppSwitcher {
    @Override
    public void onCreate(final Context context, boolean init) {

        // With init false the method returns before any SDK call, so none of the setup below
        // happens.
        if (!init) return;

        //init im sdk
        EnvType env = EnvType.ENV_RELEASE;
        //环境切换 仅用于内部测试
        if (AppInfo2.isChannelUndefined()) {
            // The devmode store may be absent, hence the null check; the test environment is
            // chosen only when the store exists and its is_im_test_env flag is true.
            SharedPreferences sharedPreferences = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
            if (sharedPreferences != null && sharedPreferences.getBoolean("is_im_test_env", false)) {
                env = EnvType.ENV_TEST;
            }
        }
        String envName = env == EnvType.ENV_TEST ? "测试" : "生产";

        PushLogger.info("EnvSwitch", "开始切换IM环境至: " + envName);
        // The app id 1018 passed here is the same one used for the theme, the app id set and the
        // session callback below, so all four must change together.
        ImUiManager.getInstance().login(context, (short) 6, (short) 1018, "6.1.10", env);
        PushLogger.debug("EnvSwitch", "环境切换完成 ➤ " + env);
        ImListenerHub.getInstance().init(context);
        ImUiManager.getInstance().setTheme((short) 1018, R.style.MHotelXmChatTheme);
        HashSet<Short> set_s = new HashSet<>();
        set_s.add((short) 1018);
        // The set holds the single id 1018, so the client is enabled for that one app id.
        IMClient.getInstance().setAppIds(set_s);
        IMClient.getInstance().setEnabled(true);
        IMClient.getInstance().registerSessionCallback((short) 1018, new ImSessionCallback());
        if (AppInfo2.isChannelUndefined()) {
            SharedPreferences sharedPreferences = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
            //泳道 - 辅助测试
            String swimlane = sharedPreferences == null ? "" : sharedPreferences.getString("value_xm_backend_swimlane", "");
            // An empty or missing swimlane value clears the swimlane by passing null, and the
            // String cast selects which setSwimlane overload receives it.
            if (!TextUtils.isEmpty(swimlane))
                IMClient.getInstance().setSwimlane(swimlane);
            else
                IMClient.getInstance().setSwimlane((String) null);
        }
        IMClient.getInstance().registerConnectionCallback(new ImConnectionCallback());

        // Runs 3000 ms later on the main thread. Any exception while starting the service is
        // logged.
        MainThreadPostUtils.postDelayed2(() -> {
            try {
                Intent client_service = new Intent(context, ElephantService.class);
                ServiceStartHelper.startService(context, client_service);
            } catch (Exception e) {
                Log.e("IMKitSwitcher", "failed to start ElephantService", e);
            }
        }, 3000L);

        // Credentials are set only when the user center module exists and reports a logged-in
        // user; the numeric user id is turned into a string for the config call.
        UserCenter2 userCenter2 = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        if (userCenter2 != null && userCenter2.isLoggedIn())
            ImUiManager.getInstance().setConfig(String.valueOf(userCenter2.getUserId()), userCenter2.getToken());
    }

    @Override
    public void onDestroy(Context ctx) {
    }

    @Override
    public void onConfig(Context context) {

    }
}
