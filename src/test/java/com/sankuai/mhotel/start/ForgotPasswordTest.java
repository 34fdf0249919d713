package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.meituan.epassport.base.EPassportSdkManager;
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
 * 登录页「忘记密码」：输入账号，验证码发到账号绑定的手机，验证后设置新密码；之后新密码能登录，旧密码不能。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class ForgotPasswordTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.login.MHotelLoginActivity",
            "com.meituan.epassport.manage.forgot.view.EPassportFindPasswordActivity",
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
    public void resetPasswordBySmsThenLogInWithTheNewOne() {
        Phone phone = new Phone(new File("target/forgot-password-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
            phone.await(500);
        }
        phone.tap("login_help");
        String screen = phone.tap("pretty_forget_password");
        assertTrue(screen, phone.topName().endsWith("EPassportFindPasswordActivity"));

        phone.type("account_ict", "hotel_front");
        phone.tap("commit_btn");
        phone.await(500);
        phone.tap("send_verify_code_btn");
        phone.await(500);
        String code = StandInServer.state().lastSmsCode("13800000001");
        assertTrue("no sms code was sent", code != null);
        phone.type("sms_code_ict", code);
        phone.tap("commit_btn");
        phone.await(500);
        phone.type("new_password_ict", "Front@2027");
        screen = phone.tap("commit_btn") + phone.await(1000);
        assertTrue(screen, screen.contains("修改成功，请使用新密码重新登录"));
        screen = phone.tap("\"我知道了\"") + phone.await(500);
        assertTrue(screen, phone.topName().endsWith("MHotelLoginActivity"));

        phone.type("pfet_input_account", "hotel_front");
        phone.type("pfet_input_password", "Front@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.await(500);
        assertTrue(phone.topName().endsWith("MHotelLoginActivity"));

        phone.type("pfet_input_password", "Front@2027");
        screen = phone.tap("account_login_btn") + phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("MainActivity"));
        assertEquals("hotel_front", EPassportSdkManager.getLogin());
    }
}
