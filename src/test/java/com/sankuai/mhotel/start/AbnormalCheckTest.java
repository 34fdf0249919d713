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
 * 消息与铃声设置：接收时段是服务端记的（全天）；提示音改成铃声版后存到服务端，再进来仍是它。
 * → 异常检测：逐项显示通知、提示音、静音、音量、网络的检测结果，点“重新检测”再查一遍。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class AbnormalCheckTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.mine.PushSettingsActivity",
            "com.sankuai.mhotel.biz.mine.AbnormalCheckActivity",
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
    public void pushSettingsOpensTheSelfCheck() {
        Phone phone = new Phone(new File("target/abnormal-check-test"));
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

        String screen = phone.open("PushSettingsActivity");
        assertTrue(screen, screen.contains("\"00:00-24:00\""));
        screen = phone.tap("voice_system_layout");
        assertTrue(screen, phone.topName().endsWith("VoiceAuditionActivity") && screen.contains("铃声版"));
        phone.tap("btn_submit");
        phone.back();
        phone.open("PushSettingsActivity");
        screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("PushSettingsActivity") && phone.find("voice_system_check").isShown()
                && !phone.top().findViewById(com.sankuai.mhotel.R.id.voice_human_check).isShown());

        screen = phone.tap("goto_abnormal_ll");
        assertTrue(screen, phone.topName().endsWith("AbnormalCheckActivity"));
        // 每一项都有结论：开着的写“已开启”，没开的写“未开启”并可点去设置
        assertTrue(screen, screen.contains("开启新消息通知") && screen.contains("关闭静音模式") && screen.contains("网络状态"));
        assertTrue(screen, screen.contains("已开启"));
        screen = phone.tap("refresh_btn");
        assertTrue(screen, screen.contains("重新检测") && phone.topName().endsWith("AbnormalCheckActivity"));

        phone.back();
        phone.back();
        // 同一进程里后面的测试从登录页开始
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
        phone.await(300);
    }
}
