package com.sankuai.mhotel.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.google.gson.JsonObject;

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
 * 首页浮层排队：湖畔客栈（seed 里有一次抽奖机会）进首页先弹资质弹窗，关掉后抽奖浮层接着弹出，点奖品抽一次；
 * MC 页发来获客币周报时首页弹出周报浮层。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class HomePopupLayersTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.home.activity.HomeLotteryFloatingLayer",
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
    public void lotteryWaitsForTheQualificationDialogThenWeeklyReportPops() {
        Phone phone = new Phone(new File("target/home-popup-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "popup", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "lakeside_inn");
        phone.type("pfet_input_password", "Lake@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        if (phone.topName().endsWith("MHotelLoginVerifyActivity")) {
            phone.tap("btn_confirm");
        }
        String screen = phone.await(1000);
        for (int i = 0; i < 5 && !screen.contains("请上传经营资质"); i++) {
            screen = phone.await(1000);
        }
        // 抽奖也已取到，但资质弹窗在前，抽奖浮层排在后面
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("MainActivity") && screen.contains("请上传经营资质"));

        phone.tap("\"取消\"");
        screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("HomeLotteryActivity"));
        // 浮层画得出：奖品图取到了（框里不是一片底色），关闭钮有底有字
        assertTrue(screen, phone.colours("picture") > 1 && phone.colours("close") > 1);
        screen = phone.tap("picture") + phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("HomeLotteryResultActivity"));
        assertTrue(screen, screen.contains("恭喜抽中好礼") && screen.contains("知道了"));
        // 抽中的奖品图画得出来；知道了回到首页
        assertTrue(screen, phone.colours("picture") > 1);
        phone.tap("\"知道了\"");
        assertTrue(phone.topName().endsWith("MainActivity"));

        // MC 页经 MSI 事件中心发来周报：上周第 4 名，本周第 6 名（共 30 家）
        JsonObject param = new JsonObject();
        param.addProperty("data", "{\"weekName\":\"12.07-12.13\",\"mCoinNum\":8,\"curRank\":6,\"lastRank\":4,\"circleNum\":30}");
        com.meituan.msi.event.a_2.a().a("mhotel_mcoin_weekly_report_data", "", param);
        screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("HomeMCoinActivity"));
        assertTrue(screen, screen.contains("+8") && screen.contains("同行排名第6/共30"));
        // 关闭按钮画得出来：底色上写着“关闭”
        assertTrue(screen, phone.colours("\"关闭\"") > 1);
        phone.tap("mh_dlg_close_btn");
        assertTrue(phone.topName().endsWith("MainActivity"));

        // 同一进程里后面的测试从登录页开始
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "popup", null);
        phone.await(300);
    }
}
