package com.meituan.android.yoda.config.ui;

import android.graphics.drawable.Drawable;

/**
 * 业务方定制的验证页样式。没有定制时各项为空，页面用自己的默认资源。
 */
public class UiConfig {

    private static final UiConfig INSTANCE = new UiConfig();

    private Drawable sliderIcon;
    private Drawable sliderSuccessIcon;
    private Drawable sliderFailedIcon;
    private Drawable sliderBackground;
    private Drawable sliderFailedBackground;
    private String sliderText;
    private boolean tintEnabled;
    private int themeColor;
    private boolean hasThemeColor;

    public static UiConfig getInstance() {
        return INSTANCE;
    }

    public Drawable getSliderIcon() {
        return sliderIcon;
    }

    public Drawable getSliderSuccessIcon() {
        return sliderSuccessIcon;
    }

    public Drawable getSliderFailedIcon() {
        return sliderFailedIcon;
    }

    public Drawable getSliderBackground() {
        return sliderBackground;
    }

    public Drawable getSliderFailedBackground() {
        return sliderFailedBackground;
    }

    /**
     * 滑块上的提示文字，两段时用 "-" 分隔
     */
    public String getSliderText() {
        return sliderText;
    }

    public boolean isTintEnabled() {
        return tintEnabled;
    }

    public boolean hasThemeColor() {
        return hasThemeColor;
    }

    public int getThemeColor() {
        return themeColor;
    }
}
