package com.sankuai.mhotel.start;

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
 * 促销（manager/promotion）：选促销商品页列出当前门店的预付商品；右上角“促销记录”按门店列出它的促销，
 * 已结束的首日立减在“全部”页里。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class PromotionHistoryTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.promotion.PromotionManagerActivity",
            "com.sankuai.mhotel.biz.promotion.PromotionHistoryActivity",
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
    public void historyListsThePoisPromotions() {
        Phone phone = new Phone(new File("target/promotion-history-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "promotion", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");

        String screen = phone.open("imhotel://partner-portal.example/manager/promotion");
        assertTrue(screen, screen.contains("#promotion_product_name \"豪华双床房-含双早\""));
        screen = phone.tap("toolbar_btn_first");
        assertTrue(screen, phone.topName().endsWith(".PromotionHistoryActivity"));
        // 门店与商家号传反时四页都是“加载失败，点击重试”
        assertTrue(screen, screen.contains("高级大床房-含双早") && screen.contains("¥20"));

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "promotion", null);
        phone.await(300);
    }
}
