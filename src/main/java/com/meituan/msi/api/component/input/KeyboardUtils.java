/*
 * Static helpers hide or show the soft keyboard through the system InputMethodManager. Each method
 * first asks PatchProxy whether a redirect applies; if so, it passes its arguments to
 * accessDispatch and returns without running its own body.
 */
package com.meituan.msi.api.component.input;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 软键盘工具类
 *
 */
public class KeyboardUtils {
    /**
     * Both methods hand this shared static to PatchProxy on every call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 隐藏键盘
     *
     * @param view     当前处于焦点状态的视图
     * @param activity 宿主Activity
     */
    public static void hideKeyboard(View view, Activity activity) {
        if (PatchProxy.isSupport(new Object[]{view, activity}, null, changeQuickRedirect, true, "d77a8f18fbd4a0f948afba8f3da99d4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, activity}, null, changeQuickRedirect, true, "d77a8f18fbd4a0f948afba8f3da99d4e");
            return;
        }
        if (activity != null) {
            // A null activity makes the method do nothing. The manager is fetched from the
            // Application rather than the activity itself.
            InputMethodManager imm = (InputMethodManager) activity.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding targets the window that holds the given view, with no extra flags.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     *
     * @param view    获取焦点的控件
     * @param context 上下文
     */
    public static void showKeyboard(final View view, Context context) {
        if (PatchProxy.isSupport(new Object[]{view, context}, null, changeQuickRedirect, true, "61b5c654b2247aa5a55d135a71ada84b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, context}, null, changeQuickRedirect, true, "61b5c654b2247aa5a55d135a71ada84b");
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the service lookup returns null, the show request is dropped silently.
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

}
