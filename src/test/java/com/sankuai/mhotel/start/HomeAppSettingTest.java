package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.home.view.HomeAppSettingCellView;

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
 * 应用设置：首页宫格默认有“验券”；在设置里移除，重新读回的列表里它的按钮变成“添加”；再添加，又回到“移除”。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1024dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class HomeAppSettingTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.home.activity.HomeAppSettingActivity",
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
    public void removeVerifyModuleFromHomeAndAddBack() {
        Phone phone = new Phone(new File("target/appsetting-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "appsetting", null);
            phone.await(500);
        }
        String screen = login(phone);
        assertTrue(screen, screen.contains("\"验券\""));

        screen = phone.open("HomeAppSettingActivity");
        assertTrue(screen, screen.contains("验券") && screen.contains("移除"));
        assertEquals("移除", button(phone, "验券").getText().toString());
        phone.top().runOnUiThread(() -> button(phone, "验券").performClick());
        phone.await(1000);
        assertEquals("添加", button(phone, "验券").getText().toString());

        // 再添加：按钮回到“移除”
        phone.top().runOnUiThread(() -> button(phone, "验券").performClick());
        phone.await(1000);
        assertEquals("移除", button(phone, "验券").getText().toString());
        phone.back();

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "appsetting", null);
        phone.await(300);
    }

    private static String login(Phone phone) {
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        String screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("MainActivity"));
        return screen;
    }

    /** 设置页里标题为 title 的那一行的添加/移除按钮 */
    private static TextView button(Phone phone, String title) {
        View v = phone.find("\"" + title + "\"");
        while (v != null && !(v instanceof HomeAppSettingCellView)) {
            v = (View) v.getParent();
        }
        return (TextView) v.findViewById(R.id.appsetting_cell_button);
    }
}
