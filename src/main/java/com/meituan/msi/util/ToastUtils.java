/*
 * Shows a bottom-centred custom toast for an activity. show uses position 2 and goes through
 * postToast, which hands the work to ThreadUtils2.post only while the grayscale flag is on and
 * otherwise shows nothing. showToast builds the toast and drops it when the activity is null.
 */
package com.meituan.msi.util;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.view.Gravity;

import com.sankuai.meituan.android.ui.widget.CustomToast;

public class ToastUtils {

    public static void show(@NonNull Activity activity, String message, int duration) {
        postToast(activity, duration, 2, message);
    }

    @VisibleForTesting
    public static void postToast(final Activity activity, final int duration, final int position, final String text) {
        if (GrayscaleManager.isGrayscale("1245200_117927_fixToast")) {
            ThreadUtils2.post(new Runnable() {
                @Override
                public void run() {
                    showToast(duration, activity, text, position);
                }
            });
        }
    }

    @VisibleForTesting
    public static void showToast(int duration, Activity activity, String text, int position) {
        if (activity == null) {
            return;
        }
        // a duration of 0 keeps the toast shown indefinitely
        CustomToast customToast = CustomToast.make(activity, text, duration == 0 ? Integer.MAX_VALUE : duration).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).setPosition(position);
        // Lifts the toast 20dp above the bottom edge, converted to pixels for the current screen
        // density.
        customToast.setMargins(0, 0, 0, DensityUtils.dpToPx(20));
        customToast.show();
    }
}
