/*
 * Plain data record for one picked media entry; MediaFilter reads only its uri and fileSize.
 */
package com.sankuai.xm.integration.mediapicker.picchooser;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;

public class MediaItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long dateAdded;
    public long duration;
    public long id;
    public String path;
    public long width;
    public Uri uri;
    public String mimeType;
    public long fileSize;
    public String displayName;
    public int mediaType;
}
