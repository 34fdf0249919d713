package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CompoundButton;

import com.google.gson.JsonObject;
import com.meituan.android.common.horn.Horn;
import com.sankuai.mhotel.egg.service.abhorn.HornCache;
import com.sankuai.mhotel.egg.service.abhorn.LauncherTaskConfig;
import com.sankuai.mhotel.egg.service.dialogManager.DialogManagerHornSwitcher;
import com.sankuai.mhotel.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 远程配置的开关：在配置后台（替身服务）发布，app 的 Horn 取来存在本机，下次启动才起作用。三次启动依次进行：
 * 发布动态弹窗开关；下次启动 LocalBroadcastSwitcher 挂上 MC 弹窗消息的接收方，并发布启动任务开关；再下次启动走
 * EggLauncher 的启动任务，到登录页，登录后到主 Tab。
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class RemoteConfigStartTest {

    private static final String DIALOG = "mhotel_dynamic_alert_config";
    private static final String LAUNCHER = "mhotel_launchertask";
    private static String base;

    @BeforeClass
    public static void server() {
        base = StartRunner.startServer();
    }

    @After
    public void endProcess() {
        Phone.restoreSystemInstrumentation();
    }

    @AfterClass
    public static void shutdown() {
        StartRunner.stopServer();
    }

    private Phone started(String dir) {
        Phone phone = new Phone(new File(dir));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        return phone;
    }

    @Test
    public void a_dialogSwitchPublishedOnTheServerIsKeptOnTheDevice() {
        Phone phone = started("target/remote-config-publish-test");
        String config = "{\"mhotel_dynamic_dialogs_switcher\":true}";
        StandInServer.state().setHornConfig(DIALOG, config);
        phone.await(1000);
        assertEquals(config, Horn.accessCache(DIALOG));
    }

    @Test
    public void b_nextStartHandlesMcDialogMessagesAndKeepsTheLauncherSwitch() throws Exception {
        Phone phone = started("target/remote-config-dialog-test");
        // 页面一方：听 app 回给它的弹窗消息
        final List<String> replies = new ArrayList<>();
        LocalBroadcastManager.getInstance(phone.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                replies.add(intent.getStringExtra("data"));
            }
        }, new IntentFilter("action_dialog_manager_msg_from_native"));
        JsonObject param = new JsonObject();
        param.addProperty("data", "{\"name\":\"AdDialog\",\"oper\":4}");
        // MC 页面经 MSI 问排队的弹窗数
        com.meituan.msi.event.a_2.a().a("action_dialog_manager_msg_from_mc", "", param);
        phone.await(500);
        assertTrue(replies.toString(), !replies.isEmpty());
        JSONObject reply = new JSONObject(replies.get(0));
        assertEquals("AdDialog", reply.getString("name"));
        assertEquals(0, reply.getJSONObject("data").getInt("count"));

        String config = "{\"is_launcher_task\":true}";
        StandInServer.state().setHornConfig(LAUNCHER, config);
        phone.await(1000);
        assertEquals(config, HornCache.getConfig(LAUNCHER, null));
    }

    @Test
    public void c_launcherTaskStartReachesLoginThenMainTabs() throws Exception {
        Phone phone = started("target/remote-config-launcher-test");
        try {
            // EggLauncher 的任务各自记下开始与结束
            boolean launcherPath = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MhBaseLauncherTask")) {
                launcherPath |= item.msg.startsWith("execute finish, taskName: MainConfigTask");
            }
            assertTrue("the start did not take the launcher task path", launcherPath);
            assertEquals("com.sankuai.mhotel.biz.login.MHotelLoginActivity", phone.topName());

            phone.type("pfet_input_account", "hotel_admin");
            phone.type("pfet_input_password", "Hotel@2026");
            if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
                phone.tap("protocol_confirm_checkBox");
            }
            String screen = phone.tap("account_login_btn");
            assertTrue(screen, phone.topName().endsWith("MainActivity"));
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "launcher", null);
            phone.await(300);
        } finally {
            // 开关放回关着，再放掉进程里读过的开关，如同新启动的进程：同一进程里后面的测试照常启动
            StandInServer.state().setHornConfig(LAUNCHER, "{\"is_launcher_task\":false}");
            StandInServer.state().setHornConfig(DIALOG, "{\"mhotel_dynamic_dialogs_switcher\":false}");
            phone.await(1000);
            reset(LauncherTaskConfig.class, "cachedConfig", null);
            reset(LauncherTaskConfig.class, "launcherTaskEnabled", false);
            reset(DialogManagerHornSwitcher.class, "configs", null);
        }
    }

    private static void reset(Class<?> owner, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
