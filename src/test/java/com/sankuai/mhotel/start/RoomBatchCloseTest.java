package com.sankuai.mhotel.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.meituan.calendarcard.calendar.daycard.BaseDayCard;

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
 * 房态批量修改（manager/room → 批量修改）：选明天一天、全部房型，改为关房提交后回到房态表，明天这一列是关房。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class RoomBatchCloseTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.room.batch.RoomBatchCalendarActivity",
            "com.sankuai.mhotel.biz.room.batch.RoomBatchEditActivity",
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
    public void batchCloseTomorrow() {
        Phone phone = new Phone(new File("target/room-batch-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "room", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        String screen = phone.open("imhotel://partner-portal.example/manager/room");
        assertTrue(screen, !screen.contains("\"关房\""));

        phone.tap("batch_change_btn");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        touch(card(phone.top().getWindow().getDecorView(), day));
        phone.await(300);
        touch(card(phone.top().getWindow().getDecorView(), day));
        phone.await(300);
        screen = phone.tap("submit_btn");
        assertTrue(screen, phone.topName().endsWith(".BatchSelectRoomActivity"));
        phone.tap("whole_item");
        screen = phone.tap("batch_change_btn");
        assertTrue(screen, phone.topName().endsWith(".RoomBatchEditActivity"));
        phone.tap("change_state_close_radio_button");
        screen = phone.tap("commit_button");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith(".RoomManagerActivity") && screen.contains("\"关房\""));

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "room", null);
        phone.await(300);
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
