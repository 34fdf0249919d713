package com.sankuai.mhotel.start;

import static org.junit.Assert.assertFalse;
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
 * 首页 Tab：登录后本地底栏的首页显示当前门店的经营数据和模块宫格；点门店名换一家门店，首页换成那家门店的数据。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class HomeTabTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.home.fragment.HomeFragment",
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
    public void homeShowsTheHotelAndSwitchesToAnother() {
        Phone phone = new Phone(new File("target/home-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        String screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("MainActivity"));
        // 加载提示收起后才看得到首页的区块
        assertTrue(screen, screen.contains("西湖宾馆（北山店）") && screen.contains("订单管理") && screen.contains("间夜"));
        // 门店资质齐全：没有资质弹窗
        assertFalse(screen, screen.contains("经营资质"));

        phone.tap("ll_poi");
        assertTrue(phone.topName().endsWith("SelectPoiListActivity"));
        screen = phone.tap("\"[授权]西湖宾馆（南山店）\"");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("MainActivity"));
        assertTrue(screen, screen.contains("西湖宾馆（南山店）"));
        assertFalse(screen, screen.contains("西湖宾馆（北山店）"));
        // 同一进程里后面的测试从登录页开始
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
        phone.await(300);
    }
}
