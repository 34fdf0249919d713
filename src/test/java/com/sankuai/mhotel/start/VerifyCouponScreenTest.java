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
 * 验券：从 manager/verify 进来，两家店先选门店，输入南山店的券码查出券，点验证后到验证完成页；同一张券再输一次，提示已验证。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class VerifyCouponScreenTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.verify.VerifyManagerActivity",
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
    public void verifyACouponOfTheChosenHotel() {
        Phone phone = new Phone(new File("target/verify-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "verify", null);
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

        String screen = phone.open("imhotel://partner-portal.example/manager/verify");
        assertTrue(screen, phone.topName().endsWith("VerifyManagerActivity") && screen.contains("西湖宾馆（南山店）"));
        phone.tap("\"[授权]西湖宾馆（南山店）\"");
        assertTrue(phone.topName().endsWith("VerifyActivity"));

        screen = phone.type("code_edit", "310000000031");
        assertTrue(screen, screen.contains("标准大床房一晚"));
        phone.tap("verify_btn");
        screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("VerifyCompleteActivity"));

        // 验过的券再输一次：服务端答已验证，不再出验证按钮
        phone.back();
        screen = phone.type("code_edit", "310000000031");
        assertTrue(screen, phone.topName().endsWith("VerifyActivity") && screen.contains("已于"));

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "verify", null);
        phone.await(300);
    }
}
