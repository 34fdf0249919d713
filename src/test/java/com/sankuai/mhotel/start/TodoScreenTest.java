package com.sankuai.mhotel.start;

import static org.junit.Assert.assertFalse;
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
 * 待办页（代码里没有页面链到它，按名打开）：全部门店的待确认订单和差评；差评“标为已处理”后那一块收起；
 * 换成一家门店后只列它的待办。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class TodoScreenTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.todo.activity.TodoActivity",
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
    public void todoListsOrdersAndDealsBadComments() {
        Phone phone = new Phone(new File("target/todo-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "todo", null);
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

        phone.open("TodoActivity");
        String screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("TodoActivity"));
        // 两家门店一个商家：默认“全部门店”
        assertTrue(screen, screen.contains("全部门店") && screen.contains("待确认订单") && screen.contains("差评待处理"));

        phone.tap("\"标为已处理\"");
        screen = phone.await(1000);
        assertFalse(screen, screen.contains("差评待处理"));
        assertTrue(screen, screen.contains("待确认订单"));

        // 换成南山店：只列这家门店的待办
        phone.tap("rl_todo_poi_select");
        assertTrue(phone.topName().endsWith("SelectPoiListActivity"));
        phone.tap("\"[授权]西湖宾馆（南山店）\"");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("TodoActivity"));
        assertTrue(screen, screen.contains("待确认订单（1）") && screen.contains("赵敏") && !screen.contains("张伟"));
        phone.back();
        // 同一进程里后面的测试从登录页开始
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "todo", null);
        phone.await(300);
    }
}
