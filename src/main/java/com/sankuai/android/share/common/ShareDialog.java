package com.sankuai.android.share.common;

import android.app.Activity;
import android.widget.Toast;

/**
 * 分享面板的提示
 */
public class ShareDialog {

    /**
     * 页面已关闭时不提示
     */
    public static void showToast(Activity activity, String text) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
