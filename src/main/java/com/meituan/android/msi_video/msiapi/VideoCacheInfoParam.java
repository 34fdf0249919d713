/*
 * Request for getCacheVideos: the video URL strings, each answered by one entry in the response.
 */
package com.meituan.android.msi_video.msiapi;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class VideoCacheInfoParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String[] videos;
}
