/*
 * Data holder for a video's playback progress, exposing four float values that MSI can pass.
 */
package com.meituan.android.msi_video.data;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class VideoPlayProgress {
    public static ChangeQuickRedirect changeQuickRedirect;
    public float buffered;
    public float currentTime;
    public float duration;
    public float position;
}
