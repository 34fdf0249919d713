/*
 * Holds the request fields for an image crop: a required source string, a crop scale given as
 * text, and a nested _mt rectangle with integer width, height and x, y offsets.
 */
package com.meituan.msi.api.cropimage;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class CropImageParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiSupport
    public static class CropImageMtParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int width;
        public int height;
        public int x;
        public int y;
    }

    @MsiParamChecker(required = true)
    public String src;
    /** 裁剪比例 */
    public String cropScale;
    public CropImageMtParam _mt;
}
