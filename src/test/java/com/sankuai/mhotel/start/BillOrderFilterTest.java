package com.sankuai.mhotel.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.sankuai.mhotel.biz.bill.BillOrderFilterActivity;

import java.io.File;

/**
 * 收款记录的筛选（押金收款 → 收款记录 → 筛选）：按订单状态“已退款”筛出湖畔客栈那笔已退的房费+押金。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class BillOrderFilterTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.bill.BillOrderFilterActivity",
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
    public void filterByRefunded() {
        Phone phone = new Phone(new File("target/bill-filter-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "bill", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "lakeside_inn");
        phone.type("pfet_input_password", "Lake@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");

        phone.open("imhotel://partner-portal.example/manager/bill");
        phone.tap("toolbar_btn_first");
        String screen = phone.tap("toolbar_btn_first");
        assertTrue(screen, phone.topName().endsWith(".BillOrderFilterActivity"));
        phone.tap("bill_order_filter_status_layout");
        screen = phone.tap("\"已退款\"");
        assertTrue(screen, "已退款".equals(String.valueOf(((TextView) phone.find("bill_order_filter_status_selector")).getText())));
        TextView phoneNo = (TextView) phone.top().findViewById(com.sankuai.mhotel.R.id.bill_order_phone);
        assertTrue(screen, phoneNo != null && "13700009999".equals(String.valueOf(phoneNo.getText())));
        // 转屏：系统存下页面状态、重建页面，筛选页还在（没有因状态里没存门店而自己关掉）
        Activity turned = Robolectric.buildActivity(BillOrderFilterActivity.class, phone.top().getIntent()).setup().recreate().get();
        assertFalse(turned.isFinishing());

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "bill", null);
        phone.await(300);
    }
}
