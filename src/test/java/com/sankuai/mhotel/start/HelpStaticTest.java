package com.sankuai.mhotel.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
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
 * PDF 使用说明（egg.basic.HelpStaticActivity）：标题和文件地址来自链接参数；下载不到文件时显示“加载失败”，不留缓存。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class HelpStaticTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.egg.basic.HelpStaticActivity",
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
    public void helpShowsItsTitleAndTheFailureWhenThePdfIsMissing() {
        Phone phone = new Phone(new File("target/help-static-test"));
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

        // 服务端没有这份说明（404）
        String pdf = base + "/help/price-guide.pdf";
        phone.top().startActivity(new Intent()
                .setClassName(phone.app().getPackageName(), "com.sankuai.mhotel.egg.basic.HelpStaticActivity")
                .setData(Uri.parse("imhotel://app.example/help?title=" + Uri.encode("房价使用说明")
                        + "&url=" + Uri.encode(pdf))));
        String screen = phone.await(2000);
        assertTrue(phone.topName(), phone.topName().endsWith("HelpStaticActivity"));
        assertTrue(screen, screen.contains("房价使用说明") && screen.contains("加载失败，请稍后重试"));
        File help = new File(phone.top().getExternalCacheDir(), "help");
        String[] cached = help.list();
        assertFalse(help + " holds " + java.util.Arrays.toString(cached), cached != null && cached.length > 0);

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
        phone.await(300);
    }
}
