package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.meituan.epassport.base.EPassportSdkManager;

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
 * 风控验证：同一账号连续输错三次密码后，服务端要求先过验证（yoda）；验证通过后带着验证结果重新登录成功。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class LoginRiskVerifyTest {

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

    @Test
    public void afterThreeWrongPasswordsLoginPassesVerificationFirst() {
        Phone phone = new Phone(new File("target/login-risk-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        for (int i = 0; i < 3; i++) {
            phone.type("pfet_input_password", "wrong" + i);
            String screen = phone.tap("account_login_btn") + phone.await(1200);
            assertTrue(screen, phone.topName().endsWith("MHotelLoginActivity"));
        }
        phone.type("pfet_input_password", "Hotel@2026");
        String screen = phone.tap("account_login_btn") + phone.await(1500);
        assertTrue(screen, phone.topName().endsWith("MainActivity"));
        assertEquals("hotel_admin", EPassportSdkManager.getLogin());
    }
}
