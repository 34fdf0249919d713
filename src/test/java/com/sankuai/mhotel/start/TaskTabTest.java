package com.sankuai.mhotel.start;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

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
 * 任务 Tab：登录后任务页（默认全部门店）列出商家的待处理任务和各自的操作按钮；
 * 满房任务在房型关掉之后才能完成，完成后在已完成里领取奖励，任务页显示剩余的抽奖机会。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class TaskTabTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.task.fragment.TaskFragment",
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
    public void taskTabListsPendingTasksAndRewardsAFinishedOne() {
        Phone phone = new Phone(new File("target/task-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "task", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.await(1000);
        assertTrue(phone.topName().endsWith("MainActivity"));

        phone.tap("main_tab_task");
        String screen = phone.await(1000);
        // 待处理：明天的满房任务（加载失败时只有“加载失败，点击重试”）
        assertTrue(screen, screen.contains("设为满房") && screen.contains("西湖宾馆（北山店）"));

        // 满房任务（豪华双床房，明天）：房还开着时设为满房被拒，打开任务的房态页
        screen = phone.tap("\"设为满房\"");
        assertTrue(screen, phone.topName().endsWith("RoomManagerActivity"));
        // 关掉明天的豪华双床房（第二个房型，第 2 列），有可售房时先确认
        TableLayout table = (TableLayout) phone.top().findViewById(com.sankuai.mhotel.R.id.room_list_table);
        touch(phone, ((TableRow) table.getChildAt(2)).getChildAt(2));
        phone.await(500);
        assertTrue(phone.topName(), phone.topName().endsWith("RoomEditInventoryActivity"));
        phone.tap("close_room");
        phone.tap("btn_complete");
        phone.tap("\"确定\"");
        table = (TableLayout) phone.top().findViewById(com.sankuai.mhotel.R.id.room_list_table);
        String cell = String.valueOf(((TextView) ((TableRow) table.getChildAt(2)).getChildAt(2)).getText());
        assertTrue(cell, phone.topName().endsWith("RoomManagerActivity") && cell.startsWith("关房"));
        phone.back();
        assertTrue(phone.topName(), phone.topName().endsWith("MainActivity"));

        // 再设为满房：任务完成，到已完成里领取奖励，得到一次抽奖
        screen = phone.tap("\"设为满房\"");
        assertTrue(screen, screen.contains("#tv_btn \"去改价\"") && !screen.contains("#tv_btn \"设为满房\""));
        phone.tap("\"已完成\"");
        screen = phone.tap("\"领取奖励\"");
        assertTrue(screen, screen.contains("\"去抽奖，剩余抽奖机会1次\"") && !screen.contains("#tv_btn \"领取奖励\""));

        // 同一进程里后面的测试从登录页开始
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "task", null);
        phone.await(300);
    }

    /** 手指点在房态格子中间（格子须在屏幕上） */
    private static void touch(Phone phone, View cell) {
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        int y = at[1] + cell.getHeight() / 2;
        Rect shown = new Rect();
        assertTrue("room cell not on screen", cell.isShown() && cell.getGlobalVisibleRect(shown) && shown.contains(at[0] + cell.getWidth() / 2, y));
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell.getWidth() / 2f, cell.getHeight() / 2f, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cell.getWidth() / 2f, cell.getHeight() / 2f, 0);
        cell.dispatchTouchEvent(down);
        cell.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
