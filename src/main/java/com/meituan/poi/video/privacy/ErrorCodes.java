/*
 * Passes permission result codes through; unwrapCode returns its argument unchanged.
 */
package com.meituan.poi.video.privacy;

import com.meituan.robust.ChangeQuickRedirect;

public class ErrorCodes {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int unwrapCode(int rawCode) {
        return rawCode;
    }
}
