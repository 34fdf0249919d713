/*
 * Holds a live photo's video details: its duration, file size, width, height and local path.
 */
package com.meituan.msi.api.common;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public final class LivePhotoData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int liveVideoDuration;
    public long liveVideoFileSize;
    public int liveVideoHeight;
    public String liveVideoLocalPath;
    public int liveVideoWidth;
}
