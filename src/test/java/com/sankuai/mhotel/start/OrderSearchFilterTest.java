package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.sankuai.mhotel.R;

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
 * 订单搜索与筛选：订单管理右上角的搜索按手机尾号 1111 只查出张伟的单；筛选里选订单状态“待入住”只列出王芳的单。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class OrderSearchFilterTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.order.OrderPhoneFilterActivity",
            "com.sankuai.mhotel.biz.order.OrderFilterActivity",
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
    public void searchByPhoneAndFilterByStatus() {
        Phone phone = new Phone(new File("target/order-search-test"));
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
        phone.open("imhotel://partner-portal.example/manager/order");

        phone.tap("toolbar_btn_first");
        phone.type("order_actionbar_search", "1111");
        String screen = phone.tap("toolbar_btn_first");
        assertTrue(screen, phone.topName().endsWith(".OrderPhoneFilterActivity") && screen.contains("共有1条"));
        assertEquals(screen, "张伟", contact(phone));

        phone.back();
        phone.tap("toolbar_btn_second");
        phone.tap("order_status_layout");
        screen = phone.tap("\"待入住\"");
        assertTrue(screen, phone.topName().endsWith(".OrderFilterActivity"));
        assertEquals(screen, "王芳", contact(phone));

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "order", null);
        phone.await(300);
    }

    /** 当前页订单列表第一行的联系人 */
    private static String contact(Phone phone) {
        return String.valueOf(((TextView) phone.top().findViewById(R.id.order_item_contact)).getText());
    }
}
