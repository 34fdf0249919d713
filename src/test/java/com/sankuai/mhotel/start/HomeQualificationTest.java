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
 * 首页资质弹窗：账号下的门店没上传经营资质时，进首页弹出“请上传经营资质”；点“立即上传”关掉弹窗、去资质页（排在后面的抽奖浮层随后弹出）。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class HomeQualificationTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.home.view.QualificationDialog",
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
    public void unqualifiedHotelAsksForUpload() {
        Phone phone = new Phone(new File("target/home-qualification-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "qualification", null);
            phone.await(500);
        }
        // lakeside_inn 的湖畔客栈没上传资质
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
        // 首页资质接口的回答在另一线程回来，机器忙时多等几次
        for (int i = 0; i < 5 && !screen.contains("请上传经营资质"); i++) {
            screen = phone.await(1000);
        }
        assertTrue(screen, phone.topName().endsWith("MainActivity"));
        assertTrue(screen, screen.contains("请上传经营资质") && screen.contains("门店尚未上传经营资质"));

        // 资质页是 MRN 页（imhotel://<host>/mrn?mrn_entry=mhotel-qualification），由 MRN 标准容器打开
        screen = phone.tap("\"立即上传\"") + phone.await(1000);
        // 湖畔客栈还有一次抽奖机会（seed）：排在资质弹窗后面的抽奖浮层随后弹出，资质页在它下面
        assertTrue(screen, screen.contains("MRNStandardActivity HomeLotteryActivity"));
        assertFalse(screen, screen.contains("请上传经营资质"));
        // 同一进程里后面的测试从登录页开始
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "qualification", null);
        phone.await(300);
    }
}
