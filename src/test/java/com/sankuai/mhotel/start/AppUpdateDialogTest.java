package com.sankuai.mhotel.start;

import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.uptodate.model.VersionInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * 启动时的升级检查：升级服务发布了比本机新的版本，登录到首页后弹出“发现新版本”，点“好的”开始下载；
 * 没有安装包可下，提示“下载失败”。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class AppUpdateDialogTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.update.UpdateDialogActivity",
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
        UpgradeManager.publish(null);
        Phone.restoreSystemInstrumentation();
    }

    @AfterClass
    public static void shutdown() {
        StartRunner.stopServer();
    }

    @Test
    public void aNewerVersionIsOfferedAfterLogin() {
        VersionInfo latest = new VersionInfo();
        latest.currentVersion = 999999;
        latest.versionname = "9.9.0";
        latest.changeLog = "房态日历支持批量修改";
        latest.appurl = "https://download.example/mhotel-9.9.0.apk";
        UpgradeManager.publish(latest);

        Phone phone = new Phone(new File("target/app-update-dialog-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "update", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        String screen = phone.await(2000);
        assertTrue(screen, phone.topName().endsWith("UpdateDialogActivity"));
        assertTrue(screen, screen.contains("发现新版本9.9.0") && screen.contains("房态日历支持批量修改"));

        screen = phone.tap("submit") + phone.await(500);
        assertTrue(screen, screen.contains("下载失败"));

        phone.back();
        phone.await(300);
        // 同一进程里后面的测试从登录页开始
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "update", null);
        phone.await(300);
    }
}
