/*
 * Holds two static, non-final string keys for the origin-image and show-preview flags.
 */
package com.sankuai.xm.integration.mediapicker.picchooser.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class PickerKeys {
    public static String originImageKey = "isOriginImage";
    public static String showPreviewKey = "isShowPreview";
    public static ChangeQuickRedirect changeQuickRedirect;
}
