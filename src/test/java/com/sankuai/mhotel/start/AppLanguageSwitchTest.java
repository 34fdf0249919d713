package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.rallavik.android.i18n.I18nCore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Locale;

/**
 * 切换语言：页面经 MSI 发出 mhotel_change_app_language（data 为语言），app 启动时挂上的 SwitchLangReceiver
 * 换掉 app 的语言；登录页随之从启动页重新打开。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class AppLanguageSwitchTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.egg.service.appswitcher.impl.LocalBroadcastSwitcher",
            "com.sankuai.mhotel.egg.service.changlang.SwitchLangReceiver",
            "com.sankuai.mhotel.biz.login.MHotelLoginActivity",
            StartRunner.SERVER,
    };

    private static String base;
    private Locale before;

    @BeforeClass
    public static void server() {
        for (String c : PATH) {
            Assume.assumeTrue("NOT IN THE BUILD: " + c, c == null || StartRunner.inBuild(c));
        }
        base = StartRunner.startServer();
    }

    @After
    public void endProcess() {
        // 同一进程里后面的测试用原来的语言
        if (before != null) {
            I18nCore.setLocaleConfig(I18nCore.createLocaleConfig(before.toLanguageTag()));
            Locale.setDefault(before);
        }
        Phone.restoreSystemInstrumentation();
    }

    @AfterClass
    public static void shutdown() {
        StartRunner.stopServer();
    }

    @Test
    public void languageEventSwitchesTheAppAndReopensLogin() {
        Phone phone = new Phone(new File("target/app-language-test"));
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
        Activity login = phone.top();
        before = I18nCore.getLocale();
        String target = "zh-HK".equals(before.toLanguageTag()) ? "en-US" : "zh-HK";

        JsonObject param = new JsonObject();
        param.addProperty("data", target);
        // 页面经 MSI 的事件中心发出
        com.meituan.msi.event.a_2.a().a("mhotel_change_app_language", "", param);
        String screen = phone.await(1000);

        assertEquals(target, I18nCore.getCurrentLanguage());
        assertEquals(target, Locale.getDefault().toLanguageTag());
        assertTrue(login.isFinishing() || login.isDestroyed());
        assertTrue(screen, screen.contains("start com.sankuai.mhotel.biz.welcome.WelcomeActivity"));
        assertTrue(phone.topName(), phone.topName().endsWith("MHotelLoginActivity"));
        assertNotSame(login, phone.top());
    }
}
