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
import com.sankuai.mhotel.egg.component.pricecalendar.PriceDayModel;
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
 * 预付改价：价格日历（price/prepay/calendar）选一天 → 改价页填新价 → 提交，完成页出现，服务端这一天的价格变了；
 * 审核中的改价可在日历上撤回。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class PricePrepayCalendarTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.price.prepay.PricePrepayCalendarActivity",
            "com.sankuai.mhotel.biz.price.prepay.PricePrepayDetailActivity",
            "com.sankuai.mhotel.biz.price.prepay.PricePrepayCompleteActivity",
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
    public void changeTomorrowsPriceOnTheCalendar() {
        Phone phone = new Phone(new File("target/price-prepay-test"));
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

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        long end = day.getTimeInMillis() + 30L * 24 * 3600 * 1000;
        String screen = phone.open("imhotel://partner-portal.example/price/prepay/calendar?goodsId=60001&poiId=30001"
                + "&partnerId=20001&modify_end_date=" + end + "&show_end_date=" + end + "&fromWhere=");
        assertTrue(screen, phone.topName().endsWith("PricePrepayCalendarActivity") && screen.contains("高级大床房-含双早"));

        // 明天为开始和结束（点两次同一天），再“下一步”
        BaseDayCard tomorrow = card(phone.top().getWindow().getDecorView(), day);
        touch(tomorrow);
        phone.await(300);
        touch(card(phone.top().getWindow().getDecorView(), day));
        phone.await(300);
        phone.tap("submit_btn");
        assertTrue(phone.topName(), phone.topName().endsWith("PricePrepayDetailActivity"));

        phone.type("normal_price2", "388");
        phone.await(500);
        phone.tap("submit_btn");
        // 免审提示（改动不到 30%），确认“提交”
        phone.tap("\"提交\"");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("PricePrepayCompleteActivity"));
        // 明天的售价已是 388 元（分）
        assertEquals(Long.valueOf(38800), StandInServer.state().goodsPrice(60001, tomorrow.getDate().getTimeInMillis()));
    }

    /**
     * 审核中的改价（seed：不含早 3、4 天后 499 元）：日历这两天标“审核中”；点其中一天弹出审核中的新价，
     * “撤回改价”后撤回成功，“我知道了”后日历重读，这一天回到现价。
     */
    @Test
    public void withdrawAPendingChange() {
        Phone phone = new Phone(new File("target/price-withdraw-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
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

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        long end = day.getTimeInMillis() + 30L * 24 * 3600 * 1000;
        String screen = phone.open("imhotel://partner-portal.example/price/prepay/calendar?goodsId=60002&poiId=30001"
                + "&partnerId=20001&modify_end_date=" + end + "&show_end_date=" + end + "&fromWhere=");
        assertTrue(screen, phone.topName().endsWith("PricePrepayCalendarActivity") && screen.contains("高级大床房-不含早"));
        BaseDayCard pending = card(phone.top().getWindow().getDecorView(), day);
        assertEquals("审核中", ((PriceDayModel) pending.getPriceCalendarModel()).getPriceText());

        assertTrue("the day card is off screen", pending.getGlobalVisibleRect(new android.graphics.Rect()));
        touch(pending);
        screen = phone.await(300);
        assertTrue(screen, screen.contains("新价格审核中") && screen.contains("平台价：¥499"));
        screen = phone.tap("\"撤回改价\"");
        assertTrue(screen, screen.contains("撤回成功"));
        phone.tap("\"我知道了\"");
        phone.await(500);
        PriceDayModel now = (PriceDayModel) card(phone.top().getWindow().getDecorView(), day).getPriceCalendarModel();
        assertEquals(0, now.getPriceStatus());
        assertEquals("¥" + StandInServer.state().goodsPrice(60002, pending.getDate().getTimeInMillis()) / 100, now.getPriceText());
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
