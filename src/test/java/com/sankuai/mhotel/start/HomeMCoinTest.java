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
 * 获客币弹窗：链接带来的新获客币（数量、预计营业额），以及周报浮层（收入、同行排名与进退）。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class HomeMCoinTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.mcoin.HomeMCoinActivity",
            "com.sankuai.mhotel.biz.mcoin.McoinJsonFloatingLayer",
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
    public void newCoinsThenWeeklyReport() throws Exception {
        Phone phone = new Phone(new File("target/mcoin-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "mcoin", null);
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

        String screen = phone.open("imhotel://partner-portal.example/mcoin/dialog?type=0&mcoinNum=30&estimateRevenue=120");
        assertTrue(screen, phone.topName().endsWith("HomeMCoinActivity"));
        assertTrue(screen, screen.contains("悄悄塞你30个获客币") && screen.contains("+ 30") && screen.contains("120 元"));
        // 关闭按钮画得出来：底色上写着“关闭”
        assertTrue(screen, phone.colours("\"关闭\"") > 1);
        phone.tap("mh_mcoin_dlg_container");
        assertTrue(phone.topName().endsWith("MainActivity"));

        // 周报：上周第 5 名，本周第 3 名（共 20 家）
        new com.sankuai.mhotel.biz.mcoin.McoinJsonFloatingLayer(phone.top(), true, 1)
                .showJson("{\"weekName\":\"12.07-12.13\",\"mCoinNum\":12,\"curRank\":3,\"lastRank\":5,\"circleNum\":20}");
        screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("HomeMCoinActivity"));
        assertTrue(screen, screen.contains("赚取获客币") && screen.contains("+12") && screen.contains("同行排名第3/共20") && screen.contains("进步2名"));
        phone.tap("mh_dlg_close_btn");

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "mcoin", null);
        phone.await(300);
    }
}
