package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sankuai.mhotel.egg.service.appswitcher.impl.MetricsSwitcher;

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
 * 连续崩溃后 app 清掉数据并发出 com.sankuai.mhotel.restart：清单里登记的 RestartReceiver 两秒后弹出异常提示页
 * （ExceptionDialog），点「确定」回首页、崩溃计数归零。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class CrashRestartDialogTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.egg.service.crash.RestartReceiver",
            "com.sankuai.mhotel.egg.global.ExceptionDialog",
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
    public void restartBroadcastShowsTheExceptionDialog() {
        Phone phone = new Phone(new File("target/crash-restart-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        // 已记下的三次崩溃（MetricsSwitcher 的崩溃策略按它清数据、发重启广播）
        phone.app().getSharedPreferences("crash_reporter_record_count", 0).edit()
                .putInt("crash_reporter_java_count", 3).commit();

        phone.app().sendBroadcast(new Intent("com.sankuai.mhotel.restart").setPackage(phone.app().getPackageName()));
        String screen = phone.await(2500);
        assertTrue(phone.topName(), phone.topName().endsWith(".ExceptionDialog"));
        assertTrue(screen, screen.contains("#title \"出错了\"") && screen.contains("\"确定\""));

        screen = phone.tap("button");
        assertFalse(phone.topName(), phone.topName().endsWith("ExceptionDialog"));
        assertTrue(screen, screen.contains("start com.sankuai.mhotel.biz.home.activity.MainActivity"));
        assertEquals(0, MetricsSwitcher.getJavaExceptionCount(phone.app()));
    }
}
