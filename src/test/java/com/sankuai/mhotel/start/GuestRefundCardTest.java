package com.sankuai.mhotel.start;

import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import android.support.v7.widget.RecyclerView;

import com.dianping.communication.ui.BellChatActivity;
import com.sankuai.mhotel.standin.ImRoutes;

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
 * 与顾客聊天里的超时退款协商卡片：商家点"同意退款"，app 把决定报给服务端（app/v1/timeoutRefund/process），
 * 提示操作成功；同一协商再点一次，服务端答已处理，提示操作失败。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class GuestRefundCardTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.dianping.communication.ui.BellChatActivity",
            "com.dianping.communication.plugins.hotelNegotiation.HotelOrderNegotiationViewHolder",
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
    public void agreeingToARefundOnTheCardIsReportedOnce() {
        Phone phone = new Phone(new File("target/guest-refund-card-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "im", null);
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

        // 顾客一端发来的协商卡片（订单 7000000101 是西湖宾馆的）
        ImRoutes.guestSends("30001", "80001", 228, "{\"bizContext\":{\"orderId\":\"7000000101\",\"taskId\":\"rt1\"},"
                + "\"contentBlocks\":[{\"data\":{\"titleText\":\"超时退款协商\",\"options\":["
                + "{\"optionId\":\"agree_refund\",\"label\":\"同意退款\",\"clickable\":true},"
                + "{\"optionId\":\"reject_refund\",\"label\":\"拒绝退款\",\"clickable\":true}]}}]}");
        phone.open("imhotel://mhotel.example/parrot/chatdetaillist?userId=80001&shopId=30001&userName=张先生&chatType=0");
        String screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("BellChatActivity") && screen.contains("超时退款协商"));

        screen = phone.tap("\"同意退款\"") + phone.await(500);
        assertTrue(screen, screen.contains("toast: 操作成功"));

        screen = phone.tap("\"同意退款\"") + phone.await(500);
        assertTrue(screen, screen.contains("toast: 操作失败: 该协商已处理"));

        phone.back();
        phone.await(300);
        // 同一进程里后面的测试从登录页开始
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "im", null);
        phone.await(300);
    }

    // 往上翻到有订单的卡片再翻回来：列表复用了它的视图，没有订单的卡片不该带着前一张卡片的点击去开那张订单
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCardWithoutAnOrderDoesNotOpenTheOrderOfARecycledCard() {
        Phone phone = new Phone(new File("target/guest-refund-card-test-reuse"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "im", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.await(1000);

        ImRoutes.guestSends("30001", "80003", 228, "{\"bizContext\":{\"orderId\":\"7000000101\",\"taskId\":\"rt3\"},"
                + "\"contentBlocks\":[{\"data\":{\"titleText\":\"超时退款协商\",\"header\":{\"rows\":[{\"text\":\"西湖宾馆 大床房\"}]}}}]}");
        for (int i = 1; i <= 12; i++) {
            ImRoutes.guestSays("30001", "80003", "第" + i + "个问题");
        }
        ImRoutes.guestSends("30001", "80003", 228, "{\"bizContext\":{\"taskId\":\"rt4\"},"
                + "\"contentBlocks\":[{\"data\":{\"titleText\":\"入住须知\",\"header\":{\"rows\":[{\"text\":\"请携带身份证\"}]}}}]}");
        phone.open("imhotel://mhotel.example/parrot/chatdetaillist?userId=80003&shopId=30001&userName=赵先生&chatType=0");
        String screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("BellChatActivity") && screen.contains("请携带身份证"));

        // 手指往上翻到最早的消息，再翻回最新
        RecyclerView list = ((BellChatActivity) phone.top()).messageList.getRecyclerView();
        for (int i = 0; i < 100 && list.canScrollVertically(-1); i++) {
            list.scrollBy(0, -200);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        screen = phone.await(300);
        assertTrue(screen, screen.contains("西湖宾馆 大床房"));
        for (int i = 0; i < 100 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 200);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        screen = phone.await(300);
        assertTrue(screen, screen.contains("请携带身份证") && !screen.contains("西湖宾馆 大床房"));

        screen = phone.tap("\"请携带身份证\"");
        assertTrue(screen, phone.topName().endsWith("BellChatActivity") && !screen.contains("7000000101"));

        phone.back();
        phone.await(300);
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "im", null);
        phone.await(300);
    }
}
