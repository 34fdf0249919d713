package com.sankuai.mhotel.start;

import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.sankuai.mhotel.standin.StandInServer;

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
 * 「我的」Tab：显示登录的账号；意见反馈提交给服务端后关闭；自助诊断：确定后出现悬浮入口，在发起诊断的页面截图、点发送
 * 进诊断反馈页，写上问题发出去，诊断服务收下反馈和截图；点账号确认退出后回到登录页。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class MineTabTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.mine.MineFragment",
            "com.meituan.virtualdoctor.display.activity.VdFeedbackActivity",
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
    public void feedbackAndSelfDiagnosisAreSentThenLogoutReturnsToLogin() {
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

        // 自助诊断：确定后诊断服务在前台显示悬浮入口（截图、发送）
        screen = phone.tap("virtualdoctor");
        assertTrue(screen, screen.contains("是否进行自助诊断"));
        screen = phone.tap("\"确定\"") + phone.await(1000);
        assertTrue(screen, screen.contains("#btn_screen_shoot") && screen.contains("#btn_send"));
        // 就在发起诊断的「我的」页截一张，再点发送进反馈页
        phone.tap("btn_screen_shoot");
        screen = phone.tap("btn_send");
        assertTrue(screen, phone.topName().endsWith("VdFeedbackActivity"));
        assertTrue(screen, screen.contains("问题反馈") && screen.contains("#thumb1") && screen.contains("#btn_ok"));
        // 缩略图显示截下的页面（灰色占位图只有几种颜色）
        assertTrue(screen, phone.colours("thumb1") > 20);
        // 不发了：关掉反馈页回到截图的页面
        screen = phone.tap("btn_cancel");
        assertTrue(screen, screen.contains("finish com.meituan.virtualdoctor.display.activity.VdFeedbackActivity"));
        assertTrue(phone.topName().endsWith("MainActivity"));
        // 再点发送，写上问题发出去：诊断服务收下反馈和截图，反馈页关闭
        phone.tap("btn_send");
        phone.type("content", "房态页打不开");
        screen = phone.tap("btn_ok") + phone.await(1000);
        assertTrue(screen, screen.contains("finish com.meituan.virtualdoctor.display.activity.VdFeedbackActivity")
                && !screen.contains("发送失败") && phone.topName().endsWith("MainActivity"));
        String feedback = StandInServer.state().vdFeedback(0);
        assertTrue(feedback, feedback != null && feedback.contains("\"feedbackInfo\":\"房态页打不开\"") && feedback.contains(".png"));

        screen = phone.tap("user_layout");
        assertTrue(screen, screen.contains("确定要退出登录?"));
        phone.tap("\"确定\"");
        screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("MHotelLoginActivity"));
    }
}
