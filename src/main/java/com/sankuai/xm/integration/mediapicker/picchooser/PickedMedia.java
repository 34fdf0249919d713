/*
 * Serializable record of one picked media item: its Uri, display name, file path, and pixel width
 * and height, all public and mutable.
 */
package com.sankuai.xm.integration.mediapicker.picchooser;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class PickedMedia implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Uri uri;
    public String displayName;
    public String path;
    public int width;
    public int height;
}
