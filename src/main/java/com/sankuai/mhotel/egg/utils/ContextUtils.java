package com.sankuai.mhotel.egg.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.sankuai.mhotel.egg.global.AppInfo2;

/**
 * 让给定 Context 的资源使用应用的字体缩放（大字模式 1.5 倍）与密度设置，与 SystemUtils.applyFontScaleToActivity 一致
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    public static void prepareContext(Context context) {
        if (context == null) {
            return;
        }
        try {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = AppInfo2.getReady() ? 1.5f : 1.0f;
            if (AppInfo2.getLevel() > 0) {
                configuration.densityDpi = AppInfo2.getLevel();
            }
            DisplayMetrics metrics = resources.getDisplayMetrics();
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            resources.updateConfiguration(configuration, metrics);
        } catch (Throwable ignored) {
        }
    }
}
