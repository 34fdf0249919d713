/*
 * Holds the settings passed to pickMedia, with zero or null meaning unset; MediaPicker forwards
 * only limit, maxSizeNormalImage and supportMediaTypes.
 */
package com.sankuai.xm.integration.mediapicker;

import com.meituan.robust.ChangeQuickRedirect;

public class PickerOptions {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int limit = 0;
    public CharSequence hint = null;
    public long maxSizeNormalImage = 0;
    public String[] supportMediaTypes = null;
    public int mediaType = 1;
    public int sourceType = 1;
    public boolean showOriginal = false;
}
