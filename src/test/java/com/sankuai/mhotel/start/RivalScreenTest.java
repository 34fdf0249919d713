package com.sankuai.mhotel.start;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
 * 附近同行：RivalManagerActivity（由 app 以显式 Intent 打开）先列出当前门店关注的酒店（替身 seed：北山店关注
 * 北山路精品酒店），点一家进入它的详情（imhotel://…/poi/detail）：店名、地址、团购；已关注，标题栏有“取消关注”。
 * 取消关注后返回，两个列表重新加载，关注的酒店里不再有它。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class RivalScreenTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.rival.RivalManagerActivity",
            "com.sankuai.mhotel.biz.rival.PoiDetailActivity",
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
    public void followedRivalOpensItsDetail() {
        Phone phone = login("target/rival-test");
        phone.app().startActivity(new Intent().setClassName(phone.app(), "com.sankuai.mhotel.biz.rival.RivalManagerActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        String screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("RivalManagerActivity") && screen.contains("西湖宾馆（北山店）")
                && screen.contains("关注的酒店(1)") && screen.contains("北山路精品酒店"));

        phone.tap("\"北山路精品酒店\"");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("PoiDetailActivity") && screen.contains("杭州市西湖区北山街 120 号")
                && screen.contains("大床房 钟点房 3 小时") && screen.contains("取消关注"));

        // 取消关注后返回，列表重新加载：关注的酒店里不再有它
        phone.tap("toolbar_btn_first");
        screen = phone.await(500);
        assertTrue(screen, phone.find("attent").isShown() && !phone.top().findViewById(com.sankuai.mhotel.R.id.toolbar_btn_first).isShown());
        phone.back();
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("RivalManagerActivity") && !screen.contains("关注的酒店(1)")
                && screen.contains("第3名"));

        phone.back();
        phone.await(300);
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "rival", null);
        phone.await(300);
    }

    /**
     * 推送来的详情链接参数不对（poiId 不是数字）：提示“推送链接格式错误”，不当作已关注的竞对（标题栏没有“取消关注”）。
     */
    @Test
    public void malformedDetailLinkIsRefused() {
        Phone phone = login("target/rival-test-link");
        String screen = phone.open("imhotel://partner-portal.example/poi/detail?poiId=abc&myPoiId=30001&attent=true");
        assertTrue(screen, phone.topName().endsWith("PoiDetailActivity") && screen.contains("推送链接格式错误")
                && !phone.top().findViewById(com.sankuai.mhotel.R.id.toolbar_btn_first).isShown());
        phone.back();
        phone.await(300);
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "rival", null);
        phone.await(300);
    }

    private static Phone login(String out) {
        Phone phone = new Phone(new File(out));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "rival", null);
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
        return phone;
    }
}
