/*
 * Serializable record for one album entry: its bucket id and display name, cover image URI, item
 * count and an integer type tag.
 */
package com.sankuai.xm.integration.mediapicker.picchooser;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class AlbumItem implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int count;
    public Uri cover;
    public String bucketId;
    public String bucketName;
    public int type;
}
