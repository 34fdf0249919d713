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
 * 流量保障（imhotel://…/manager/liuliu）：没有门店加入时是加入引导；加入一家门店（设置商品后确认），回到首页列出这家；
 * 再申请退出（选门店、选原因、确认），首页又回到引导。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class LiuLiuJoinQuitTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.liuliu.activity.LiuLiuManagerActivity",
            "com.sankuai.mhotel.biz.liuliu.fragment.HomeItem",
            "com.sankuai.mhotel.biz.liuliu.fragment.SetGoodsJoinItem",
            "com.sankuai.mhotel.biz.liuliu.fragment.QuitReasonSubmitItem",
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
    public void joinOneStoreThenQuitIt() {
        Phone phone = new Phone(new File("target/liuliu-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");

        String screen = phone.open("imhotel://partner-portal.example/manager/liuliu");
        assertTrue(screen, screen.contains("liuliu_button_to_open"));
        screen = phone.tap("liuliu_button_to_open");
        assertTrue(screen, phone.topName().endsWith("LiuLiuJoinNowActivity"));
        // 两家都勾着：去掉第二家，只加入北山店
        phone.tap("\"西湖宾馆（南山店）\"");
        screen = phone.tap("liuliu_bottom_button");
        assertTrue(screen, phone.topName().endsWith("LiuLiuSetGoodsActivity"));
        assertTrue(screen, screen.contains("#poi_name \"西湖宾馆（北山店）\"") && !screen.contains("#poi_name \"西湖宾馆（南山店）\""));
        phone.tap("radio_btn_yes");
        screen = phone.tap("liuliu_bottom_button");
        screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("LiuLiuManagerActivity"));
        assertTrue(screen, screen.contains("已加入流量保障的门店（1家）") && screen.contains("西湖宾馆（北山店）"));

        screen = phone.tap("liuliu_home_quit");
        assertTrue(screen, phone.topName().endsWith("LiuLiuApplyForQuitActivity"));
        phone.tap("\"西湖宾馆（北山店）\"");
        screen = phone.tap("liuliu_bottom_button");
        assertTrue(screen, screen.contains("liuliu_reason_other"));
        phone.tap("\"费用太高\"");
        phone.tap("liuliu_bottom_button");
        screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("LiuLiuManagerActivity"));
        assertTrue(screen, screen.contains("liuliu_button_to_open"));
    }
}
