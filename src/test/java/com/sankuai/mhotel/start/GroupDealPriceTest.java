package com.sankuai.mhotel.start;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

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
 * 团购改价（房价管理 → 团购 → 商品 → 改价详情 → 确认修改 → 提交）：删去周末价，确认页标“已删除”，
 * 免审门店提交后立即生效，回到列表这件商品只剩平日价。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class GroupDealPriceTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.price.PriceManagerActivity",
            "com.sankuai.mhotel.biz.price.group.DealChangePriceDetailActivity",
            "com.sankuai.mhotel.biz.price.group.DealChangePriceConfirmActivity",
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
    public void deleteTheWeekendPriceAndSubmit() {
        Phone phone = new Phone(new File("target/group-deal-price-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "group", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.await(1000);

        phone.open("imhotel://partner-portal.example/manager/deal");
        String screen = phone.await(1000);
        if (screen.contains("\"暂不开通\"")) {
            phone.tap("\"暂不开通\"");
        }
        phone.tap("price_group_tab");
        phone.tap("\"高级大床房一晚（含双早）\"");
        screen = phone.await(1000);
        assertTrue(screen, screen.contains("\"¥459.0\""));
        // 周末价那一行左边的删除圈
        tapDeleteOf((View) phone.find("\"周五至周六\"").getParent());
        screen = phone.await(300);
        assertTrue(screen, !screen.contains("\"¥459.0\""));
        // 删掉后打开“添加周末价格”又不保存返回：确认页上删掉的仍是原来的 459
        screen = phone.tap("\"添加周末价格\"");
        assertTrue(screen, phone.topName().endsWith("DealChangePriceWeekInputActivity"));
        phone.back();
        phone.tap("submit_change");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("DealChangePriceConfirmActivity"));
        assertTrue(screen, screen.contains("\"399元(未修改)\"") && screen.contains("\"¥459(已删除)\""));
        phone.tap("\"确认修改\"");
        screen = phone.await(1000);
        assertTrue(screen, screen.contains("\"确认改价\""));
        phone.tap("\"提交\"");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("DealChangePriceSubmitActivity") && screen.contains("\"改价已提交，无需审核，即时生效\""));
        phone.tap("\"继续改价\"");
        phone.tap("price_group_tab");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("PriceManagerActivity"));
        assertTrue(screen, screen.contains("\"平日价：¥399\"") && !screen.contains("周末价：¥459"));
    }

    /** 手指点这一行的删除圈的中间 */
    private static void tapDeleteOf(View row) {
        View icon = row.findViewById(R.id.image_circle_action);
        assertTrue("no delete icon shown", icon.isShown() && icon.getWidth() > 0 && icon.getHeight() > 0);
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now + (action == MotionEvent.ACTION_UP ? 50 : 0), action,
                    at[0] + icon.getWidth() / 2f, at[1] + icon.getHeight() / 2f, 0);
            icon.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
