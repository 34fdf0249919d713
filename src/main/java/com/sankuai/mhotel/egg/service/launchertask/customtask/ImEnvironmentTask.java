/*
 * Startup task that brings up the IM client. It uses the release environment unless the channel is
 * undefined and the devmode preferences opt into the test one. It then logs in through ImUiManager
 * and configures IMClient with the id 1018, a theme, session and connection callbacks and an
 * optional swimlane. Afterwards it schedules ImDelayedRunnable three seconds later and, when
 * UserCenter2 reports a logged-in user, hands that user's id and token to ImUiManager.
 * startElephantService is a separate static entry that starts ElephantService and swallows any
 * exception from the start.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.util.ServiceStartHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.im.ElephantService;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.elephant.ImConnectionCallback;
import com.sankuai.mhotel.egg.service.elephant.ImListenerHub;
import com.sankuai.mhotel.egg.service.elephant.ImSessionCallback;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.ui.ImUiManager;

import java.util.HashSet;

public class ImEnvironmentTask extends ReportingTask {
    /**
     * Read by every PatchProxy.isSupport check in this class; when a check succeeds,
     * PatchProxy.accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImEnvironmentTask(String str) {
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f62ee527ecf464782640d86533e360b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f62ee527ecf464782640d86533e360b6");
        }
    }

    @Override // com.sankuai.mhotel.egg.service.launchertask.ReportingTask
    public void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy takes the call, the dispatch runs and the return skips all IM setup
        // below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "93ccf3112c32d5c0afbaa584a74f59fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "93ccf3112c32d5c0afbaa584a74f59fb");
            return;
        }
        // Release is the default and only the devmode check below can change it, so builds with a
        // defined channel always log in to release.
        EnvType env = EnvType.ENV_RELEASE;
        if (AppInfo2.isChannelUndefined()) {
            // The devmode module may be absent, hence the null check; a missing key reads as false
            // and keeps release.
            SharedPreferences shared = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
            if (shared != null && shared.getBoolean("is_im_test_env", false)) {
                env = EnvType.ENV_TEST;
            }
        }
        PushLogger.info("EnvSwitch", "开始切换IM环境至: " + (env == EnvType.ENV_TEST ? "测试" : "生产"));
        // Login runs before any IMClient setup; the two shorts and the version string are
        // literals, and 1018 must match the id used below for the theme, the id set and the
        // session callback.
        ImUiManager.getInstance().login(application, (short) 6, (short) 1018, "6.1.10", env);
        PushLogger.debug("EnvSwitch", "环境切换完成 ➤ " + env);
        ImListenerHub.getInstance().init(application);
        ImUiManager.getInstance().setTheme((short) 1018, R.style.MHotelXmChatTheme);
        HashSet hashSet = new HashSet();
        hashSet.add((short) 1018);
        // setAppIds receives the one-element set {1018}, and this happens before setEnabled(true).
        IMClient.getInstance().setAppIds(hashSet);
        IMClient.getInstance().setEnabled(true);
        IMClient.getInstance().registerSessionCallback((short) 1018, new ImSessionCallback());
        // The swimlane is only set on channel-undefined builds; a missing devmode module or an
        // empty preference passes null instead of an empty string.
        if (AppInfo2.isChannelUndefined()) {
            SharedPreferences shared2 = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
            String string = shared2 == null ? "" : shared2.getString("value_xm_backend_swimlane", "");
            if (!TextUtils.isEmpty(string)) {
                IMClient.getInstance().setSwimlane(string);
            } else {
                IMClient.getInstance().setSwimlane((String) null);
            }
        }
        IMClient.getInstance().registerConnectionCallback(new ImConnectionCallback());
        // ImDelayedRunnable is posted to run about 3000 ms later, after this method has returned
        // and both IMClient callbacks are registered.
        MainThreadPostUtils.postDelayed2(new ImDelayedRunnable(application), 3000L);
        UserCenter2 userCenter2 = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        // Credentials reach ImUiManager only for a present, logged-in UserCenter2; the numeric
        // user id is turned into a string first.
        if (userCenter2 != null && userCenter2.isLogin()) {
            ImUiManager.getInstance().setConfig(String.valueOf(userCenter2.getUserId()), userCenter2.getToken());
        }
    }

    /**
     * Static helper outside execute that starts ElephantService through ServiceStartHelper; any
     * exception is dropped, so the caller gets no signal if the start fails.
     */
    public static final void startElephantService(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "38c68cea04d3b894ee6569e8adcc29aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "38c68cea04d3b894ee6569e8adcc29aa");
            return;
        }
        try {
            ServiceStartHelper.startService(application, new Intent(application, ElephantService.class));
        } catch (Exception ignored) {
        }
    }
}
