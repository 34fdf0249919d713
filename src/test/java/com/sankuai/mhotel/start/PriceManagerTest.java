package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.meituan.calendarcard.calendar.daycard.BaseDayCard;
import com.sankuai.mhotel.standin.StandInServer;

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
import java.util.Calendar;

/**
 * 房价管理（manager/deal）：列出预付与团购商品；批量改价选明天、选一个商品、统一加价 20 元并提交，回到房价管理，服务端这一天的价格涨了 20 元；
 * 改价记录里有这一条。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class PriceManagerTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.price.PriceManagerActivity",
            "com.sankuai.mhotel.biz.price.batch.PriceBatchChangeActivity",
            "com.sankuai.mhotel.biz.price.PriceChangeLogActivity",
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
    public void batchRaiseTomorrowsPriceAndSeeItLogged() {
        Phone phone = new Phone(new File("target/price-manager-test"));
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
        assertTrue(screen, screen.contains("\"高级大床房-含双早\"") && screen.contains("\"平日价：¥399\""));
        if (screen.contains("\"暂不开通\"")) {
            phone.tap("\"暂不开通\"");
        }

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        long before = StandInServer.state().goodsPrice(60003, day.getTimeInMillis());
        phone.tap("btn_batch_price");
        assertTrue(phone.topName(), phone.topName().endsWith("PriceBatchCalendarActivity"));
        // 明天为开始和结束（点两次同一天），再“下一步”
        touch(card(phone.top().getWindow().getDecorView(), day));
        phone.await(300);
        touch(card(phone.top().getWindow().getDecorView(), day));
        phone.await(300);
        phone.tap("submit_btn");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("PriceBatchSelectGoodsActivity"));
        phone.tap("\"豪华双床房-含双早\"");
        phone.tap("btn_ok");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("PriceBatchChangeActivity"));

        // 统一减价超过现价：改后价格不大于 0，列为价格异常，不提交
        phone.tap("\"减价\"");
        phone.type("operation_line", "999");
        phone.tap("btn_confirm");
        screen = phone.await(1000);
        assertTrue(screen, screen.contains("以下日期价格异常") && !screen.contains("\"确认提交\""));

        // 统一修改：每间加价 20 元，确认后提交
        phone.tap("\"加价\"");
        phone.type("operation_line", "20");
        phone.tap("btn_confirm");
        screen = phone.await(1000);
        assertTrue(screen, screen.contains("\"确认提交\""));
        phone.tap("\"确认提交\"");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("PriceManagerActivity"));
        assertEquals(Long.valueOf(before + 2000), StandInServer.state().goodsPrice(60003, day.getTimeInMillis()));

        // 改价记录：默认是列表的第一个商品（豪华双床房-含双早），有刚才这一条
        phone.tap("\"改价记录\"");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("PriceChangeLogActivity") && screen.contains("共1条改价记录"));
        assertTrue(screen, screen.contains("【hotel_admin】"));
    }

    private static BaseDayCard card(View v, Calendar day) {
        if (v instanceof BaseDayCard && ((BaseDayCard) v).getDate() != null) {
            Calendar d = ((BaseDayCard) v).getDate();
            if (d.get(Calendar.YEAR) == day.get(Calendar.YEAR) && d.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return (BaseDayCard) v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                BaseDayCard found = card(((ViewGroup) v).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 手指点在这一天的格子中间 */
    private static void touch(BaseDayCard card) {
        assertNotNull("no day card shown", card);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, card.getWidth() / 2f, card.getHeight() / 2f, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, card.getWidth() / 2f, card.getHeight() / 2f, 0);
        card.dispatchTouchEvent(down);
        card.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
