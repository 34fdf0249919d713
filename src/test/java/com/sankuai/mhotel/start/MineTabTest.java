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
 * 「我的」Tab：显示登录的账号；意见反馈提交给服务端后关闭；点账号确认退出后回到登录页。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class MineTabTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.mine.MineFragment",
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
    public void feedbackIsSentThenLogoutReturnsToLogin() {
        Phone phone = new Phone(new File("target/mine-test"));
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
        String screen = phone.tap("main_tab_mine");
        assertTrue(screen, screen.contains("\"hotel_admin\""));

        phone.tap("feedback_text");
        assertTrue(phone.topName().endsWith("FeedbackActivity"));
        phone.type("suggest_text", "希望房态页能批量关房");
        phone.type("contact_text", "13800000001");
        screen = phone.tap("submit_btn") + phone.await(500);
        // 服务端收下后（只有成功的回复）才关闭反馈页
        assertTrue(screen, phone.topName().endsWith("MainActivity") && screen.contains("finish com.sankuai.mhotel.biz.mine.FeedbackActivity"));

        screen = phone.tap("user_layout");
        assertTrue(screen, screen.contains("确定要退出登录?"));
        phone.tap("\"确定\"");
        screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("MHotelLoginActivity"));
    }
}
