package com.sankuai.mhotel.start;

import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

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
 * 验券记录（验券页右上角）：列出本门店验过的券，带门店名和默认的日期区间；点团购筛选进选择项目页。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class CouponHistoryTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.verify.CouponHistoryActivity",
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
    public void historyListsVerifiedCoupons() {
        Phone phone = new Phone(new File("target/coupon-history-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "coupon", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");

        phone.open("imhotel://partner-portal.example/manager/verify");
        phone.tap("\"[授权]西湖宾馆（北山店）\"");
        String screen = phone.tap("toolbar_btn_first");
        assertTrue(screen, phone.topName().endsWith(".CouponHistoryActivity"));
        assertTrue(screen, screen.contains("#point_name \"西湖宾馆（北山店）\"") && screen.contains("高级大床房一晚（含双早）"));
        assertTrue(screen, String.valueOf(((TextView) phone.find("date_selector_text")).getText()).contains(" 至 "));
        screen = phone.tap("deal_selector_text");
        assertTrue(screen, phone.topName().endsWith(".SelectGroupListActivity") && screen.contains("\"全部团购\""));

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "coupon", null);
        phone.await(300);
    }
}
