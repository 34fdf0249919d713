/*
 * Mutable holder of public fields describing a custom upgrade UI, returned by
 * UpgradeConfig.customUiOptions. Fields marked @ColorRes or @DrawableRes hold resource IDs, not
 * color values or drawables, and every field stays 0 or null until assigned.
 */
package com.meituan.android.upgrade;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.meituan.robust.ChangeQuickRedirect;

public class UpgradeUiOptions {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 自定义布局 ID
     */
    public int layoutId;

    /**
     * UI 相关
     */

    @ColorRes
    public int accentColor;

    public String titleText;

    public String contentText;

    public String buttonText;

    @DrawableRes
    public int header;

    /**
     * Text sizes are plain floats with no unit annotation; the header, content and button each
     * have their own size, color and background.
     */
    public float headerTextSize;

    @ColorRes
    public int headerTextColor;

    @DrawableRes
    public int headerBackground;

    public float contentTextSize;

    @ColorRes
    public int contentTextColor;

    @DrawableRes
    public int contentBackground;

    public float buttonTextSize;

    @ColorRes
    public int buttonTextColor;

    @DrawableRes
    public int buttonBackground;


    /**
     * 自定义背景样式
     */
    @DrawableRes
    public int backgroundDrawable;

    /**
     * 进度条
     */
    @DrawableRes
    public int progressDrawable;

    /**
     * 关闭按钮
     */
    @DrawableRes
    public int closeDrawable;

    /**
     * 忽略更新选择框
     */
    @DrawableRes
    public int checkDrawable;

    /**
     * 分割线
     */
    @ColorRes
    public int dividerColor;


    /**
     * 左上角图标
     */
    @DrawableRes
    public int iconDrawable;
}
