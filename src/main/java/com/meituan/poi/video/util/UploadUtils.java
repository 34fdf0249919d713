/*
 * Returns the URL of a completed upload, or an empty string when the upload result or its nested
 * result is null.
 */
package com.meituan.poi.video.util;

import com.meituan.android.mss.upload.CompleteUploadResult;
import com.meituan.robust.ChangeQuickRedirect;

public class UploadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getUploadUrl (CompleteUploadResult c) {
        if (c != null &&  c.result != null) {
            return c.result.url;
        }
        return "";
    }
}
