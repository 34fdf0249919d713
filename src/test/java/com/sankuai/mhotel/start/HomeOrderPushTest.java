package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CompoundButton;

import com.sankuai.mhotel.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 新订单推送：登录到首页后，客人在服务端下了一笔单，推送服务经长连接（shark push 命令字 mhotel_home_order）
 * 下发；app 启动时挂上的 HomeOrderPushHandler 收到它，把订单消息（mhotel:home_order）交给页面与进程内的接收方。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class HomeOrderPushTest {

    private static String base;

    @BeforeClass
    public static void server() {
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
    public void aGuestsNewOrderIsPushedToTheHomeScreen() throws Exception {
        Phone phone = new Phone(new File("target/home-order-push-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "order-push", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.await(1000);
        assertTrue(phone.topName(), phone.topName().endsWith("MainActivity"));

        // 首页上的订单页面在进程内听 mhotel:home_order
        final List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(phone.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getStringExtra("data"));
            }
        }, new IntentFilter("mhotel:home_order"));

        // 客人下单：服务端记下订单并推送
        Long orderId = StandInServer.state().bookOrder(60001, "刘洋", "13700002222");
        phone.await(500);

        assertEquals("booking", StandInServer.state().orderStatus(orderId));
        assertTrue(received.toString(), !received.isEmpty());
        JSONObject message = new JSONObject(received.get(received.size() - 1));
        assertEquals("newOrderTrigger", message.getString("type"));
        assertEquals(orderId.longValue(), message.getLong("orderId"));
        assertEquals(30001L, message.getLong("poiId"));
        assertTrue(phone.topName().endsWith("MainActivity"));

        // 同一进程里后面的测试从登录页开始
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "order-push", null);
        phone.await(300);
    }
}
