/*
 * Shows custom toasts at the bottom centre with a 70dp bottom margin, with every overload ending
 * in one of two display methods. Overloads without an Activity use the top activity from
 * MHotelActivityManager, and resource ids are turned into text through StringUtils2 first. When no
 * activity is available, the toast is skipped without error.
 */
package com.sankuai.mhotel.egg.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.sankuai.meituan.android.ui.widget.CustomToast;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.impl.snackbar.MHotelActivityManager;

public class ToastUtils {

    public static void showToast(final int id) {
        showToast(id, null);
    }

    public static void showToast(final String text) {
        // Only this overload drops null or empty text; the resource-id and Activity paths pass
        // text through unchecked.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        showToast(text, null);
    }

    public static void showToastDelayed(final String text, long time) {
        // The empty-text check and the top-activity lookup run when the runnable fires, not when
        // it is scheduled, so the toast lands on whatever activity is on top after the delay.
        MainThreadPostUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                showToast(text);
            }
        }, time);
    }

    public static void showToast(final int id, View.OnAttachStateChangeListener onAttachStateChangeListener) {
        showToast(StringUtils2.getString(id), onAttachStateChangeListener);
    }

    public static void showToast(final String text, View.OnAttachStateChangeListener onAttachStateChangeListener) {
        // Looked up on each call, so the toast follows the activity currently on top.
        Activity topActivity = MHotelActivityManager.getInstance().getTopActivity();
        if (topActivity != null) {
            CustomToast cb = new CustomToast(topActivity, text, -1);
            cb.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).setMargins(0,0,0, AppInfo2.dpToPx(70)).show();
        }
    }


    public static void showToast(Activity activity, final String text, View.OnAttachStateChangeListener onAttachStateChangeListener) {
        if (activity != null) {
            CustomToast cb = new CustomToast(activity, text, -1);
            cb.setGravity(android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL).setMargins(0,0,0, AppInfo2.dpToPx(70)).show();
        }
    }


    public static void show(String text) {
        showToast(text);
    }

    public static void show(int id) {
        showToast(id);
    }

    /**
     * Shown after the given delay in milliseconds.
     */
    public static void show(String text, long delay) {
        showToastDelayed(text, delay);
    }

    public static void show(Activity activity, String text) {
        showToast(activity, text, null);
    }

    public static void showWithContext(Activity activity, String text) {
        showToast(activity, text, null);
    }

    public static void showText(String text) {
        showToast(text);
    }

    public static void showToastText(String text) {
        showToast(text);
    }

    public static void showToastRes(int id) {
        showToast(id);
    }
}
