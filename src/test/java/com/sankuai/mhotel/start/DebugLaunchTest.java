package com.sankuai.mhotel.start;

import static org.junit.Assert.assertTrue;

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
 * 启动页的调试参数：带 signin、account、password 启动时，不经登录页就用这个账号登录，进到首页。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class DebugLaunchTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.welcome.WelcomeActivity",
            "com.sankuai.mhotel.biz.debug.DebugIntentHandler",
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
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
    public void signinExtraLogsIn() {
        Phone phone = new Phone(new File("target/debug-launch-test"));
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
        assertTrue(phone.topName().endsWith("MHotelLoginActivity"));

        String screen = phone.open("WelcomeActivity", "signin=true", "account=hotel_admin", "password=Hotel@2026")
                + phone.await(1500);
        assertTrue(screen, phone.topName().endsWith("MainActivity"));
        com.sankuai.mhotel.egg.service.usercenter.UserCenter2 user = com.sankuai.mhotel.egg.service.datamodule.DataModuleManager
                .getInstance().getByClass(com.sankuai.mhotel.egg.service.usercenter.UserCenter2.class);
        assertTrue(user.isLogin() && "hotel_admin".equals(user.getUser().getLogin()));

        // 同一进程里后面的测试从登录页开始
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
        phone.await(300);
    }
}
