package com.sankuai.mhotel.start;

import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.ImageView;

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
 * 首页的广告（种子里投给店长账号 hotel_manager 的广告）：登录后首页弹出浮层广告，点图片到它的链接（房价管理）；
 * 首页“查看经营数据”打开收益管理。应用退到后台被系统收回后，从链接再开首页：当天不再弹首页广告，
 * 弹出消息通知提醒（账号的实验组 show_push_config），去开启到消息与铃声设置；再从图标启动：登录时缓存下的
 * 启动广告先出来，点它回到首页并打开广告的链接（促销）。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// instrumentedPackages names no class: it only gives this test a sandbox (a "process") of its own. The
// test carries the home page's stored experiment group from one start to the next, and work still
// running for another test class of the same sandbox (CI: the push reminder missing, twice in many
// full runs, never alone) could reach that store.
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class,
        instrumentedPackages = "com.sankuai.mhotel.start.homeadvert")
public class HomeAdvertTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.home.activity.HomeAdvertActivity",
            "com.sankuai.mhotel.biz.revenue.activity.RevenueManagerActivity",
            "com.sankuai.mhotel.biz.welcome.ChannelPromotionActivity",
            "com.sankuai.mhotel.biz.mine.PushSettingsActivity",
            "com.sankuai.mhotel.biz.promotion.PromotionManagerActivity",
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
        // 进程结束，“本次启动先进了推广页”的标记随它去掉
        com.sankuai.mhotel.biz.welcome.WelcomeLaunchState.channelPromotion = false;
        Phone.restoreSystemInstrumentation();
    }

    @AfterClass
    public static void shutdown() {
        StartRunner.stopServer();
    }

    @Test
    public void homeAdvertAndBusinessData() {
        Phone phone = new Phone(new File("target/home-advert-test"));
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
        phone.type("pfet_input_account", "hotel_manager");
        phone.type("pfet_input_password", "Manager@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        String screen = phone.await(1500);

        // 首页广告（浮层）：点图片打开广告的链接（房价管理），广告页关掉
        assertTrue(screen, phone.topName().endsWith("HomeAdvertActivity"));
        // 看得见：关闭（圆底上的字）与替身给的广告图（圆角裁过，角上透出底色；没取到图时是一色的占位图）
        assertTrue(screen, phone.colours("advert_close_v2") > 1 && phone.colours("advert_pic") > 1);
        screen = phone.tap("advert_pic");
        assertTrue(screen, phone.topName().endsWith("PriceManagerActivity"));
        // 返回键回到首页（房价页的第一下返回可能先退掉页内的一层）
        for (int i = 0; i < 3 && !phone.topName().endsWith("MainActivity"); i++) {
            phone.back();
        }
        assertTrue(phone.topName(), phone.topName().endsWith("MainActivity"));

        // 查看经营数据：门店的经营数据链接是收益管理
        screen = phone.tap("\"查看经营数据\"") + phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("RevenueManagerActivity"));
        phone.back();

        // 退到后台，系统收回应用（页面随进程结束）；再从链接（如通知）打开首页：首页重新创建
        endInBackground(phone);
        phone.open("imhotel://partner-portal.example/home");
        screen = phone.await(1500);
        // 首页广告今天点过，不再弹；上次首页取到的实验组打开了消息通知提醒（忙的机器上提醒来得晚，多等一会）
        if (!screen.contains("\"开启消息通知\"")) {
            screen = phone.await(3000);
        }
        assertTrue(screen, phone.topName().endsWith("MainActivity"));
        assertTrue(screen, screen.contains("\"开启消息通知\""));
        screen = phone.tap("\"去开启\"");
        assertTrue(screen, phone.topName().endsWith("PushSettingsActivity"));
        phone.back();
        assertTrue(phone.topName(), phone.topName().endsWith("MainActivity"));

        // 再从图标启动：登录时缓存的启动广告（图片存在本机）先出来，点它回到首页并打开它的链接
        endInBackground(phone);
        screen = phone.launch();
        assertTrue(screen, screen.contains("start com.sankuai.mhotel.biz.welcome.ChannelPromotionActivity"));
        assertTrue(screen, phone.topName().endsWith("ChannelPromotionActivity"));
        assertTrue(((ImageView) phone.find("bg_iv")).getDrawable() != null);
        assertTrue(screen, screen.contains("#jump_btn \"跳过\""));
        screen = phone.tap("root");
        assertTrue(screen, screen.contains("stack: MainActivity "));
        assertTrue(screen, phone.topName().endsWith("PromotionManagerActivity"));

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
        phone.await(300);
    }

    /** 首页上按返回键退到后台，系统收回应用：页面都结束，本机存的数据留着 */
    private static void endInBackground(Phone phone) {
        phone.back();
        while (phone.top() != null) {
            phone.top().finish();
            phone.await(300);
        }
    }
}
