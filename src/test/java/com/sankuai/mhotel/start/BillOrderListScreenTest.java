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
 * 押金收款（imhotel://…/manager/bill）：已开通收款的商家进来是收款首页；右上角进收款记录，列出本门店的收款单
 * （类型、手机号、押金）。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class BillOrderListScreenTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.bill.BillManagerActivity",
            "com.sankuai.mhotel.biz.bill.BillHomeFragment",
            "com.sankuai.mhotel.biz.bill.BillOrderMainActivity",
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
    public void openedPartnerSeesItsBillOrders() {
        Phone phone = new Phone(new File("target/bill-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        phone.type("pfet_input_account", "lakeside_inn");
        phone.type("pfet_input_password", "Lake@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");

        phone.open("imhotel://partner-portal.example/manager/bill");
        String screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("BillManagerActivity"));
        screen = phone.tap("toolbar_btn_first");
        screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("BillOrderMainActivity"));
        assertTrue(screen, screen.contains("房费+押金") && screen.contains("13700009999"));
    }
}
