package com.sankuai.mhotel.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.sankuai.mhotel.biz.order.activity.OrderDepartureDebitActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * 离店挂账：房间内消费选“有消费”，到“添加消费品”页搜出可乐勾上，确定后挂账页列出可乐和合计，确认挂账后页面关闭。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class OrderConsumeGoodsAddTest {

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
    public void pickedGoodsComeBackToTheDebit() {
        Phone phone = new Phone(new File("target/order-consume-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "order", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.await(1000);

        // 订单列表上已入住订单的“离店挂账”按钮打开的页面（限额 500 元）
        OrderDepartureDebitActivity.launch(phone.top(), 7000000104L, 30001L, 50000L, 7);
        String screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("OrderDepartureDebitActivity") && screen.contains("房间内消费：无消费"));
        phone.tap("departure_debit_consume_type");
        phone.tap("\"有消费\"");
        screen = phone.tap("ll_goods_add");
        assertTrue(screen, phone.topName().endsWith("OrderConsumeGoodsSearchActivity") && screen.contains("矿泉水"));

        screen = phone.type("et_input", "可");
        assertTrue(screen, screen.contains("可乐") && !screen.contains("矿泉水"));
        phone.tap("\"可乐  ¥6.00\"");
        screen = phone.tap("consume_goods_confirm");
        assertTrue(screen, phone.topName().endsWith("OrderDepartureDebitActivity"));
        assertTrue(screen, screen.contains("可乐") && screen.contains("合计：¥6"));
        assertFalse(screen, screen.contains("矿泉水"));

        // 确认挂账：服务端收下这笔挂账后挂账页关闭，回到打开它的页面
        screen = phone.tap("departure_debit_submit");
        phone.await(500);
        assertTrue(screen, phone.topName().endsWith("MainActivity"));
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "order", null);
        phone.await(300);
    }
}
