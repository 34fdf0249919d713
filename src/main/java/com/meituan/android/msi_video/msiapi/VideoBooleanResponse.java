/*
 * Response holding a single boolean, used by the H.265 check and the preload call.
 */
package com.meituan.android.msi_video.msiapi;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class VideoBooleanResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean result;
}
