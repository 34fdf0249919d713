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
 * 首页账号弹窗：没绑手机号的账号进首页弹“确认登录手机号”（立即绑定 → 账号页），
 * 有待确认的账号升级时弹升级窗（同意升级 → 回报服务端，之后不再弹）。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class AccountPopupTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.home.view.LoginPhoneDialog",
            "com.sankuai.mhotel.biz.home.view.AccountUpdateDialog",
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
    public void accountWithoutPhoneIsAskedToBindOne() {
        Phone phone = new Phone(new File("target/account-popup-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        // hotel_sales 没绑手机号，且有一个待确认的双端联动升级
        String screen = login(phone, "同意升级");
        assertTrue(screen, phone.topName().endsWith("MainActivity"));
        assertTrue(screen, screen.contains("账号升级") && screen.contains("暂不升级"));

        // 同意升级：回报服务端（失败时 app 提示“商户接受双端联动失败”）
        screen = phone.tap("\"同意升级\"");
        assertFalse(screen, screen.contains("暂不升级") || screen.contains("双端联动失败"));

        // 绑定手机号的弹窗：只有“立即绑定”，点了去账号页（MRN 的 mhotel-account）
        for (int i = 0; i < 3 && !screen.contains("您的账号尚未绑定手机号"); i++) {
            screen = phone.await(1000);
        }
        assertTrue(screen, screen.contains("确认登录手机号") && screen.contains("您的账号尚未绑定手机号"));
        screen = phone.tap("\"立即绑定\"");
        assertTrue(screen, phone.topName().endsWith(".MRNStandardActivity"));
        String link = String.valueOf(phone.top().getIntent().getData());
        assertTrue(link, link.contains("mrn_entry=mhotel-account") && link.contains("fromPopup=1"));
        phone.back();

        // 再登录：升级已回报，不再弹；手机号仍没绑，还弹绑定
        screen = login(phone, "确认登录手机号");
        assertTrue(screen, screen.contains("您的账号尚未绑定手机号"));
        assertFalse(screen, screen.contains("账号升级"));
        // 同一进程里后面的测试从登录页开始
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "account", null);
        phone.await(300);
    }

    /** 从登录页（先退出前面留下的登录）以 hotel_sales 登录，等到首页出现 expected */
    private static String login(Phone phone, String expected) {
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 前面留下的登录，经 app 自己的退出回到登录页（登录后回首页）
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_sales");
        phone.type("pfet_input_password", "Sales@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        String screen = phone.await(1000);
        // 弹窗的请求在另一线程回来，机器忙时多等几次
        for (int i = 0; i < 5 && !screen.contains(expected); i++) {
            screen = phone.await(1000);
        }
        return screen;
    }
}
