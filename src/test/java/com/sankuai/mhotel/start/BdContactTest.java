package com.sankuai.mhotel.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.CompoundButton;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * 我的-联系业务经理：列出本商家的业务经理（别的商家的不列），点一位（已允许打电话）交给系统拨号。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class BdContactTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.mine.MineFragment",
            "com.sankuai.mhotel.biz.mine.bd.BdListFragment",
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
    public void ownBdListedAndCalled() {
        Phone phone = new Phone(new File("target/bd-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "bd", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.tap("main_tab_mine");

        phone.tap("contact_bd_text");
        String screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("BdListActivity"));
        assertTrue(screen, screen.contains("\"业务经理 王磊\"") && screen.contains("\"13600000001\""));
        assertFalse(screen, screen.contains("陈晨"));

        Shadows.shadowOf(phone.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen = phone.tap("\"业务经理 王磊\"");
        // 电话由系统的拨号程序接（号码在记录里被系统遮住）
        assertTrue(screen, screen.contains("left the app") && screen.contains("act=android.intent.action.CALL dat=tel:"));

        phone.back();
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "bd", null);
        phone.await(300);
    }
}
