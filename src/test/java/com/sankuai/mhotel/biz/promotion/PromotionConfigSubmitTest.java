package com.sankuai.mhotel.biz.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.meituan.calendarcard.calendar.daycard.BaseDayCard;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.standin.StandInServer;
import com.sankuai.mhotel.start.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Calendar;

/**
 * 促销：在配置页从日历选今天到明天，填立减金额并确认提交，进入提交成功页；促销记录的“进行中”里有它，
 * 在“全部”里点“取消促销”并确定后，它不再能取消。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class PromotionConfigSubmitTest {

    @After
    public void tearDown() {
        Phone.restoreSystemInstrumentation();
        StandInServer.stop();
    }

    @Test
    public void pickedRangeAndAmountSubmitToTheSuccessPage() {
        String base = StandInServer.start();
        Phone phone = new Phone(new File("target/promotion-config-test"));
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

        phone.open("imhotel://partner-portal.example/promotion/config?partnerId=20001&poiId=30001&goodsId=60001&goodsName=x");
        assertEquals(PromotionConfigActivity.class.getName(), phone.topName());
        String screen = phone.tap("promotion_date");
        assertEquals(screen, PromotionCalendarActivity.class.getName(), phone.topName());
        touch(day(phone.top().getWindow().getDecorView(), 0));
        touch(day(phone.top().getWindow().getDecorView(), 1));
        phone.tap("submit_btn");
        assertEquals(PromotionConfigActivity.class.getName(), phone.topName());

        // 填成 130 后删去开头的 1，金额是 30
        phone.type("edit_money", "130");
        ((android.widget.EditText) phone.top().findViewById(R.id.edit_money)).getText().delete(0, 1);
        phone.tap("submit");
        screen = phone.tap("\"确定提交\"");
        assertEquals(screen, PromotionSubmitSuccessActivity.class.getName(), phone.topName());

        phone.tap("back_to_home_page_btn");
        phone.open("imhotel://partner-portal.example/manager/promotion");
        screen = phone.tap("toolbar_btn_first");
        assertEquals(screen, PromotionHistoryActivity.class.getName(), phone.topName());
        assertTrue(screen, shownCancelButtons(phone.top().getWindow().getDecorView()) == 1 && screen.contains("¥30"));
        // 在“全部”里取消它（取消后仍列在“全部”，不再有“取消促销”）
        phone.tap("promotion_index_tab_all");
        screen = phone.tap("\"取消促销\"");
        assertTrue(screen, screen.contains("确定取消该促销活动吗？"));
        phone.tap("\"确定取消\"");
        screen = phone.await(1000);
        assertEquals(screen, 0, shownCancelButtons(phone.top().getWindow().getDecorView()));
    }

    /** 当前页签里看得见的“取消”按钮数（旁边页签的行在窗口外） */
    private static int shownCancelButtons(View v) {
        if (v.getId() == R.id.promotion_history_cancel_btn) {
            return v.isShown() && v.getGlobalVisibleRect(new Rect()) ? 1 : 0;
        }
        int n = 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += shownCancelButtons(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }

    /** 今天起第 offset 天的日历格 */
    private static BaseDayCard day(View root, int offset) {
        Calendar want = Calendar.getInstance();
        want.add(Calendar.DATE, offset);
        BaseDayCard card = find(root, want);
        assertNotNull("no card for +" + offset, card);
        return card;
    }

    private static BaseDayCard find(View v, Calendar want) {
        if (v instanceof BaseDayCard) {
            Calendar date = ((BaseDayCard) v).getDate();
            if (date != null && date.get(Calendar.YEAR) == want.get(Calendar.YEAR)
                    && date.get(Calendar.DAY_OF_YEAR) == want.get(Calendar.DAY_OF_YEAR)) {
                return (BaseDayCard) v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                BaseDayCard found = find(((ViewGroup) v).getChildAt(i), want);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void touch(BaseDayCard card) {
        card.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        card.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
