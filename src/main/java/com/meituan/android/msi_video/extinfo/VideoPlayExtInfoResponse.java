/*
 * Success response of getPlayExtInfo, carrying as its result the PlayExtInfo found for the
 * requested tag.
 */
package com.meituan.android.msi_video.extinfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayExtInfo;

@MsiSupport
public class VideoPlayExtInfoResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PlayExtInfo result;
}
