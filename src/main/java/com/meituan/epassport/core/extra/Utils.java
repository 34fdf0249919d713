/*
 * Static helpers for login screens: hiding and showing the soft keyboard, checking whether a
 * controller's activity is still alive, testing strings for null or empty, and requiring calls on
 * the main thread.
 */
package com.meituan.epassport.core.extra;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.epassport.core.basis.ViewControllerOwner;

public class Utils {

    /**
     * 隐藏键盘
     *
     * @param context Activity上下文
     * @param view    当前的输入控件，可为null
     */
    public static void hideKeybroad(Activity context, EditText view) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With a view, the keyboard is hidden through that view's window token; otherwise the decor
        // view's window token is used.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else if (imm != null) {
            imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘
     *
     * @param context Context
     * @param view    EditText
     */
    public static void showKeybroad(Context context, EditText view) {
        if (view == null || context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // SHOW_FORCED asks for the keyboard even when the user did not request it; any
            // exception from the call is swallowed, so a failed show goes unnoticed.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 判断这个Activity是不是存活
     *
     * @param mViewController 页面
     * @return true表示存活 否则为消亡
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isAlive(ViewControllerOwner<?> mViewController) {
        // True only when the controller exists, has an activity, and that activity is not
        // finishing; a null controller or null activity counts as not alive.
        return !(mViewController == null || mViewController.getActivity() == null || mViewController.getActivity().isFinishing());

    }

    /**
     * Returns true as soon as any argument is null or "", e.g. isEmpty("a", "") is true; with no
     * arguments the loop never runs and the result is false.
     */
    public static boolean isEmpty(String... params) {
        for (String s : params) {
            if (TextUtils.isEmpty(s)) {
                return true;
            }
        }

        return false;
    }

    public static void checkMainThread() {
        // A background thread without a looper gets null from myLooper, which also differs from
        // the main looper, so it throws too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("the login method must be invoked in main thread. the current thread is " + Thread.currentThread().getName());
        }
    }

    /**
     * 判断一些字段中是否含有null或空串
     */
    public static boolean checkEmptyString(CharSequence... params) {
        // Same rule as isEmpty but takes any CharSequence, so an EditText's Editable can be
        // checked without converting it to a String first.
        for (CharSequence param : params) {
            if (TextUtils.isEmpty(param)) {
                return true;
            }
        }
        return false;
    }

    public static void hideKeyboard(@NonNull Activity context) {
        // Passing a null view makes hideKeybroad use the window token of the activity's decor
        // view.
        hideKeybroad(context, null);
    }
}
