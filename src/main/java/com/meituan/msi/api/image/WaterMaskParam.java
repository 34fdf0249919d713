/*
 * Request parameters for adding a watermark: a required source path, the item column count, a dark
 * or light style, optional global text, a list of watermark items and a blur flag.
 */
package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.image.watermark.WatermarkInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class WaterMaskParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public String src;

    /**
     * WatermarkRenderer accepts only 1 or 2. With 2, two short adjacent items may share one row.
     */
    public int spanCount = 1;

    public static final String STYLE_DARK = "dark";

    public static final String STYLE_LIGHT = "light";

    /**
     * Checked against the two style constants. The renderer treats any value other than "dark" as
     * light.
     */
    @MsiParamChecker(required = true, in = {STYLE_DARK, STYLE_LIGHT})
    public String style = STYLE_DARK;

    //全局水印
    public String watermarkText;

    //水印列表
    public List<WatermarkInfo> watermarkInfoArray;

    //是否开启模糊效果
    public boolean blurMode;
}
