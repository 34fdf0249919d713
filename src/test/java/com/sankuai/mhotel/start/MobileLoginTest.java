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
 * 登录页「验证码登录」：手机号只有一个账号时直接登录；绑定了两个账号时先选账号，以选中的账号登录。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class MobileLoginTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.login.MHotelLoginActivity",
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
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

    private Phone loginPageWithCode(String mobile) {
        Phone phone = new Phone(new File("target/mobile-login-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
            phone.await(500);
        }
        phone.tap("\"验证码登录\"");
        phone.type("ep_input_mobile", mobile);
        phone.tap("\"获取验证码\"");
        phone.await(500);
        String code = StandInServer.state().lastSmsCode(mobile);
        assertTrue("no sms code was sent to " + mobile, code != null);
        phone.type("ep_input_smscode", code);
        if (!((CompoundButton) phone.find("protocol_confirm_button_mobile")).isChecked()) {
            phone.tap("protocol_confirm_button_mobile");
        }
        return phone;
    }

    @Test
    public void smsCodeLogsInTheOnlyAccountOfThePhone() {
        Phone phone = loginPageWithCode("13900000002");
        String screen = phone.tap("mobile_login_btn") + phone.await(1000);
        if (phone.topName().endsWith("MHotelLoginVerifyActivity")) {
            // 该账号要求确认继续登录（服务端 login/check 的 type；同一进程里已确认过时不再问）
            assertTrue(screen, screen.contains("\"lakeside_inn\""));
            screen = phone.tap("btn_confirm") + phone.await(1000);
        }
        assertTrue(screen, phone.topName().endsWith("MainActivity"));
        assertEquals("lakeside_inn", EPassportSdkManager.getLogin());
    }

    @Test
    public void phoneWithTwoAccountsLogsInTheChosenOne() {
        Phone phone = loginPageWithCode("13800000001");
        String screen = phone.tap("mobile_login_btn") + phone.await(500);
        assertTrue(screen, screen.contains("hotel_admin") && screen.contains("hotel_front"));
        screen = phone.tap("\"hotel_front\"") + phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("MainActivity"));
        assertEquals("hotel_front", EPassportSdkManager.getLogin());
    }
}
