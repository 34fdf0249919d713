package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.security.Permission;

/**
 * 大字版：页面经 MSI 发出 mhotel_change_font_size_and_restart（data=1），app 启动时挂在 MsiEventBridge 上的
 * ElderlyOrientedReceiver 记下选择（下次启动 attachBaseContext 读它放大字体），从启动页重开 app 并结束进程。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class ElderModeTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.egg.service.appswitcher.impl.LocalBroadcastSwitcher",
            "com.sankuai.mhotel.egg.service.elderlyoriented.ElderlyOrientedReceiver",
            StartRunner.SERVER,
    };

    private static String base;

    /** 进程结束时系统收走进程：这里把 System.exit 记下并拦住，测试所在的 JVM 继续跑 */
    static class ProcessEnd extends SecurityManager {
        volatile Integer status;

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("process ended: " + status);
        }

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }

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
    public void largeFontChoiceIsStoredAndTheAppRestarts() {
        Phone phone = new Phone(new File("target/elder-mode-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        assertFalse(SpUtils.getBoolean("storage_elderly_oriented", false));

        SecurityManager before = System.getSecurityManager();
        ProcessEnd end = new ProcessEnd();
        String screen;
        System.setSecurityManager(end);
        try {
            JsonObject param = new JsonObject();
            param.addProperty("data", "1");
            // 页面经 MSI 的事件中心发出
            com.meituan.msi.event.a_2.a().a("mhotel_change_font_size_and_restart", "", param);
            screen = phone.await(1000);
        } finally {
            System.setSecurityManager(before);
        }

        assertTrue(SpUtils.getBoolean("storage_elderly_oriented", false));
        assertTrue(screen, screen.contains("start com.sankuai.mhotel.biz.welcome.WelcomeActivity"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(Integer.valueOf(0), end.status);
    }
}
