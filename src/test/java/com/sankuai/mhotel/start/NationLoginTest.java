package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import com.meituan.epassport.base.EPassportSdkManager;
import com.sankuai.mhotel.egg.global.LanguageUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * 国家网证登录（中文环境的登录页才有入口）：网证未绑账号时先用账号密码登录并绑定，之后点网证入口直接登录。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class NationLoginTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.login.MHotelLoginActivity",
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.meituan.epassport.thirdparty.loginbynationauth.EPassportNationLoginPresenter",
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
        // 保存的语言在进程内存里，中途失败也不留给后面的测试
        LanguageUtils.clearLanguage(RuntimeEnvironment.getApplication());
        Phone.restoreSystemInstrumentation();
    }

    @AfterClass
    public static void shutdown() {
        StartRunner.stopServer();
    }

    @Test
    public void unboundCertificateBindsAtAccountLoginThenLogsIn() {
        Phone phone = new Phone(new File("target/nation-login-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
            phone.await(500);
        }
        openChineseLoginScreen(phone);
        assertEquals(View.VISIBLE, phone.find("login_renzheng_layout").getVisibility());

        // 网证还没绑账号：服务端给票据，入口收起、提示出来，账号密码登录时一并绑定
        String screen = phone.tap("login_renzheng_layout") + phone.await(1500);
        assertTrue(screen, phone.topName().endsWith("MHotelLoginActivity"));
        assertEquals(screen, View.VISIBLE, phone.find("login_tips_layout").getVisibility());
        screen = login(phone);
        assertTrue(screen, phone.topName().endsWith("MainActivity"));

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
        phone.await(500);
        openChineseLoginScreen(phone);
        screen = phone.tap("login_renzheng_layout") + phone.await(1500);
        assertTrue(screen, phone.topName().endsWith("MainActivity"));
        assertEquals("hotel_admin", EPassportSdkManager.getLogin());

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
        phone.await(300);
    }

    /** 界面语言为简体中文时的登录页（退出登录会清掉保存的语言） */
    private static void openChineseLoginScreen(Phone phone) {
        LanguageUtils.saveLanguage(phone.top(), "zh-CN");
        phone.open("com.sankuai.mhotel.biz.login.MHotelLoginActivity", "extra_path=home");
    }

    private static String login(Phone phone) {
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        return phone.tap("account_login_btn") + phone.await(1500);
    }
}
