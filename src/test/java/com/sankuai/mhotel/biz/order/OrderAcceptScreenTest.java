package com.sankuai.mhotel.biz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.order.model.OrderService;
import com.sankuai.mhotel.standin.StandInServer;
import com.sankuai.mhotel.start.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * 订单：登录后打开订单管理，在列表里张伟的待确认订单上点“接受”并确认，服务端该订单变为预订成功。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class OrderAcceptScreenTest {

    @After
    public void tearDown() {
        Phone.restoreSystemInstrumentation();
        StandInServer.stop();
    }

    @Test
    public void acceptingFromTheListConfirmsTheOrder() throws Exception {
        String base = StandInServer.start();
        Phone phone = new Phone(new File("target/order-accept-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StandInServer.pointApp(base);
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        CompoundButton protocol = (CompoundButton) phone.top().findViewById(phone.top().getResources()
                .getIdentifier("protocol_confirm_checkBox", "id", phone.top().getPackageName()));
        if (!protocol.isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");

        String screen = phone.open("imhotel://partner-portal.example/manager/order");
        assertEquals(screen, OrderManagerActivity.class.getName(), phone.topName());
        View accept = acceptButtonOf(phone.top().getWindow().getDecorView(), "张伟");
        assertNotNull(screen, accept);
        accept.performClick();
        phone.await(300);
        screen = phone.tap("\"接受\"");

        OrderService orders = BizApi.create(OrderService.class, base, "hotel_admin", "Hotel@2026");
        assertEquals(screen, "book_suc", orders.fetchOrderDetail(7000000101L, 80001L).toBlocking().first().getOrderStatus());
    }

    /** 显示 guest 的那一行订单上的“接受”按钮 */
    private static View acceptButtonOf(View root, String guest) {
        TextView name = findText(root, guest);
        if (name == null) {
            return null;
        }
        for (ViewParent p = name.getParent(); p instanceof View; p = p.getParent()) {
            View button = ((View) p).findViewById(R.id.order_item_affirm_btn);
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
