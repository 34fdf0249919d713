package com.sankuai.mhotel.start;

import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * 我的 → 设置：关掉新订单消息提醒后声音、震动两行收起；再进设置仍是关着的（存在本机）。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class SettingSwitchTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.mine.SettingActivity",
            StartRunner.SERVER,
    };

    private static String base;

    @BeforeClass
    public static void server() {
        for (String c : PATH) {
            Assume.assumeTrue("NOT IN THE BUILD: " + c, c == null || StartRunner.inBuild(c));
        }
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

    @Test
    public void notifySwitchIsKept() {
        Phone phone = new Phone(new File("target/setting-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "setting", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");

        phone.tap("main_tab_mine");
        String screen = phone.tap("\"设置\"");
        assertTrue(screen, phone.topName().endsWith(".SettingActivity") && ((CompoundButton) phone.find("notify_switcher")).isChecked());
        screen = phone.tap("notify_switcher");
        assertTrue(screen, phone.top().findViewById(com.sankuai.mhotel.R.id.switch_layout).getVisibility() == android.view.View.GONE);
        phone.back();
        screen = phone.tap("\"设置\"");
        assertTrue(screen, !((CompoundButton) phone.find("notify_switcher")).isChecked());
        phone.tap("notify_switcher");

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "setting", null);
        phone.await(300);
    }
}
