package com.sankuai.mhotel.biz.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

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

/**
 * 接单：订单管理的“待确认”里张伟的订单点“接受”并确认，它离开“待确认”；切到“待入住”，它在那里，状态是待入住。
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
    public void acceptedOrderMovesToWaitingForCheckIn() throws Exception {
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
        View row = scrollTo(phone, "张伟");
        assertNotNull(screen, row);
        assertEquals(screen, "待确认", statusOf(row));
        touch(row.findViewById(R.id.order_item_affirm_btn), 0);
        screen = phone.await(300);
        screen = phone.tap("\"接受\"");
        screen = phone.await(1000);
        assertNull(screen, scrollTo(phone, "张伟"));

        screen = phone.tap("biz_app_pending_check");
        row = scrollTo(phone, "张伟");
        assertNotNull(screen, row);
        assertEquals(screen, "待入住", statusOf(row));
    }

    private static String statusOf(View row) {
        return String.valueOf(((TextView) row.findViewById(R.id.order_item_status)).getText());
    }

    /** 在当前页签的列表里从头往下划着找 guest 的那一行（整行在屏上）；找不到为 null */
    private static View scrollTo(Phone phone, String guest) {
        for (int i = 0; i < 4; i++) {
            swipe(phone, -1);
        }
        for (int i = 0; i < 8; i++) {
            View row = rowOf(phone.top().getWindow().getDecorView(), guest);
            if (row != null) {
                return row;
            }
            swipe(phone, 1);
        }
        return null;
    }

    private static View rowOf(View v, String guest) {
        // ViewPager 旁边页签的行也在视图树里，只取整行在屏上的
        if (v.getId() == R.id.order_total_container) {
            Rect shown = new Rect();
            boolean whole = v.isShown() && v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight();
            return whole && guest.contentEquals(((TextView) v.findViewById(R.id.order_item_contact)).getText()) ? v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) v).getChildAt(i), guest);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 在屏上的订单列表上一指划 1/3 屏：direction 1 往上（看后面的），-1 往下 */
    private static void swipe(Phone phone, int direction) {
        RecyclerView list = shownList(phone.top().getWindow().getDecorView());
        assertNotNull("no order list shown", list);
        float dy = direction * list.getHeight() / 3f;
        touch(list, dy);
        phone.await(300);
    }

    private static RecyclerView shownList(View v) {
        if (v instanceof RecyclerView && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 手指按在 view 的中间（它要在屏上），移动 dy 后抬起；dy 为 0 就是点一下 */
    private static void touch(View v, float dy) {
        assertTrue("not on screen: " + v, v.isShown() && v.getGlobalVisibleRect(new Rect()));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f + dy / 2;
        View root = v.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        down.recycle();
        for (int i = 1; dy != 0 && i <= 10; i++) {
            MotionEvent move = MotionEvent.obtain(now, now + i * 30, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0);
            root.dispatchTouchEvent(move);
            move.recycle();
        }
        MotionEvent up = MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, y - dy, 0);
        root.dispatchTouchEvent(up);
        up.recycle();
    }
}
