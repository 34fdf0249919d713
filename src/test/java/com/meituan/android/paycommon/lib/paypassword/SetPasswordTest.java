package com.meituan.android.paycommon.lib.paypassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.paypassword.setpassword.SetPasswordActivity;
import com.meituan.android.paycommon.lib.widgets.SafeKeyBoardView;
import com.sankuai.mhotel.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetPasswordTest {

    private static View findByTag(View view, String tag) {
        if (tag.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByTag(group.getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 在安全键盘上依次点按数字，再等输入框的刷新动画结束 */
    private static void type(SafeKeyBoardView keyboard, String digits) {
        for (char c : digits.toCharArray()) {
            findByTag(keyboard, String.valueOf(c)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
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
