package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.facebook.react.ReactRootView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 旧版 RN 页面（egg.basic.BaseRNActivity）：取到管理页可操作的门店后，在 MRN 引擎上启动本地的模块包，
 * 页面的初始数据（sakContext）带账号和门店；RN 入口页（开发用）按所选模块打开 CustomRNActivity。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class OldRnHostTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.price.DealManagerActivity",
            "com.sankuai.mhotel.biz.mine.RnEntranceActivity",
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
    public void dealManagerStartsThePriceModuleWithTheAccountsHotels() throws IOException {
        Phone phone = login("target/old-rn-deal-test");
        // 房价模块的包已下载到本地
        bundle(phone, "Price");

        phone.open("com.sankuai.mhotel.biz.price.DealManagerActivity");
        phone.await(1500);
        assertTrue(phone.topName(), phone.topName().endsWith("DealManagerActivity"));
        ReactRootView root = rootView(phone.top().getWindow().getDecorView());
        assertNotNull("no React root view", root);
        assertEquals("entryPage", root.getJSModuleName());
        Bundle context = root.getAppProperties().getBundle("sakContext");
        assertEquals(10001d, context.getDouble("bizAcctId"), 0d);
        // 两家门店：最前面加一项“全部”
        assertEquals("全部", context.getBundle("hotelInfo").getString("poiName"));
        assertEquals(3, ((Object[]) context.getSerializable("allAuthPoiInfoArray")).length);
        logout(phone);
    }

    @Test
    public void rnEntranceOpensTheCommentModuleWithTheLoginInItsData() throws IOException {
        Phone phone = login("target/old-rn-entrance-test");
        bundle(phone, "Comment");

        String screen = phone.open("com.sankuai.mhotel.biz.mine.RnEntranceActivity") + phone.await(500);
        assertTrue(screen, screen.contains("RN入口") && screen.contains("Comment（comment）"));
        // 名称没填时跳转只提示，不打开
        phone.tap("jump_btn");
        assertTrue(phone.topName(), phone.topName().endsWith("RnEntranceActivity"));
        assertEquals("请输入名称后操作～", ShadowToast.getTextOfLatestToast());
        phone.tap("\"Comment（comment）\"");
        phone.await(1500);
        assertTrue(phone.topName(), phone.topName().endsWith("CustomRNActivity"));
        ReactRootView root = rootView(phone.top().getWindow().getDecorView());
        assertNotNull("no React root view", root);
        Bundle context = root.getAppProperties().getBundle("sakContext");
        // 模块数据 {"sakContext":{"user":{"login":...}}} 并进启动数据；不加“全部”，第一家门店在前
        assertEquals("hotel_admin", context.getBundle("user").getString("login"));
        assertEquals(30001L, context.getBundle("hotelInfo").getLong("poiId"));
        logout(phone);
    }

    @Test
    public void commentModuleWithoutItsBundleClosesWithANotice() {
        Phone phone = login("target/old-rn-comment-test");
        File comment = new File(com.sankuai.mhotel.egg.basic.ReactBundleLoader.getBundlePath(phone.app(), "Comment"));
        comment.delete();
        phone.app().getApplicationInfo().nativeLibraryDir = phone.app().getCacheDir().getAbsolutePath();

        phone.open("com.sankuai.mhotel.biz.comment.CommentManagerActivity");
        phone.await(1500);
        // 门店取到后才找模块包：没有包就提示并关掉，回到首页
        assertEquals("页面资源未下载，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.topName(), phone.topName().endsWith("MainActivity"));
        logout(phone);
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
        return phone;
    }

    private static void logout(Phone phone) {
        // 同一进程里后面的测试从登录页开始
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
        phone.await(300);
    }

    private static void bundle(Phone phone, String module) throws IOException {
        // 主机上没有 so 目录（Robolectric 不设），React Native 的 SoLoader 需要一个
        phone.app().getApplicationInfo().nativeLibraryDir = phone.app().getCacheDir().getAbsolutePath();
        File file = new File(com.sankuai.mhotel.egg.basic.ReactBundleLoader.getBundlePath(phone.app(), module));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("AppRegistry.registerComponent('entryPage');".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static ReactRootView rootView(View view) {
        if (view instanceof ReactRootView) {
            return (ReactRootView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ReactRootView found = rootView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
