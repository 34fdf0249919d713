package com.sankuai.mhotel.start;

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
 * 竞对分析（manager/revenue/competition）的价格页：今天的列表列出同城竞对门店的商品和售价（自己的门店不在其中）。
 * 排名、流量、供给、流失各 Tab：顶部概览（现状、建议）与各自的数据，都按替身的门店、房态与同城酒店的数据算。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class CompetingPriceTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.competing.activity.CompetingActivity",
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
    public void competitorPricesAndEachTab() {
        Phone phone = new Phone(new File("target/competing-price-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "competing", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.await(1000);

        phone.open("imhotel://mhotel.hotel.example/manager/revenue/competition");
        String screen = phone.await(1500);
        assertTrue(screen, phone.topName().endsWith("CompetingActivity"));
        // 西湖宾馆（北山店）的同城竞对：南山店与湖畔客栈，价格为今天的售价（元）
        long today = System.currentTimeMillis();
        long south = (StandInServer.state().goodsPrice(60004, today) + 99) / 100;
        long lake = (StandInServer.state().goodsPrice(60005, today) + 99) / 100;
        assertTrue(screen, screen.contains("\"西湖宾馆（南山店）\"") && screen.contains("\"¥" + south + "\""));
        assertTrue(screen, screen.contains("\"湖畔客栈\"") && screen.contains("\"¥" + lake + "\""));
        assertTrue(screen, !screen.contains("\"西湖宾馆（北山店）\""));

        // 排名：北山店近 7 日消费 75，商圈 6 家里第 3、城市第 3；第一是南山路青年旅舍（120）
        screen = phone.tap("competing_tab_rank") + phone.await(1500);
        assertTrue(screen, screen.contains("\"近 7 日消费数 75，商圈第 3 名（共 6 家）\"")
                && screen.contains("\"距商圈第一（南山路青年旅舍）差 45 单，提升转化可提高排名\""));
        assertTrue(screen, screen.contains("\"第3名\"") && screen.contains("\"1. 南山路青年旅舍\"") && screen.contains("\"商圈第1 城市第1\""));

        // 流量：昨日访客为门店的 1280，浏览排行第一为南山路青年旅舍
        screen = phone.tap("competing_tab_flow") + phone.await(1500);
        assertTrue(screen, screen.contains("\"昨日访客 1280 人，同城竞对平均 1032 人\"") && screen.contains("\"1280\"")
                && screen.contains("\"1. 南山路青年旅舍\"") && screen.contains("\"1800.0\""));

        // 供给：今天本店与同城其他门店的可售间数
        screen = phone.tap("competing_tab_supply") + phone.await(1500);
        assertTrue(screen, screen.matches("(?s).*\"今日本店可售 \\d+ 间，同城其他门店 \\d+ 间\".*"));

        // 流失：8 间夜里 5 间夜去了北山路精品酒店
        screen = phone.tap("competing_tab_loss") + phone.await(1500);
        assertTrue(screen, screen.contains("\"近期流失 8 间夜，最多流向北山路精品酒店\"")
                && screen.contains("\"北山路精品酒店（西湖区）\"") && screen.contains("\"62.5%\""));
    }
}
