package com.meituan.android.paycommon.lib.utils;

import android.content.Context;
import android.widget.Button;

import com.meituan.android.paycommon.lib.config.DeviceConfig.PayThemeConfig;

/**
 * Theme overrides of the pay screens. The host app configures none, so every item answers -1 and
 * the layout defaults stay.
 */
public final class ConfigUtils {

    private ConfigUtils() {
    }

    public static int getResourceId(PayThemeConfig key) {
        return -1;
    }

    public static int getIntConfig(PayThemeConfig key) {
        return getResourceId(key);
    }

    /**
     * 提交按钮使用主题中的背景和字色（有配置时）
     */
    public static void setButtonStyle(Context context, Button button) {
        if (context == null || button == null) {
            return;
        }
        int bg = getResourceId(PayThemeConfig.CASHIER__SUBBTN_BG);
        if (bg >= 0) {
            button.setBackgroundResource(bg);
        }
        int textColor = getResourceId(PayThemeConfig.CASHIER__SUBBTN_TEXT_COLOR);
        if (textColor >= 0) {
            button.setTextColor(context.getResources().getColor(textColor));
        }
    }
}
