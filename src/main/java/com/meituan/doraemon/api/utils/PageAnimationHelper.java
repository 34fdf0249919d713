package com.meituan.doraemon.api.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 页面进出场动画：链接参数 mc_animation=none 时关闭系统默认动画
 */
public class PageAnimationHelper {
    public static final String KEY_ANIMATION = "mc_animation";
    public static final String ANIMATION_NONE = "none";

    public enum AnimType {
        ENTER_PAGE,
        EXIT_PAGE
    }

    public static void handlePageAnimation(Activity activity, Intent intent, AnimType animType) {
        if (activity == null || intent == null) {
            return;
        }
        String animation = intent.getStringExtra(KEY_ANIMATION);
        Uri data = intent.getData();
        if (animation == null && data != null && data.isHierarchical()) {
            animation = data.getQueryParameter(KEY_ANIMATION);
        }
        if (ANIMATION_NONE.equals(animation)) {
            activity.overridePendingTransition(0, 0);
        }
    }
}
