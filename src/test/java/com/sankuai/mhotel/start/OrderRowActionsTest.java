package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Calendar;

/**
 * 订单管理（manager/order）列表行上的操作，登录一次依次做：送单订单的说明与接单时勾选不再送单（该房型那晚关房）；
 * 联系客人给出号码保护的虚拟号（同一单两次相同）并交系统呼叫，客人已取消的单提示订单已结束；
 * 自动接单提示点“我知道了”后不再出现；确认转售（对比表列出原单）后“确认转售”收起；查看联系人露出全名；
 * 查看变更记录打开修改入住信息页列出两个子订单；已入住订单的“离店挂账”打开挂账页。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class OrderRowActionsTest {

    private static String base;

    @BeforeClass
    public static void server() {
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
    public void rowActionsOfTheOrderList() {
        Phone phone = new Phone(new File("target/order-row-test"));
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
        String screen = phone.open("imhotel://partner-portal.example/manager/order");
        assertTrue(screen, phone.topName().endsWith(".OrderManagerActivity"));

        // 待确认：马超的送单订单。“送单订单”说明送单；接单时勾上不再送单，入住那晚（7 天后）豪华双床房随之关房
        screen = tapIn(phone, "马超", R.id.send_order_tips);
        assertTrue(screen, screen.contains("什么是送单订单"));
        phone.tap("known_btn");
        screen = tapIn(phone, "马超", R.id.order_item_affirm_btn);
        assertTrue(screen, screen.contains("若订单房型入住日已无房，勾选后可不再送单"));
        phone.tap("check_box");
        phone.tap("\"确认接受\"");
        Calendar night = Calendar.getInstance();
        night.add(Calendar.DATE, 7);
        assertEquals("book_suc", StandInServer.state().orderStatus(7000000111L));
        assertEquals(Boolean.FALSE, StandInServer.state().roomOpen(40002, night.getTimeInMillis()));

        // 待入住：王芳的门店开了号码保护，点联系人一行给虚拟号加分机，关了再点还是这个号，呼叫交给系统拨号
        phone.tap("biz_app_pending_check");
        screen = tapIn(phone, "王芳", R.id.order_phone_layout);
        assertTrue(screen, screen.contains("拨打02100000000") && screen.contains("呼叫后转"));
        String number = screen.substring(screen.indexOf("拨打"), screen.indexOf("\"", screen.indexOf("拨打")));
        phone.tap("\"关闭\"");
        screen = tapIn(phone, "王芳", R.id.order_phone_layout);
        assertTrue(screen, screen.contains(number));
        Shadows.shadowOf(phone.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen = phone.tap("\"呼叫\"");
        assertTrue(screen, screen.contains("left the app") && screen.contains("act=android.intent.action.CALL dat=tel:"));
        // 列表还没刷新时客人取消了订单：再点联系客人，提示订单已结束，“确定”收起
        StandInServer.state().cancelByGuest(7000000103L);
        screen = tapIn(phone, "王芳", R.id.order_phone_layout);
        assertTrue(screen, screen.contains("订单已结束，不能再联系客人") && !screen.contains("拨打"));
        phone.tap("\"确定\"");

        // 孙悦的自动接单提示，“我知道了”后不再提示
        tapIn(phone, "孙悦", R.id.order_item_auto_accept_i_know);
        screen = phone.await(1000);
        assertFalse(screen, shown(phone, "孙悦", R.id.order_item_auto_accept_i_know));

        // 吴倩的转售单：确认转售弹出新旧订单对比（原单郑涛），确认后“确认转售”收起，“查看转售订单”还在
        screen = tapIn(phone, "吴倩", R.id.order_resale_info_confirm);
        assertTrue(screen, screen.contains("原订单") && screen.contains("郑涛") && screen.contains("7000000112"));
        phone.tap("known");
        screen = phone.await(1500);
        assertTrue(screen, shown(phone, "吴倩", R.id.order_resale_info_check) && !shown(phone, "吴倩", R.id.order_resale_info_confirm));

        // 林峰的套餐订单：联系人打码，查看联系人露出全名；查看变更记录列出两个子订单
        screen = tapIn(phone, "林*", R.id.order_item_show_contact);
        assertFalse(screen, shown(phone, "林峰", R.id.order_item_show_contact));
        screen = tapIn(phone, "林峰", R.id.order_item_show_modify);
        assertTrue(screen, phone.topName().endsWith(".OrderModifyInfoActivity"));
        assertTrue(screen, screen.contains("订单已拆分") && screen.contains("林雪") && screen.contains("子订单"));
        // 不显示佣金的订单，子订单上没有佣金一行
        assertFalse(screen, screen.contains("¥ 0.00"));
        phone.back();

        // 全部订单：已入住的刘洋可离店挂账，按钮打开挂账页
        phone.tap("biz_app_all");
        screen = tapIn(phone, "刘洋", R.id.order_item_departure_debit_btn);
        assertTrue(screen, phone.topName().endsWith(".OrderDepartureDebitActivity") && screen.contains("房间内消费"));
        phone.back();
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "order", null);
        phone.await(300);
    }

    /**
     * 手指点 guest 那一行里的按钮：行不在屏上时先在列表上往上划；按钮须显示、有大小、中心在窗口可见部分里。
     */
    private static String tapIn(Phone phone, String guest, int buttonId) {
        View button = null;
        for (int swipe = 0; swipe < 6; swipe++) {
            View row = rowOf(phone.top().getWindow().getDecorView(), guest);
            button = row == null ? null : row.findViewById(buttonId);
            if (button != null && button.isShown() && fullyShown(button)) {
                break;
            }
            swipeUp(phone);
        }
        assertNotNull("no row of " + guest + " on screen", button);
        assertTrue("button of " + guest + " not on screen", button.isShown() && fullyShown(button));
        int[] at = new int[2];
        button.getLocationInWindow(at);
        touch(button.getRootView(), at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f, 0);
        return phone.await(300);
    }

    /** guest 那一行在屏上，其中这个按钮显示着 */
    private static boolean shown(Phone phone, String guest, int buttonId) {
        View row = rowOf(phone.top().getWindow().getDecorView(), guest);
        assertNotNull("no row of " + guest + " on screen", row);
        return row.findViewById(buttonId).isShown();
    }

    private static boolean fullyShown(View v) {
        android.graphics.Rect visible = new android.graphics.Rect();
        return v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(visible)
                && visible.width() == v.getWidth() && visible.height() == v.getHeight();
    }

    /** 列表上一指从下往上划 1/3 屏 */
    private static void swipeUp(Phone phone) {
        RecyclerView list = shownList(phone.top().getWindow().getDecorView());
        assertNotNull("no order list shown", list);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float from = at[1] + list.getHeight() * 0.8f;
        touch(list.getRootView(), x, from, list.getHeight() / 3f);
        phone.await(500);
    }

    /** 按下、（有 dy 时分十步往上移）、抬起 */
    private static void touch(View root, float x, float y, float dy) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        down.recycle();
        for (int i = 1; dy > 0 && i <= 10; i++) {
            MotionEvent move = MotionEvent.obtain(now, now + i * 30, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0);
            root.dispatchTouchEvent(move);
            move.recycle();
        }
        MotionEvent up = MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, y - dy, 0);
        root.dispatchTouchEvent(up);
        up.recycle();
    }

    private static RecyclerView shownList(View v) {
        if (v instanceof RecyclerView && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect()) && ((RecyclerView) v).getChildCount() > 0
                && ((RecyclerView) v).getChildAt(0).getId() == R.id.order_total_container) {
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

    /** 联系人为 guest 的那一行 */
    private static View rowOf(View v, String guest) {
        // ViewPager 旁边几页的行也显示着，只取在屏上（有可见部分）的
        if (v.getId() == R.id.order_total_container && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            TextView contact = (TextView) v.findViewById(R.id.order_item_contact);
            return guest.contentEquals(contact.getText()) ? v : null;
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
}
