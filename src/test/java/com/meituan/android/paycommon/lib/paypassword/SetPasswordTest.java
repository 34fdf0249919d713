package com.meituan.android.paycommon.lib.paypassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.paypassword.setpassword.SetPasswordActivity;
import com.meituan.android.paycommon.lib.widgets.SafeKeyBoardView;
import com.sankuai.mhotel.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetPasswordTest {

    /** 在安全键盘上依次点按数字键（按下、抬起），再等输入框的晃动动画结束 */
    private static void type(SafeKeyBoardView keyboard, String digits) {
        KeyboardView keys = keyboard.findViewById(R.id.keyboard_view);
        for (char c : digits.toCharArray()) {
            for (Keyboard.Key key : keys.getKeyboard().getKeys()) {
                if (key.codes[0] == c) {
                    float x = key.x + key.width / 2f + keys.getPaddingLeft();
                    float y = key.y + key.height / 2f + keys.getPaddingTop();
                    long now = SystemClock.uptimeMillis();
                    keys.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                    keys.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** 应用里的控件（密码圆点行）按宿主应用取资源 */
    @Before
    public void setUp() throws Exception {
        setHostApplication(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        setHostApplication(null);
    }

    private static void setHostApplication(Application application) throws Exception {
        java.lang.reflect.Field instance = com.sankuai.mhotel.MHotelApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, application);
    }

    @Test
    public void aWeakPasswordIsRefusedAndTwoDifferentEntriesAskAgain() {
        SetPasswordActivity activity = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView top = activity.findViewById(R.id.top_message);
        TextView tip = activity.findViewById(R.id.error_tip);
        SafeKeyBoardView keyboard = activity.findViewById(R.id.safe_keyboard);
        assertEquals(activity.getString(R.string.mpay__set_password_top_message), top.getText().toString());

        type(keyboard, "123456");
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(activity.getString(R.string.paycommon__password_error_tip2), tip.getText().toString());
        assertEquals(activity.getString(R.string.mpay__set_password_top_message), top.getText().toString());

        type(keyboard, "135790");
        assertEquals(activity.getString(R.string.mpay__comfirm_password_top_message), top.getText().toString());

        type(keyboard, "135791");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.mpay__set_password_top_message), top.getText().toString());
    }
}
