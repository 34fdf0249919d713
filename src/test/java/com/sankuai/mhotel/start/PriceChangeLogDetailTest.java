package com.sankuai.mhotel.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.price.model.PriceService;
import com.sankuai.mhotel.biz.price.view.PriceChangeLogItemView;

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
import java.util.HashMap;
import java.util.Map;

/**
 * 改价记录详情：商品改过两次价，改价记录里点最新的一条，详情页“修改后”是这次的价格，“修改前”是上一次的。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class PriceChangeLogDetailTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.price.PriceManagerActivity",
            "com.sankuai.mhotel.biz.price.PriceChangeLogActivity",
            "com.sankuai.mhotel.biz.price.PriceChangeLogDetailActivity",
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
    public void newestLogShowsItsPriceAfterAndThePreviousBefore() throws Exception {
        Phone phone = new Phone(new File("target/price-log-detail-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "price", null);
            phone.await(500);
        }
        // 豪华双床房-含双早（改价记录默认的商品）明天的价格先改成 419 元，再改成 429 元
        PriceService prices = BizApi.create(PriceService.class, base, "hotel_admin", "Hotel@2026");
        long tomorrow = System.currentTimeMillis() + 24L * 3600 * 1000;
        for (String price : new String[]{"41900", "42900"}) {
            Map<String, String> change = new HashMap<>();
            change.put("goodsId", "60003");
            change.put("startDate", String.valueOf(tomorrow));
            change.put("endDate", String.valueOf(tomorrow));
            change.put("normalSalePrice", price);
            change.put("weekSalePrice", price);
            prices.applyPrepayPrice(change).toBlocking().first();
        }

        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.await(1000);

        String screen = phone.open("imhotel://partner-portal.example/manager/deal");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("PriceManagerActivity"));
        if (screen.contains("\"暂不开通\"")) {
            phone.tap("\"暂不开通\"");
        }
        phone.tap("\"改价记录\"");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("PriceChangeLogActivity") && screen.contains("共2条改价记录"));

        View newest = firstItem(phone.top().getWindow().getDecorView());
        assertNotNull(screen, newest);
        newest.performClick();
        screen = phone.await(1500);
        assertTrue(screen, phone.topName().endsWith("PriceChangeLogDetailActivity"));
        assertTrue(screen, screen.contains("豪华双床房-含双早") && screen.contains("【hotel_admin】"));
        int after = screen.indexOf("\"修改后\"");
        int before = screen.indexOf("\"修改前\"");
        assertTrue(screen, after >= 0 && before > after);
        int newPrice = screen.indexOf("\"429元\"");
        assertTrue(screen, newPrice > after && newPrice < before && screen.indexOf("\"419元\"") > before);
        assertTrue(screen, screen.contains("\"10%\""));

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "price", null);
        phone.await(300);
    }

    /** 列表里排在最前（最新）的一条记录 */
    private static View firstItem(View v) {
        if (v instanceof PriceChangeLogItemView && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstItem(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
