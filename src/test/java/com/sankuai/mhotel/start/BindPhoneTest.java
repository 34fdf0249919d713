package com.sankuai.mhotel.start;

import static org.junit.Assert.assertNull;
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
 * 绑定手机：登录后在绑定手机页给新手机号发验证码，填对验证码后绑定成功，页面关闭，验证码用掉。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class BindPhoneTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.login.MHotelLoginActivity",
            "com.meituan.epassport.manage.bindphone.EPassportBindPhoneActivity",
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
    public void smsCodeBindsTheNewPhone() {
        Phone phone = new Phone(new File("target/bind-phone-test"));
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
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");

        phone.open("com.meituan.epassport.manage.bindphone.EPassportBindPhoneActivity");
        phone.type("phoneEt", "13700000009");
        phone.tap("\"获取验证码\"");
        phone.await(500);
        String code = StandInServer.state().lastSmsCode("13700000009");
        assertTrue("no sms code was sent", code != null);
        phone.type("smsCodeEt", code);
        String screen = phone.tap("bindBut") + phone.await(1000);
        assertTrue(screen, !phone.topName().endsWith("EPassportBindPhoneActivity"));
        // 验证码用掉了
        assertNull(StandInServer.state().lastSmsCode("13700000009"));
    }
}
