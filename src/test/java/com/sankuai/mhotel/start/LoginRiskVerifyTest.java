package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportSdkManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * 风控验证：同一账号连续输错三次密码后，服务端要求先过验证（yoda）：验证页按验证服务给的方式弹出滑块，
 * 拖到头、验证服务校验通过后带着验证结果重新登录成功；一下跳到头的滑动（不是人拖的）不通过，登录不继续。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class LoginRiskVerifyTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.login.MHotelLoginActivity",
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            StartRunner.SERVER,
    };

    private static String base;

    @BeforeClass
    public static void inBuild() {
        for (String c : PATH) {
            Assume.assumeTrue("NOT IN THE BUILD: " + c, c == null || StartRunner.inBuild(c));
        }
    }

    /** 每个测试一份新的服务状态（没过验证的测试留下的输错次数不带到下一个） */
    @Before
    public void server() {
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
    public void afterThreeWrongPasswordsLoginPassesTheSliderFirst() {
        Phone phone = toVerification("target/login-risk-test");
        String screen = drag(phone, 45, 12) + phone.await(1500);
        assertTrue(screen, phone.topName().endsWith("MainActivity"));
        assertEquals("hotel_admin", EPassportSdkManager.getLogin());
    }

    @Test
    public void aSlideThatJumpsToTheEndIsRefusedAndTheLoginWaits() {
        Phone phone = toVerification("target/login-risk-refused-test");
        String screen = drag(phone, 500, 1) + phone.await(600);
        assertTrue(screen, phone.topName().endsWith("MHotelLoginActivity"));
        assertEquals(screen, "验证未通过，请重试", ((TextView) phone.find("yoda_slider_window_text")).getText().toString());
        // 滑块回到起点，可以再拖
        assertEquals(screen, 0f, phone.find("yoda_slider_block").getX(), 0.5f);
        phone.tap("yoda_slider_window_close");
    }

    /** 登录页输错三次密码，再输对：服务端要求验证，弹出滑块 */
    private static Phone toVerification(String out) {
        Phone phone = new Phone(new File(out));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        for (int i = 0; i < 3; i++) {
            phone.type("pfet_input_password", "wrong" + i);
            String screen = phone.tap("account_login_btn") + phone.await(1200);
            assertTrue(screen, phone.topName().endsWith("MHotelLoginActivity"));
        }
        phone.type("pfet_input_password", "Hotel@2026");
        String screen = phone.tap("account_login_btn") + phone.await(1500);
        assertTrue(screen, phone.topName().endsWith("MHotelLoginActivity"));
        assertTrue(screen, phone.find("yoda_slider_block").isShown());
        return phone;
    }

    /** 手指按住滑块，向右移动 steps 次、每次 stepPx，再抬起 */
    private static String drag(Phone phone, float stepPx, int steps) {
        View block = phone.find("yoda_slider_block");
        View root = block.getRootView();
        int[] at = new int[2];
        block.getLocationInWindow(at);
        float x = at[0] + block.getWidth() / 2f;
        float y = at[1] + block.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(finger(down, down, MotionEvent.ACTION_DOWN, x, y));
        for (int i = 1; i <= steps; i++) {
            root.dispatchTouchEvent(finger(down, down + 16L * i, MotionEvent.ACTION_MOVE, x + stepPx * i, y + (i % 3)));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        root.dispatchTouchEvent(finger(down, down + 16L * (steps + 1), MotionEvent.ACTION_UP, x + stepPx * steps, y));
        return phone.await(300);
    }

    private static MotionEvent finger(long downTime, long time, int action, float x, float y) {
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.id = 0;
        p.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        c.pressure = 1f;
        c.size = 1f;
        return MotionEvent.obtain(downTime, time, action, 1, new MotionEvent.PointerProperties[]{p},
                new MotionEvent.PointerCoords[]{c}, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
