package com.sankuai.mhotel.egg.bean.nativemodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.sankuai.mhotel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogModuleTest {

    /** 旧版 RN 页面的 AlertAndroid.alert：两个按钮时第一个回 NEGATIVE、第二个回 POSITIVE，只回一次，点后关掉 */
    @Test
    public void twoButtonAlertAnswersPositiveForTheSecondButtonOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogModule module = new DialogModule(new ReactApplicationContext(activity.getApplicationContext()), activity);
        List<Object> answers = new ArrayList<>();

        module.alert("提示", "确定提交？", JavaOnlyArray.of(JavaOnlyMap.of("text", "取消"), JavaOnlyMap.of("text", "提交")),
                args -> answers.add(args[0]));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button second = (Button) dialog.findViewById(R.id.button2);
        assertEquals("提交", second.getText().toString());

        second.performClick();
        second.performClick();
        assertEquals(1, answers.size());
        assertEquals(module.getConstants().get("POSITIVE_BUTTON"), answers.get(0));
        assertFalse(dialog.isShowing());
    }
}
