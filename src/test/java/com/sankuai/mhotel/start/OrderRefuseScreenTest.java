package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.order.model.OrderService;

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
 * 拒单：订单管理（manager/order）里李娜的待确认订单点“拒单”，确认“拒绝”，服务端该订单变为已拒绝（refuse_first）。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class OrderRefuseScreenTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.order.OrderManagerActivity",
            "com.sankuai.mhotel.biz.order.OrderFragment",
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
    public void refusingFromTheListRefusesTheOrder() throws Exception {
        Phone phone = new Phone(new File("target/order-refuse-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "order", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");

        String screen = phone.open("imhotel://partner-portal.example/manager/order");
        assertTrue(screen, phone.topName().endsWith(".OrderManagerActivity"));
        View refuse = refuseButtonOf(phone.top().getWindow().getDecorView(), "李娜");
        assertNotNull(screen, refuse);
        refuse.performClick();
        screen = phone.await(300);
        assertTrue(screen, screen.contains("确定拒绝该订单吗？"));
        screen = phone.tap("\"拒绝\"");

        OrderService orders = BizApi.create(OrderService.class, base, "hotel_admin", "Hotel@2026");
        assertEquals(screen, "refuse_first", orders.fetchOrderDetail(7000000102L, 80002L).toBlocking().first().getOrderStatus());
        // 同一进程里后面的测试从登录页开始
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "order", null);
        phone.await(300);
    }

    /**
     * 点订单行看详情：列表拼的链接（imhotel://hotel.example/order/detail?...）不论主机都由 Native2MRNActivity 接，
     * 转到订单详情的 MRN 页；替身的 JS 引擎跑不了页面，停在加载失败页。
     */
    @Test
    public void tappingAnOrderRowOpensItsDetailPage() {
        Phone phone = new Phone(new File("target/order-detail-test"));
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

        String screen = phone.open("imhotel://partner-portal.example/manager/order");
        assertTrue(screen, phone.topName().endsWith(".OrderManagerActivity"));
        screen = phone.tap("order_total_container");
        assertTrue(screen, phone.topName().endsWith(".MRNStandardActivity"));
        assertTrue(screen, screen.contains("页面加载失败，点击重试"));
        Uri page = phone.top().getIntent().getData();
        assertEquals(screen, "orderdetail", page.getQueryParameter("mrn_component"));
        assertTrue(screen, !page.getQueryParameter("orderId").isEmpty());

        phone.back();
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "order", null);
        phone.await(300);
    }

    /** 显示 guest 的那一行订单上的“拒单”按钮 */
    private static View refuseButtonOf(View root, String guest) {
        TextView name = findText(root, guest);
        for (ViewParent p = name == null ? null : name.getParent(); p instanceof View; p = p.getParent()) {
            View button = ((View) p).findViewById(R.id.order_item_cancel_btn);
            if (button != null && button.isShown()) {
                return button;
            }
        }
        return null;
    }

    private static TextView findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && String.valueOf(((TextView) v).getText()).contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
