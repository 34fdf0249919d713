package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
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
 * 扫码登录：登录后收到电脑端二维码的扫码链接，确认页点「确认登录」后电脑端以本账号登录；服务端不认的二维码不登录。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class ScanLoginTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.login.MHotelLoginActivity",
            "com.sankuai.mhotel.egg.service.epassport.ScanLoginBridgeActivity",
            "com.meituan.epassport.thirdparty.loginbyscan.EPassportScanConfirmLoginActivity",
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
    public void confirmOnThePhoneLogsInTheOtherDevice() {
        Phone phone = new Phone(new File("target/scan-login-test"));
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

        String pcUuid = StandInServer.state().newQrLogin();
        String screen = phone.open("com.sankuai.mhotel.egg.service.epassport.ScanLoginBridgeActivity",
                "uniqueId=web01", "uuid=" + pcUuid, "state=s1");
        assertTrue(screen, phone.topName().endsWith("EPassportScanConfirmLoginActivity"));
        screen = phone.tap("confirm_btn") + phone.await(1000);
        assertTrue(screen, !phone.topName().endsWith("EPassportScanConfirmLoginActivity"));
        assertEquals(Long.valueOf(10001), StandInServer.state().qrLoginAccount(pcUuid));

        // 服务端不认的二维码：确认页留着，不登录
        phone.open("com.sankuai.mhotel.egg.service.epassport.ScanLoginBridgeActivity",
                "uniqueId=web01", "uuid=expired", "state=s1");
        screen = phone.tap("confirm_btn") + phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("EPassportScanConfirmLoginActivity"));
        assertNull(StandInServer.state().qrLoginAccount("expired"));
    }
}
