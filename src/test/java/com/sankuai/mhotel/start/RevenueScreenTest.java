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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收益管理（imhotel://…/manager/revenue）：首页区块（收益综合、收益策略、活动事件、竞对动态）按门店算出；
 * 首次进入的引导看完后，从“收益综合”打开付费的经营诊断，替身不开通，只见未开通的说明；竞对动态的一行打开竞对分析。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class RevenueScreenTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.revenue.activity.RevenueManagerActivity",
            "com.sankuai.mhotel.biz.doctor.activity.DoctorActivity",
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
    public void revenueHomeShowsItsBlocks() {
        Phone phone = new Phone(new File("target/revenue-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "revenue", null);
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

        phone.open("imhotel://partner-portal.example/manager/revenue");
        String screen = phone.await(800);
        assertTrue(screen, phone.topName().endsWith("RevenueManagerActivity"));
        assertTrue(screen, screen.contains("收益综合") && screen.contains("经营诊断") && screen.contains("收益策略")
                && screen.contains("竞对动态") && screen.contains("暂无推荐"));
        // 首次进入的引导：收益策略两步，然后是调价 Tab
        if (screen.contains("收益策略：")) {
            phone.tap("\"收益策略：根据门店经营情况给出的调价与经营建议\"");
            phone.tap("\"点击查看策略详情，点任意处继续\"");
            screen = phone.tap("iv_known_guide_price");
        }
        assertTrue(screen, !screen.contains("我知道了"));

        phone.tap("\"经营诊断\"");
        screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("DoctorActivity") && screen.contains("当前门店尚未开通"));
        phone.tap("\"知道了\"");
        screen = phone.await(300);
        assertTrue(phone.topName(), phone.topName().endsWith("RevenueManagerActivity"));

        // 竞对动态的一行：服务端给的链接（imhotel://partner-portal.example/manager/revenue/competition）不论主机都打开竞对分析
        // 竞对动态在列表的下方：近期节日多时在屏幕之外，人先把列表往上滑
        phone.top().findViewById(android.R.id.list).scrollBy(0, 600);
        screen = phone.await(300);
        Matcher line = Pattern.compile("\"([^\"]* 今日最低价 \\d+ 元  \\d{4}-\\d{2}-\\d{2})\"").matcher(screen);
        assertTrue(screen, line.find());
        phone.tap("\"" + line.group(1) + "\"");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("CompetingActivity"));
        phone.back();

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "revenue", null);
        phone.await(300);
    }
}
