/*
 * Holds window measurements: real height, pixel ratio, window and screen font scales, and whether
 * a bottom soft menu bar exists and how tall it is. Every field defaults to zero or false until
 * written.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class WindowInfoMtParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 窗口实际高度
     */
    public float realWindowHeight;

    /**
     * 窗口像素比
     */
    public float windowPixelRatio;

    /**
     * 窗口的字体放大比例
     */
    public float windowFontScale;

    /**
     * 屏幕的字体放大比例
     */
    public float screenFontScale;

    /**
     * 底部虚拟菜单栏是否有
     */
    public boolean softMenuBarEnabled;

    /**
     * 底部虚拟菜单栏高度
     */
    public float softMenuBarHeight;
}
