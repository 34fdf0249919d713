package com.meituan.android.mrn.module.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {

    public static void show(final Activity activity, final String text, final int duration) {
        if (activity == null || activity.isFinishing() || text == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, duration).show();
            }
        });
    }
}
