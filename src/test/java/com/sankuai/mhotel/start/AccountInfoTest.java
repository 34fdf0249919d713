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
 * 账号管理：账号绑定页按服务端的绑定信息显示“去绑定”；绑定国家网证（网证认证通过）后为“已绑定”，解绑（两次确认）后回到
 * “去绑定”；退出登录确认后回到登录页。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class AccountInfoTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.mine.AccountInfoActivity",
            "com.sankuai.mhotel.biz.mine.AccountBindInfoActivity",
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
    public void accountManagementShowsBindingAndLogsOut() {
        Phone phone = new Phone(new File("target/account-info-test"));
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
        phone.await(1000);
        assertTrue(phone.topName().endsWith("MainActivity"));

        // 代码里没有打开账号管理页的入口，按名字打开
        String screen = phone.open("AccountInfoActivity");
        assertTrue(screen, screen.contains("账号绑定") && screen.contains("退出登录"));
        screen = phone.tap("account_bind_info") + phone.await(500);
        assertTrue(screen, phone.topName().endsWith("AccountBindInfoActivity") && screen.contains("去绑定"));
        screen = phone.tap("account_national_authentication") + phone.await(1500);
        assertTrue(screen, phone.topName().endsWith("AccountBindInfoActivity") && screen.contains("\"已绑定\""));
        screen = phone.tap("account_national_authentication");
        assertTrue(screen, screen.contains("已绑定国家网络身份认证"));
        screen = phone.tap("\"解绑\"");
        assertTrue(screen, screen.contains("确定要解除绑定？"));
        screen = phone.tap("\"确认解绑\"") + phone.await(1000);
        assertTrue(screen, screen.contains("解绑成功") && screen.contains("\"去绑定\""));
        phone.back();

        screen = phone.tap("account_exit");
        assertTrue(screen, screen.contains("确定退出登录吗?"));
        phone.tap("\"退出\"");
        phone.await(500);
        assertTrue(phone.topName(), phone.topName().endsWith("MHotelLoginActivity"));
    }
}
