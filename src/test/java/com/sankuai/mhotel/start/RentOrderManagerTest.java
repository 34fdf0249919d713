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
 * 公寓订单：打开 manager/rent，看到各分页（待签约带单数）和订单，签约一笔新订单后它变为已签约、待签约不再计数。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class RentOrderManagerTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.rent.activity.RentOrderManagerActivity",
            "com.sankuai.mhotel.biz.rent.fragment.OrderManagerTabItem",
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
    public void signNewOrder() {
        Phone phone = new Phone(new File("target/rent-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "rent", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.await(1000);

        phone.open("imhotel://partner-portal.example/manager/rent");
        String screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("RentOrderManagerActivity"));
        // 一笔新订单待签约、一笔已签约的有一期到期未付
        assertTrue(screen, screen.contains("公寓订单") && screen.contains("待签约(1)") && screen.contains("待交租(1)"));
        assertTrue(screen, screen.contains("新订单") && screen.contains("已签约") && screen.contains("1 号楼-1 单元-302"));

        // 新订单的“签约”：确认后订单变为已签约，待签约不再计数
        screen = phone.tap("\"签约\"");
        assertTrue(screen, screen.contains("确认确认该订单？"));
        phone.tap("\"确认\"");
        screen = phone.await(2000);
        assertTrue(screen, screen.contains("\"待签约\"") && !screen.contains("待签约(1)"));
        screen = phone.tap("\"待签约\"");
        screen = phone.await(1000);
        assertTrue(screen, !screen.contains("新订单") && screen.contains("暂无订单"));

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "rent", null);
        phone.await(300);
    }
}
