package com.sankuai.mhotel.start;

import static org.junit.Assert.assertTrue;

import android.content.Context;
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
 * 我的 → 关于：连点 logo 进开发者模式；切换商家后台地址里给网页地址选一个测试地址，保存后存在本机，再进来仍是它。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class DevModeTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.mine.AboutActivity",
            "com.sankuai.mhotel.biz.mine.DevModeActivity",
            "com.sankuai.mhotel.biz.mine.UrlHostChangeActivity",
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
    public void logoTapsOpenDevModeAndWebHostIsKept() {
        Phone phone = new Phone(new File("target/dev-mode-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.await(1000);
        assertTrue(phone.topName().endsWith("MainActivity"));

        phone.tap("main_tab_mine");
        phone.tap("about_text_container");
        assertTrue(phone.topName().endsWith("AboutActivity"));
        // 第 7 下记下开发者模式，第 8 下才打开
        String screen = "";
        for (int i = 0; i < 8; i++) {
            screen = phone.tap("logo_image");
        }
        assertTrue(screen, phone.topName().endsWith("DevModeActivity") && screen.contains("开发者模式"));

        screen = phone.tap("settings_host_convert_btn") + phone.await(500);
        assertTrue(screen, phone.topName().endsWith("UrlHostChangeActivity") && screen.contains("awp.hotel-app.example"));
        // 网页地址一行在最下面：点开它的候选，选测试地址
        phone.tap("drop_down_title_filter");
        phone.tap("\"test04.awp.staging.example\"");
        screen = phone.tap("submit_btn");
        assertTrue(screen, phone.topName().endsWith("DevModeActivity"));
        String saved = phone.app().getSharedPreferences("devmode", Context.MODE_PRIVATE).getString("WebHost", "");
        assertTrue(saved, saved.contains("\"awp.hotel-app.example\":\"test04.awp.staging.example\""));

        screen = phone.tap("settings_host_convert_btn") + phone.await(500);
        assertTrue(screen, screen.contains("test04.awp.staging.example"));
        phone.tap("reset_btn");
        phone.back();
        phone.back();
        phone.back();
        // 调试悬浮窗点开的链接
        screen = phone.open("imhotel://app.example/devmode");
        assertTrue(screen, phone.topName().endsWith("DevModeActivity"));
        phone.back();
        // 同一进程里后面的测试从登录页开始
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
        phone.await(300);
    }
}
