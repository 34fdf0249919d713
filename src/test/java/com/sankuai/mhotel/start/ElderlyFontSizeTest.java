package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.sphelper.SpUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * 字号广播 mhotel_change_elderly_font_size（清单里登记的 ElderlyFontSizeReceiver）：缩放大于 1 打开大字，
 * 之后打开的页面按 1.5 倍字号显示，选择也记下给下次启动。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class ElderlyFontSizeTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.egg.service.elderlyoriented.ElderlyFontSizeReceiver",
            "com.sankuai.mhotel.biz.mine.AccountCancellationActivity",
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
        // 同一进程里后面的测试仍用普通字体
        SpUtils.putBoolean("storage_elderly_oriented", false);
        AppInfo2.setReady(false);
        Phone.restoreSystemInstrumentation();
    }

    @AfterClass
    public static void shutdown() {
        StartRunner.stopServer();
    }

    @Test
    public void scaleAboveOneTurnsTheLargeFontOnForNextScreens() {
        Phone phone = new Phone(new File("target/elderly-font-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        assertEquals(1.0f, phone.top().getResources().getConfiguration().fontScale, 0.001f);

        phone.app().sendBroadcast(new Intent("mhotel_change_elderly_font_size")
                .setPackage(phone.app().getPackageName()).putExtra("data", "1.15"));
        phone.await(300);
        assertTrue(SpUtils.getBoolean("storage_elderly_oriented", false));

        phone.open("com.sankuai.mhotel.biz.mine.AccountCancellationActivity");
        assertEquals(1.5f, phone.top().getResources().getConfiguration().fontScale, 0.001f);
    }
}
