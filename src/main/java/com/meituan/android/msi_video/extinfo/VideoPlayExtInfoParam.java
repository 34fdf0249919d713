/*
 * Request body of getPlayExtInfo; VideoPlayExtInfoApi reads only tag from it to pick the
 * PlayExtInfo.
 */
package com.meituan.android.msi_video.extinfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class VideoPlayExtInfoParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String strategy;
    public String tag;
}
